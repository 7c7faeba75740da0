package com.galdano.oplayer.adapter;

import android.content.Context;

import com.galdano.oplayer.R;

/**
 * The class list of AddToClassDialog, one row a class; the selected row is marked.
 */
public class LocalVideoClassAdapter extends ClassAdapter {

    public LocalVideoClassAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_class_row;
    }
}
