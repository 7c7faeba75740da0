/*
 * Base popup window that inflates a given layout as its content, keeps the host context, inflater
 * and anchor view for subclasses, and closes when touched outside. Subclasses look up child views
 * with findView and override onClick, which does nothing here.
 */
package com.galdano.oplayer.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BasePopupMenu extends PopupWindow implements View.OnClickListener {
    protected Context hostContext;
    protected LayoutInflater inflater;

    protected View anchorView;
    protected View contentView;

    public <T extends View> T findView(int id) {
        return contentView.findViewById(id);
    }

    public BasePopupMenu(Context context, View offsetAnchor, int contentViewId) {
        // Content is null at construction and is set in initPopup; the size wraps the content, and
        // the final true makes the popup focusable.
        super(null, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        initPopup(context, offsetAnchor, contentViewId);
    }

    private void initPopup(Context context, View anchor, int contentId) {
        hostContext = context;
        anchorView = anchor;
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(contentId, null);
        setContentView(contentView);
        setOutsideTouchable(true);
        // A background drawable is set so that outside touches can dismiss the popup on older
        // platform versions.
        setBackgroundDrawable(new ColorDrawable());
    }

    @Override
    public void onClick(View view) {
    }
}
