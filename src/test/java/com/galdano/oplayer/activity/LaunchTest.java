/*
 * Checks that the splash and its LoadingNexActivity subclass wait one second before starting the
 * main screen and finishing, even though the config answer comes at once. It also checks that the
 * main screen then opens with a single tab.
 */
package com.galdano.oplayer.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galdano.oplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private void launchOpensMainAfterOneSecond(Class<? extends LoadingActivity> splash) {
        // Taken before setup, so the one-second wait is measured from before onCreate.
        long start = SystemClock.uptimeMillis();
        ActivityController<? extends LoadingActivity> controller = Robolectric.buildActivity(splash).setup();
        LoadingActivity activity = controller.get();
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        // The config answer (a failure: no server here) arrives at once; the timer still holds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 999 - SystemClock.uptimeMillis()));
        assertTrue(activity.configRequestDone);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // One more millisecond reaches 1000 ms, when the splash starts MainActivity and finishes
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView tabs = (RecyclerView) main.findViewById(R.id.clsRecyclerView);
        // With no classes stored, the tab list holds one entry.
        assertEquals(1, tabs.getAdapter().getItemCount());
    }

    @Test
    public void splashOpensMainScreen() {
        launchOpensMainAfterOneSecond(LoadingActivity.class);
    }

    @Test
    public void nextSplashOpensMainScreenWithoutShortcut() {
        launchOpensMainAfterOneSecond(LoadingNexActivity.class);
        // onCreate of the subclass turns the shortcut off for the config answer.
        LoadingNexActivity activity = Robolectric.buildActivity(LoadingNexActivity.class).create().get();
        assertFalse(activity.shortcutEnabled);
    }
}
