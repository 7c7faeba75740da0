/*
 * Home screen with a horizontal list of video classes above a two-column grid of local videos for
 * the selected class. Selecting a class sets the video adapter's class id and reloads the grid
 * from VideoDao. A receiver registered in onCreate and unregistered in onDestroy reloads the grid
 * when a scan finishes and the class list when classes change. onStart starts VideoScanService
 * when permissions are held or asks for them, and either permission outcome also starts it. The
 * add button opens a dialog that appends the chosen class to the list.
 */
package com.galdano.oplayer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galdano.oplayer.R;
import com.galdano.oplayer.adapter.BaseRecyclerAdapter;
import com.galdano.oplayer.adapter.ClassAdapter;
import com.galdano.oplayer.adapter.LocalVideoAdapter;
import com.galdano.oplayer.dialog.AddNewClassDialog;
import com.galdano.oplayer.dialog.listener.OnClassSelectedListener;
import com.galdano.oplayer.model.LocalVideo;
import com.galdano.oplayer.model.VideoClass;
import com.galdano.oplayer.util.VideoDao;
import com.galdano.oplayer.service.VideoScanService;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity {

    AddNewClassDialog addClassDialog;
    ClassAdapter classAdapter;
    ContentLoadingProgressBar loadingBar;
    BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two actions added to the filter in onCreate arrive here; any other action
            // matches no case and is ignored.
            switch (intent.getAction()) {
                case "com.galdano.oplayer.VIDEO_SCAN_FINISH_ACTION":
                    loadingBar.hide();
                    loadVideos();
                    break;
                case "com.galdano.oplayer.CLS_CHANGE_ACTION":
                    loadClassList();
                    break;
            }
        }
    };
    /**
     * Ignores position and takes the id from classAdapter's current selection.
     */
    private final BaseRecyclerAdapter.OnItemSelectedListener classSelectListener = new BaseRecyclerAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(RecyclerView.Adapter<?> adapter, int position) {
            videoAdapter.setClassId(classAdapter.getSelectedItem().getId());
            loadVideos();
        }
    };
    LocalVideoAdapter videoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.add_new_class).setOnClickListener(this);
        loadingBar = findViewById(R.id.loading);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // The adapter is kept in videoAdapter for loadVideos and the class listener.
        recyclerView.setAdapter(videoAdapter = new LocalVideoAdapter(context));
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        RecyclerView clsRecyclerView = findViewById(R.id.clsRecyclerView);
        clsRecyclerView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        clsRecyclerView.setAdapter(classAdapter = new ClassAdapter(context));
        classAdapter.setOnItemSelectedListener(classSelectListener);
        IntentFilter filter = new IntentFilter("com.galdano.oplayer.VIDEO_SCAN_FINISH_ACTION");
        filter.addAction("com.galdano.oplayer.CLS_CHANGE_ACTION");
        // Registered here and unregistered in onDestroy, so broadcasts are handled for the whole
        // life of the activity, including while it is in the background.
        registerReceiver(scanReceiver, filter);
        bannerAd = findViewById(R.id.smt_ad);
        bannerAd.loadAd();
        // Classes load before videos because loadVideos takes its id from the selected class.
        loadClassList();
        loadVideos();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_new_class:
                // The dialog and its listener are built on the first click and reused afterwards.
                if (addClassDialog == null) {
                    addClassDialog = new AddNewClassDialog(context, new OnClassSelectedListener() {
                        @Override
                        public void onClassSelected(VideoClass cls) {
                            classAdapter.add(cls);
                            // Appended in memory only; the list is rebuilt from VideoDao on the
                            // next class-change broadcast.
                            classAdapter.notifyDataSetChanged();
                        }
                    });
                }
                addClassDialog.show();
                break;
        }
    }

    private void loadClassList() {
        // Cleared first so repeated loads do not duplicate entries.
        classAdapter.clear();
        classAdapter.addAll(VideoDao.queryClasses(true));
        classAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(scanReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, so the scan service is started again on every
        // return. Both permission callbacks also start it.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            startService(new Intent(context, VideoScanService.class));
        } else {
            requestAppPermissions();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        startService(new Intent(context, VideoScanService.class));
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial starts the service too, so the scan runs whatever the prompt result.
        startService(new Intent(context, VideoScanService.class));
    }

    private void loadVideos() {
        // Any exception is only logged; by then the adapter has already been cleared.
        try {
            videoAdapter.clear();
            List<LocalVideo> videos = VideoDao.queryVideosByClass(classAdapter.getSelectedItem().getId());
            videoAdapter.addAll(videos);
            videoAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
