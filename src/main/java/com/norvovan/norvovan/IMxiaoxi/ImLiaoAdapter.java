/*
 * RecyclerView adapter on the project's BaseAdapter whose rows are inflated from item_im_recycler.
 * Each row's RelativeLayout container is cached in a ViewHolder.
 */
package com.norvovan.norvovan.IMxiaoxi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.norvovan.norvovan.R;

public class ImLiaoAdapter extends BaseAdapter {
    private Context context;
    public ImLiaoAdapter(Context context) {
        super(context);
        this.context=context;
    }

    private static final String TAG = "ImLiaoAdapter";
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false, so the row gets the RecyclerView's layout params but is not added
        // to it; RecyclerView attaches it itself.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_im_recycler, parent, false);
        ViewHolder viewHolder = new ViewHolder(convertView);
        // The container is looked up here rather than in the holder constructor, so it is set only
        // on holders made by this method.
        viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.container);
        // Stores the holder as the row's tag, so code that has only the view can get back to it.
        convertView.setTag(viewHolder);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
