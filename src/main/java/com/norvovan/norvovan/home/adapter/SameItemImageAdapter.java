/*
 * RecyclerView adapter that loads each URL string of a list into a round ImageView row with Glide,
 * showing a placeholder while each image loads.
 */
package com.norvovan.norvovan.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norvovan.norvovan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of round avatars (the members nearby on the territory page).
 */
public class SameItemImageAdapter extends RecyclerView.Adapter<SameItemImageAdapter.ViewHolder> {
    private final Context context;
    private List<String> images = new ArrayList<>();

    public SameItemImageAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> images) {
        // Keeps the caller's list itself, not a copy, so later edits to that list change what the
        // adapter reads and need another notify. The list must not be null, since getItemCount
        // calls size on it.
        this.images = images;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves attaching the row to RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.same_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // CircleCrop cuts each avatar to a circle. Glide.with(context) ties the load to that
        // context's lifecycle, and into replaces any earlier load on a recycled holder's view.
        Glide.with(context).load(images.get(position)).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.avatar_placeholder).into(holder.head);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView head;

        ViewHolder(View view) {
            super(view);
            // Looked up once per holder, so binding does not search the row again.
            head = view.findViewById(R.id.sameitem_head);
        }
    }
}
