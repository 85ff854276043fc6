/*
 * Shows beautician rows in a RecyclerView and opens the beautician detail screen when a row is
 * tapped. Each row has a circular avatar loaded through Glide, plus name, introduction and time
 * text. The adapter starts with an empty list and shows nothing until setData hands it one. Each
 * bind reads the item at its position from whichever list was last set.
 */
package com.norvovan.norvovan.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.order.bean.BeauticianBean;

import java.util.ArrayList;
import java.util.List;

public class OrderBeauticianAdapterTwo extends RecyclerView.Adapter<OrderBeauticianAdapterTwo.ViewHoder> {
    private Context context;
    /**
     * Starts empty rather than null, so getItemCount returns 0 before setData is first called.
     */
    private List<BeauticianBean> beauticianBeans = new ArrayList<>();

    public OrderBeauticianAdapterTwo(Context context){
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, R.layout.order_beautifu_item, null);
        ViewHoder viewHoder = new ViewHoder(inflate);
        return viewHoder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHoder holder, int position) {
        // CircleCrop turns the loaded bitmap into a circle before it is shown; Glide ties the
        // request to this view, so a recycled holder's earlier load gives way to this one.
        Glide.with(context)
                .load(beauticianBeans.get(position).getHeadPortrait())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(holder.mImageViewBeautifu);
        holder.mTextViewBeautifuName.setText(beauticianBeans.get(position).getName());
        holder.mTextViewBeautifuCount.setText(beauticianBeans.get(position).getIntroduction());
        holder.mTextViewBeautifuTime.setText(beauticianBeans.get(position).getTime());


        //点击头像进入美容详情
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set again on each bind, replacing the one a recycled holder had;
                // no extras go into the intent, so the detail screen receives nothing about the
                // tapped row.
                Intent intent = new Intent(context, BeauticianPersonalActivity.class);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return beauticianBeans.size();
    }

    /**
     * Keeps the caller's list itself, not a copy, and the list must be non-null because
     * getItemCount calls size on it; notifyDataSetChanged makes every visible row rebind.
     */
    public void setData(List<BeauticianBean> beauticianBeans){
        this.beauticianBeans = beauticianBeans;
        notifyDataSetChanged();
    }

    public class ViewHoder extends RecyclerView.ViewHolder{

        private final ImageView mImageViewBeautifu;
        private final TextView mTextViewBeautifuName;
        private final TextView mTextViewBeautifuCount;
        private final TextView mTextViewBeautifuTime;
        private final RelativeLayout relativeLayout;

        public ViewHoder(@NonNull View itemView) {
            super(itemView);

            // Views are found once per holder so later binds do not search the item layout again.
            mImageViewBeautifu = itemView.findViewById(R.id.image_view_beautifu);
            mTextViewBeautifuName = itemView.findViewById(R.id.text_view_beautifu_name);
            mTextViewBeautifuCount = itemView.findViewById(R.id.text_view_beautifu_count);
            mTextViewBeautifuTime = itemView.findViewById(R.id.text_view_beautifu_time);
            relativeLayout = itemView.findViewById(R.id.linearlayout);
        }
    }
}
