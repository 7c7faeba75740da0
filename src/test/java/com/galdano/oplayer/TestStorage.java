package com.galdano.oplayer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galdano.oplayer.service.VideoScanService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame;
import static org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata;

/**
 * The host's part in the tests: files on the device's storage, what the decoder reads of them, a
 * scan run to its end, and the layout pass before a tap on a list item.
 */
public class TestStorage {

    /** A file under external storage, with no metadata the decoder can read. */
    public static File file(String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        return file;
    }

    /** A video file whose metadata (its title is its name) and red frames the decoder reads. */
    public static File video(String name, int width, int height, int rotation, long durationMs) throws IOException {
        File file = file(name);
        DataSource source = DataSource.toDataSource(file.getAbsolutePath());
        addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, String.valueOf(rotation));
        addMetadata(source, MediaMetadataRetriever.METADATA_KEY_TITLE, name);
        Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        addFrame(source, 0, frame);
        addFrame(source, 1_500_000, frame);
        return file;
    }

    /** Runs the scan service until it stops itself, then delivers its broadcast. */
    public static VideoScanService scan() throws InterruptedException {
        ServiceController<VideoScanService> controller = Robolectric.buildService(VideoScanService.class).create();
        long deadline = System.nanoTime() + 20_000_000_000L;
        while (!shadowOf(controller.get()).isStoppedBySelf() && System.nanoTime() < deadline) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Lays the list out and returns the view of the item at the position. */
    public static View item(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
