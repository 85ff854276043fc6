/*
 * Adapter that shows one circular head image per BeauticianBean, loaded with Glide from its
 * head-portrait value. The list starts empty, so nothing shows before setData. setData swaps in a
 * new list and redraws every row.
 */
package com.norvovan.norvovan.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.order.bean.BeauticianBean;

import java.util.ArrayList;
import java.util.List;

public class HeadPortraiAdapter extends RecyclerView.Adapter<HeadPortraiAdapter.ViewHolder> {

    /**
     * Starts as an empty list so getItemCount returns 0 before any data arrives.
     */
    private  List<BeauticianBean> beauticianBeans = new ArrayList<>();
    private Context context;
    HeadPortraiAdapter( Context context){
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent view, so sizing from the item layout's root is not taken from
        // the RecyclerView.
        View view = View.inflate(context, R.layout.headportrai_adalter_item_layout, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // CircleCrop crops the loaded image to a circle before it is placed in the holder's
        // ImageView. Glide ties the request to the adapter's context.
        Glide.with(context).load(beauticianBeans.get(position).getHeadPortrait()).apply(RequestOptions.bitmapTransform(new CircleCrop())) .into(holder.mImageViewHeadPortrai);
    }

    @Override
    public int getItemCount() {
        return beauticianBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mImageViewHeadPortrai;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageViewHeadPortrai = itemView.findViewById(R.id.image_view_headportrai);
        }
    }

    public void setData(List<BeauticianBean> beauticianBeans1){
        // Stores the given list reference instead of copying it, then redraws every item.
        beauticianBeans = beauticianBeans1;
        notifyDataSetChanged();
    }


}
