/*
 * Dialog that lists the stored classes and links the current video to the selected one. setVideo
 * must be called before confirm is pressed; otherwise confirm just closes. The add-new-class
 * button opens a child AddNewClassDialog whose listener reloads this list, so a newly created
 * class shows up at once.
 */
package com.galdano.oplayer.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galdano.oplayer.R;
import com.galdano.oplayer.adapter.LocalVideoClassAdapter;
import com.galdano.oplayer.dialog.listener.OnClassSelectedListener;
import com.galdano.oplayer.model.LocalVideo;
import com.galdano.oplayer.model.VideoClass;
import com.galdano.oplayer.util.VideoDao;

import java.util.List;

public class AddToClassDialog extends BaseDialog {

    AddNewClassDialog newClassDialog;
    LocalVideo video;

    public AddToClassDialog(Context context) {
        super(context);
        contentView = inflater.inflate(R.layout.dialog_add_to_class, null);
        setupWindow(context);
        setContentView(contentView, layoutParams);

        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.add_new_class).setOnClickListener(this);

        RecyclerView contentList = findViewById(R.id.recyclerView);
        contentList.setLayoutManager(new LinearLayoutManager(context));
        // The adapter field is assigned inline here because loadClasses, called next, uses it.
        contentList.setAdapter(adapter = new LocalVideoClassAdapter(context));
        loadClasses();
    }

    private void loadClasses() {
        adapter.clear();
        // Selection goes back to the first row on every reload, so after a class is added the
        // earliest-created class is selected again.
        adapter.setSelectedPosition(0);
        // Passing false leaves out the null-id 'all' entry, which addVideoToClass would ignore
        // because its class id is empty.
        List<VideoClass> list = VideoDao.queryClasses(false);
        adapter.addAll(list);
        adapter.notifyDataSetChanged();
    }

    LocalVideoClassAdapter adapter;
    OnClassSelectedListener listener = new OnClassSelectedListener() {
        @Override
        public void onClassSelected(VideoClass videoClass) {
            loadClasses();
        }
    };

    public void setVideo(LocalVideo video) {
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                if (video == null) {
                    dismiss();
                } else {
                    VideoDao.addVideoToClass(adapter.getSelectedItem().getId(), video.getId());
                    dismiss();
                }
                break;
            case R.id.add_new_class:
                if (newClassDialog == null) {
                    // The child dialog is built once and reused on later clicks.
                    newClassDialog = new AddNewClassDialog(context, listener);
                }
                newClassDialog.show();
                break;
        }
    }
}
