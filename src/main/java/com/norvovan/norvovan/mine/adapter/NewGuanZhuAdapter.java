/*
 * Extends the library BaseAdapter but reports zero items, so RecyclerView never creates or binds a
 * row through it.
 */
package com.norvovan.norvovan.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.norvovan.norvovan.R;

public class NewGuanZhuAdapter extends BaseAdapter {

    private Context context;
    private static final String TAG = "NewGuanZhuAdapter";
    public NewGuanZhuAdapter(@NonNull Context context) {
        super(context);
        this.context = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The inflated view is not kept, and null is returned as the holder.
        View.inflate(context, R.layout.layout_new_guanzhu, null);

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
