package com.galdano.oplayer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdano.oplayer.R;
import com.galdano.oplayer.activity.PlayVideoActivity;
import com.galdano.oplayer.model.LocalVideo;
import com.galdano.oplayer.util.VideoUtils;
import com.galdano.oplayer.view.LocalVideoPopupMenu;

/**
 * The video grid cells. A tap on a cell goes to the listener, or, with none set, opens the player
 * with that video. The menu control opens the video's menu for the class in classId.
 */
public class LocalVideoAdapter extends BaseRecyclerAdapter<LocalVideo> {

    /**
     * The id of the class being shown; empty for "all".
     */
    String classId;

    public LocalVideoAdapter(Context context) {
        super(context);
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_local_video;
    }

    @Override
    protected void bindItem(View itemView, final LocalVideo item, boolean selected) {
        ImageView picture = itemView.findViewById(R.id.picture);
        picture.setBackgroundColor(Color.parseColor(item.getColor()));
        picture.setImageBitmap(BitmapFactory.decodeFile(Uri.parse(item.getPicPath()).getPath()));
        ((TextView) itemView.findViewById(R.id.title)).setText(item.getTitle());
        ((TextView) itemView.findViewById(R.id.duration)).setText(VideoUtils.formatDuration(item.getDuration() / 1000));
        itemView.findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalVideoPopupMenu menu = new LocalVideoPopupMenu(context, v);
                menu.bindVideo(classId, item);
                menu.showAsDropDown(v);
            }
        });
    }

    @Override
    protected void onItemClick(int position) {
        if (listener != null) {
            super.onItemClick(position);
            return;
        }
        Intent intent = new Intent(context, PlayVideoActivity.class);
        intent.putExtra("BUNDLE_PARAMS", getItem(position));
        context.startActivity(intent);
    }
}
