/*
 * Runs the launch path under Robolectric with native graphics and saves PNG screenshots. Two fake
 * videos are put on storage, and the splash is built and captured. The clock then moves one second
 * so the splash starts the main screen. The main activity is built from that intent, a scan fills
 * it, and it is captured.
 */
package com.galdano.oplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.galdano.oplayer.activity.LoadingActivity;
import com.galdano.oplayer.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does, from the launcher activity, and writes a screenshot of each screen
 * it reaches to target/screenshots/. Run with: mvn -q test -Dtest=LaunchScreenshots
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchScreenshots {

    private static void screenshot(Activity activity, String name) throws Exception {
        // Runs pending main-thread work first, so the captured frame includes posted layout and
        // delivered broadcasts.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // The bitmap matches the decor view; on this 360 by 640 dp screen at xhdpi (2 px per dp)
        // that is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void launch() throws Exception {
        TestStorage.video("Holiday.mp4", 1280, 720, 0, 65000);
        // 65000 ms is 65 s and 3725000 ms is 1 h 2 min 5 s, so the grid shows one short and one
        // long duration.
        TestStorage.video("Movies/Concert.mkv", 1920, 1080, 0, 3725000);
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        screenshot(splash, "1-loading");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestStorage.scan();
        screenshot(main, "2-main");
    }
}
