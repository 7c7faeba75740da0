/*
 * Popup menu for one local video that offers delete, add to a class, or remove from the current
 * class. Callers bind a video and an optional class id with bindVideo before showing it. A click
 * first dismisses the popup, then opens a cached dialog or, for removal, updates the database and
 * broadcasts the scan-finish action so that receivers reload.
 */
package com.galdano.oplayer.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.galdano.oplayer.R;
import com.galdano.oplayer.model.LocalVideo;
import com.galdano.oplayer.dialog.AddToClassDialog;
import com.galdano.oplayer.dialog.DeleteVideoDialog;
import com.galdano.oplayer.dialog.listener.OnRefreshListener;
import com.galdano.oplayer.util.VideoDao;

public class LocalVideoPopupMenu extends BasePopupMenu {

    public LocalVideoPopupMenu(Context context, View anchor) {
        super(context, anchor, R.layout.view_local_video_pop_menus);
        findView(R.id.delete_video).setOnClickListener(this);
        findView(R.id.add_to_class).setOnClickListener(this);
        findView(R.id.remove_to_class).setOnClickListener(this);
    }

    LocalVideo selectedVideo;
    String currentClassId;

    /**
     * Exactly one of add and remove stays visible: a null or empty class id hides remove, and any
     * other id hides add. Both are reset to visible first, so a rebind with a different id works.
     */
    public void bindVideo(String classId, LocalVideo video) {
        currentClassId = classId;
        selectedVideo = video;
        findView(R.id.remove_to_class).setVisibility(View.VISIBLE);
        findView(R.id.add_to_class).setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(classId)) {
            findView(R.id.remove_to_class).setVisibility(View.GONE);
        } else {
            findView(R.id.add_to_class).setVisibility(View.GONE);
        }
    }

    DeleteVideoDialog deleteDialog;
    AddToClassDialog addToClassDialog;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        dismiss();
        switch (view.getId()) {
            case R.id.add_to_class:
                if (addToClassDialog == null) {
                    addToClassDialog = new AddToClassDialog(hostContext);
                }
                // The add dialog is built once and reused, so the current video is passed in on
                // every show.
                addToClassDialog.setVideo(selectedVideo);
                addToClassDialog.show();
                break;
            case R.id.delete_video:
                if (deleteDialog == null) {
                    // The delete dialog is built once; its callback reads selectedVideo only when
                    // it fires, so it acts on the most recently bound video.
                    deleteDialog = new DeleteVideoDialog(hostContext, deleteCallback);
                }
                deleteDialog.show();
                break;
            case R.id.remove_to_class:
                // Removal needs both a video and a class id; otherwise the click only dismisses
                // the menu.
                if (selectedVideo == null || TextUtils.isEmpty(currentClassId)) {
                    return;
                }
                VideoDao.removeVideoFromClass(currentClassId, selectedVideo.getId());
                // Reuses the scan-finish action so the same receivers that reload after a scan
                // also reload after this change.
                hostContext.sendBroadcast(new Intent("com.galdano.oplayer.VIDEO_SCAN_FINISH_ACTION"));
                break;

        }
    }

    /**
     * Runs when the delete dialog reports back and deletes the selected video by id, passing true;
     * it does nothing if no video is bound.
     */
    private final OnRefreshListener deleteCallback = new OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (selectedVideo == null) return;
            VideoDao.deleteVideo(selectedVideo.getId(), true);
        }
    };
}
