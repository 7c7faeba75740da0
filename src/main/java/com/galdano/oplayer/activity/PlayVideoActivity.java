/*
 * Player screen: the LocalVideo passed in the extras under "BUNDLE_PARAMS" goes to
 * PlayVideoControlView, and a two-column grid below lists recent videos from VideoDao. Tapping one
 * switches the player to that video. On creation the launched video's lastPlayTime is set to now,
 * and each pause shows an interstitial through showAd. Back in full screen only leaves full
 * screen.
 */
package com.galdano.oplayer.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.galdano.oplayer.R;
import com.galdano.oplayer.adapter.BaseRecyclerAdapter;
import com.galdano.oplayer.adapter.LocalVideoAdapter;
import com.galdano.oplayer.model.LocalVideo;
import com.galdano.oplayer.util.VideoDao;
import com.galdano.oplayer.view.PlayVideoControlView;
import com.galdano.oplayer.view.listener.VideoPlayCallback;

import java.util.List;

public class PlayVideoActivity extends BaseActivity {

    PlayVideoControlView controlView;
    LocalVideo video;
    LocalVideoAdapter videoAdapter;
    private final VideoPlayCallback controlListener = new VideoPlayCallback() {
        @Override
        public void onVideoPaused() {
            // Each pause creates a new interstitial; showAd destroys the previous one first.
            showAd();
        }

        @Override
        public void onVideoStarted() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        // extras is non-null thanks to BaseActivity, but the key must hold a LocalVideo for the
        // player and saveLastPlayTime to work.
        video = (LocalVideo) extras.getSerializable("BUNDLE_PARAMS");
        controlView = findViewById(R.id.playVideoControlView);
        controlView.setVideo(video, true);
        controlView.setVideoPlayCallBack(controlListener);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(videoAdapter = new LocalVideoAdapter(context));
        videoAdapter.setOnItemSelectedListener(new BaseRecyclerAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView.Adapter<?> adapter, int position) {
                // Only the player changes; saveLastPlayTime runs only from onCreate, so the picked
                // video's lastPlayTime stays as it was.
                controlView.setVideo(videoAdapter.getItem(position), true);
            }
        });
        loadVideoList();
        // Runs after loadVideoList, so the list is read before this play time is written.
        saveLastPlayTime();
    }

    private void loadVideoList() {
        List<LocalVideo> videos = VideoDao.queryRecentVideos(6);
        videoAdapter.clear();
        videoAdapter.addAll(videos);
        videoAdapter.notifyDataSetChanged();

    }

    private void saveLastPlayTime() {
        ContentValues values = new ContentValues();
        // Milliseconds since the epoch, as System.currentTimeMillis returns.
        values.put("lastPlayTime", System.currentTimeMillis());
        VideoDao.updateVideo(video.getId(), values);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first press, not repeats from a held key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (controlView.isFullScreen()) {
                controlView.exitFullScreen();
                // Returning true consumes the key so the activity is not closed.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
