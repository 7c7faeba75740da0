/*
 * Tests the class tabs and the per-video menu on the main screen against the database. Each test
 * starts from one scanned video and acts through real views, dialogs and the popup menu. It then
 * checks rows through VideoDao and through the class link table. Helpers tap a dialog button and
 * let the main looper run, open the first cell's menu and tap one entry, and count link rows
 * directly.
 */
package com.galdano.oplayer.activity;

import android.app.Dialog;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdano.oplayer.App;
import com.galdano.oplayer.R;
import com.galdano.oplayer.dialog.AddNewClassDialog;
import com.galdano.oplayer.dialog.AddToClassDialog;
import com.galdano.oplayer.dialog.DeleteVideoDialog;
import com.galdano.oplayer.model.LocalVideo;
import com.galdano.oplayer.model.VideoClass;
import com.galdano.oplayer.util.VideoDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static com.galdano.oplayer.TestStorage.item;
import static com.galdano.oplayer.TestStorage.scan;
import static com.galdano.oplayer.TestStorage.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassAndMenuTest {

    MainActivity activity;
    RecyclerView grid;
    RecyclerView tabs;

    /**
     * Runs before each test: a.mp4 is created, the main screen is built, and the scan runs to its
     * end so the grid holds that one video.
     */
    @Before
    public void openMainScreen() throws Exception {
        video("a.mp4", 1280, 720, 0, 65000);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        scan();
        grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
        tabs = (RecyclerView) activity.findViewById(R.id.clsRecyclerView);
    }

    private static Dialog click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling the main looper lets posted work, and broadcasts sent by the click, reach their
        // receivers before the test checks state.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Opens the video menu of the first grid cell and taps one of its entries. */
    private Dialog menu(int entry) {
        // item lays the grid out first, since a list that has not been laid out has no view holder
        // to tap.
        item(grid, 0).findViewById(R.id.menu).performClick();
        // The menu is a PopupWindow, not a dialog, so it is found through the shadow of the
        // application.
        PopupWindow popup = shadowOf(App.instance).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals(View.VISIBLE, content.findViewById(R.id.delete_video).getVisibility());
        // Under "all" the menu offers add to class, under a class remove from class.
        int hidden = entry == R.id.remove_to_class ? R.id.add_to_class : R.id.remove_to_class;
        assertEquals(View.GONE, content.findViewById(hidden).getVisibility());
        View entryView = content.findViewById(entry);
        assertEquals(View.VISIBLE, entryView.getVisibility());
        entryView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Any entry closes the menu. Whatever dialog the entry opened is the latest dialog; the
        // remove_to_class caller ignores the return value.
        assertFalse(popup.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static long links() {
        // Counts link rows straight from the table, so a second link for the same pair would be
        // counted.
        return DatabaseUtils.queryNumEntries(App.getDatabaseHelper().getReadableDatabase(), "VIDEO_CLASS_RELATION_TABLE");
    }

    @Test
    public void newClassNeedsNameAndAddsTab() {
        activity.findViewById(R.id.add_new_class).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AddNewClassDialog);
        // An empty name is refused: the hint comes as a toast and the dialog stays open.
        click(dialog, R.id.confirm);
        assertEquals(activity.getString(R.string.class_name_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((TextView) dialog.findViewById(R.id.name)).setText("Films");
        click(dialog, R.id.confirm);
        assertFalse(dialog.isShowing());
        // Index 0 is the broadcast delivered by the scan in openMainScreen, so the class change is
        // the second one sent.
        assertEquals("com.galdano.oplayer.CLS_CHANGE_ACTION", shadowOf(App.instance).getBroadcastIntents().get(1).getAction());
        assertEquals("Films", VideoDao.queryClasses(false).get(0).getName());
        // Two tabs: the all tab plus Films.
        assertEquals(2, tabs.getAdapter().getItemCount());

        activity.findViewById(R.id.add_new_class).performClick();
        ((TextView) dialog.findViewById(R.id.name)).setText("Shows");
        // Cancel after typing a name must store nothing, so only one class remains.
        click(dialog, R.id.cancel);
        assertEquals(1, VideoDao.queryClasses(false).size());
    }

    @Test
    public void addToClassLinksOnceAndItsPlusAddsAClass() {
        VideoDao.createClass("Films");
        Dialog dialog = menu(R.id.add_to_class);
        assertTrue(dialog instanceof AddToClassDialog);
        RecyclerView rows = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        // Films, created before the menu opened, is the only row, and it is marked because
        // selection starts at 0.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(item(rows, 0).isActivated());

        click(dialog, R.id.add_new_class);
        Dialog newClass = ShadowDialog.getLatestDialog();
        ((TextView) newClass.findViewById(R.id.name)).setText("Shows");
        // A class made from inside the dialog joins the open dialog's list at once, as row 1 after
        // Films.
        click(newClass, R.id.confirm);
        assertEquals(2, rows.getAdapter().getItemCount());
        item(rows, 1).performClick();
        assertTrue(item(rows, 1).isActivated());
        assertFalse(item(rows, 0).isActivated());
        click(dialog, R.id.confirm);
        assertFalse(dialog.isShowing());
        // Classes come back in creation order, so index 1 is Shows.
        String shows = VideoDao.queryClasses(false).get(1).getId();
        assertEquals(1, VideoDao.queryVideosByClass(shows).size());

        // Adding the same video to the same class again, through the earlier dialog's rows and
        // buttons, leaves a single link row.
        menu(R.id.add_to_class);
        item(rows, 1).performClick();
        click(dialog, R.id.confirm);
        assertEquals(1, links());
        ((AddToClassDialog) dialog).setVideo(null);
        dialog.show();
        click(dialog, R.id.confirm);
        assertFalse(dialog.isShowing());
        assertEquals(1, links());
    }

    @Test
    public void removeFromClassKeepsVideoAndClass() {
        VideoClass films = VideoDao.createClass("Films");
        VideoDao.addVideoToClass(films.getId(), VideoDao.queryRecentVideos().get(0).getId());
        // The link is made directly, so this broadcast is what makes the tabs reload and show
        // Films at index 1.
        activity.sendBroadcast(new android.content.Intent("com.galdano.oplayer.CLS_CHANGE_ACTION"));
        item(tabs, 1).performClick();
        assertEquals(1, grid.getAdapter().getItemCount());
        menu(R.id.remove_to_class);
        // Removing from the class empties the filtered grid and drops the link, while the video
        // row and the class both stay.
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(0, links());
        assertEquals(1, VideoDao.queryRecentVideos().size());
        assertEquals(1, VideoDao.queryClasses(false).size());
    }

    @Test
    public void deleteAsksThenRemovesRowLinksAndFiles() {
        List<LocalVideo> stored = VideoDao.queryRecentVideos();
        LocalVideo video = stored.get(0);
        VideoDao.addVideoToClass(VideoDao.createClass("Films").getId(), video.getId());
        // The frame path is read before deletion, since the row that holds it is gone afterwards.
        File frame = new File(Uri.parse(video.getPicPath()).getPath());
        Dialog dialog = menu(R.id.delete_video);
        assertTrue(dialog instanceof DeleteVideoDialog);
        click(dialog, R.id.cancel);
        assertEquals(1, VideoDao.queryRecentVideos().size());

        menu(R.id.delete_video);
        // Confirm on the earlier dialog object removes the video row, its link, the video file and
        // its frame file, and the grid reloads empty.
        click(dialog, R.id.confirm);
        assertFalse(dialog.isShowing());
        assertEquals(0, VideoDao.queryRecentVideos().size());
        assertEquals(0, links());
        assertFalse(new File(video.getFilePath()).exists());
        assertFalse(frame.exists());
        assertEquals(0, grid.getAdapter().getItemCount());
    }
}
