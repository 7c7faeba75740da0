/*
 * Stand-in for the analytics service (sign-in, ad and analytics services are not rebuilt), under
 * the name the app calls: b on a screen's resume, a on its pause. It records nothing.
 */
package com.b.a;

import android.content.Context;

public class b {
    public static void b(Context context) {
    }

    public static void a(Context context) {
    }
}
