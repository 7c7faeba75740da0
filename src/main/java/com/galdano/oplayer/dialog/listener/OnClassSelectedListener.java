/*
 * Callback for a chosen or new class; AddNewClassDialog may pass null.
 */
package com.galdano.oplayer.dialog.listener;

import com.galdano.oplayer.model.VideoClass;

public interface OnClassSelectedListener {
    void onClassSelected(VideoClass videoClass);
}
