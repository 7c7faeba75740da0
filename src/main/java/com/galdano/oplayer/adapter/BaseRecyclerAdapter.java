/*
 * Holds a list of items and one selected position for a RecyclerView, leaving each subclass to
 * name its item layout and fill an item's view. Each view holder gets a click listener when it is
 * created. A tap reads the holder's current adapter position, stores it as the selection, rebinds
 * every item, then calls the listener. clear, add and addAll change the list without notifying the
 * view, so callers must refresh it afterwards.
 */
package com.galdano.oplayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items with one selected position, 0 at first. A tap on an item selects it and tells the
 * listener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView.Adapter<?> adapter, int position);
    }

    protected Context context;
    protected LayoutInflater inflater;
    final List<T> items = new ArrayList<>();
    /**
     * Starts at 0, so the first item counts as selected before any tap. getSelectedItem throws on
     * an empty list, and clear leaves this value as it was.
     */
    int selectedPosition;
    OnItemSelectedListener listener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The layout of one item.
     */
    protected abstract int getItemLayout();

    /**
     * Shows the item in its view; selected is true for the selected position.
     */
    protected abstract void bindItem(View itemView, T item, boolean selected);

    public void clear() {
        items.clear();
    }

    public void add(T item) {
        items.add(item);
    }

    public void addAll(List<T> list) {
        // The queries return null on error.
        if (list != null) {
            items.addAll(list);
        }
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public T getSelectedItem() {
        return getItem(selectedPosition);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    protected void onItemClick(int position) {
        selectedPosition = position;
        // Rebinds every item so the old and the new selection both redraw: with 0 selected, a tap
        // on 2 unmarks item 0 and marks item 2. The listener runs after this, so it already sees
        // the new selection.
        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemSelected(this, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty anonymous subclass.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(inflater.inflate(getItemLayout(), parent, false)) {
        };
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so a recycled holder reports the item it shows
                // now, not the one it was created for.
                onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(holder.itemView, getItem(position), position == selectedPosition);
    }
}
