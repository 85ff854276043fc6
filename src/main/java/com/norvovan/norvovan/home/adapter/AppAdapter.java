/*
 * Abstract adapter base that keeps its own item list. setData replaces the contents and refreshes
 * all rows, and getItem and getItemCount read from that list.
 */
package com.norvovan.norvovan.home.adapter;

import android.content.Context;

import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters built on com.hjq.base.BaseAdapter: holds the items.
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {
    private final List<T> data = new ArrayList<>();

    public AppAdapter(Context context) {
        super(context);
    }

    public void setData(List<T> items) {
        data.clear();
        // Copies the items, so later changes to the caller's list do not reach the adapter. A null
        // argument throws NullPointerException.
        data.addAll(items);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0..getItemCount()-1.
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
