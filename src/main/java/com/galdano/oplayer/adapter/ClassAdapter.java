/*
 * Shows each class as a tab whose text is the class name. The tab at the selected position is set
 * activated and every other tab is cleared, so a tap moves the mark to the tapped tab.
 */
package com.galdano.oplayer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galdano.oplayer.R;
import com.galdano.oplayer.model.VideoClass;

/**
 * The class tabs of the main screen; the selected tab is activated.
 */
public class ClassAdapter extends BaseRecyclerAdapter<VideoClass> {

    public ClassAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_class_tab;
    }

    @Override
    protected void bindItem(View itemView, VideoClass item, boolean selected) {
        ((TextView) itemView).setText(item.getName());
        itemView.setActivated(selected);
    }
}
