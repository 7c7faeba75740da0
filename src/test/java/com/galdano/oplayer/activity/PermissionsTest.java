/*
 * Checks the main screen's permission flow. Without grants it asks with request code 1 and starts
 * no scan until it is answered. After the answer it starts the scan service, whatever the answer
 * was. With the grants already in place, it scans at once and never asks.
 */
package com.galdano.oplayer.activity;

import android.content.pm.PackageManager;

import com.galdano.oplayer.App;
import com.galdano.oplayer.service.VideoScanService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    private static void assertScanStarted(MainActivity activity) {
        // getNextStartedService takes the intent off Robolectric's queue, so each call checks a
        // separate start.
        assertEquals(VideoScanService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void withoutPermissionsAsksAndScansOnEitherAnswer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(activity.permissions, request.requestedPermissions);
        assertNull(shadowOf(activity).getNextStartedService());

        int denied = PackageManager.PERMISSION_DENIED;
        // Four results, one for each requested permission; all of them denied still starts the
        // scan.
        activity.onRequestPermissionsResult(1, activity.permissions, new int[]{denied, denied, denied, denied});
        assertScanStarted(activity);

        int granted = PackageManager.PERMISSION_GRANTED;
        activity.onRequestPermissionsResult(1, activity.permissions, new int[]{granted, granted, granted, granted});
        assertScanStarted(activity);
        // All granted: the @AfterPermissionGranted(1) method runs again and, as the system still
        // holds none, asks once more.
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void withPermissionsScansAtOnce() {
        // A throwaway instance is made only to read its permissions array, which is granted to the
        // application before the screen is built.
        shadowOf(App.instance).grantPermissions(new MainActivity().permissions);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertScanStarted(activity);
        // Already granted, so nothing was requested.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
