/*
 * Builds the delete prompt from its layout and sends both buttons to one click handler. Cancel
 * only closes the dialog. Confirm runs the listener, then sends the scan-finished broadcast, then
 * closes.
 */
package com.galdano.oplayer.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galdano.oplayer.R;
import com.galdano.oplayer.dialog.listener.OnRefreshListener;

/**
 * Asks before a video is deleted. Confirm calls the listener, then broadcasts
 * VIDEO_SCAN_FINISH_ACTION so the lists reload.
 */
public class DeleteVideoDialog extends BaseDialog {

    OnRefreshListener listener;

    public DeleteVideoDialog(Context context, OnRefreshListener listener) {
        super(context);
        this.listener = listener;
        contentView = inflater.inflate(R.layout.dialog_delete_video, null);
        setupWindow(context);
        setContentView(contentView, layoutParams);

        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                // The listener runs before the broadcast, so whatever it changes is already in
                // place when the broadcast's receivers reload their lists.
                listener.onRefresh();
                context.sendBroadcast(new Intent("com.galdano.oplayer.VIDEO_SCAN_FINISH_ACTION"));
                dismiss();
                break;
        }
    }
}
