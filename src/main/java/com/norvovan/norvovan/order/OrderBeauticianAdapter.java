/*
 * Adapter that shows one beautician card per BeauticianBean, with a circular head image, name,
 * introduction and time. Tapping any card opens the beautician's personal screen. Only the card at
 * the last position also shows a "more" area that opens the screen listing more beauticians.
 * setData replaces the list and redraws every card.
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

public class OrderBeauticianAdapter extends RecyclerView.Adapter<OrderBeauticianAdapter.ViewHoder> {

    /**
     * Starts empty so getItemCount returns 0 and the last-position check never runs before data is
     * set.
     */
    private List<BeauticianBean> beauticianBeans = new ArrayList<>();
    private Context context;
    public OrderBeauticianAdapter(Context context){
        this.context = context;
    }
    @NonNull
    @Override
    public ViewHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so sizing from the root of the item layout is not applied.
        View view = View.inflate(context, R.layout.order_beautifu_item, null);
        return new ViewHoder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHoder hoder, int position) {
        // Each bind reads the bean at position four times; all four fields come from the same
        // bean.
        Glide.with(context).load(beauticianBeans.get(position).getHeadPortrait()).apply(RequestOptions.bitmapTransform(new CircleCrop())) .into(hoder.mImageViewBeautifu);
        hoder.mTextViewBeautifuName.setText(beauticianBeans.get(position).getName());
        hoder.mTextViewBeautifuCount.setText(beauticianBeans.get(position).getIntroduction());
        hoder.mTextViewBeautifuTime.setText(beauticianBeans.get(position).getTime());

        // A new listener is set on every bind, replacing any older one on a recycled view, so a
        // tap always opens the personal screen for the current card.
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,BeauticianPersonalActivity.class);
                context.startActivity(intent);
            }
        });

        // 只在最后一项显示"更多"入口
        if(position == beauticianBeans.size()-1){
            // With nine items, only position 8 gets here. With an empty list, size - 1 is -1,
            // which no position can equal.
            hoder.relativeLayout.setVisibility(View.VISIBLE);
            hoder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MoreBeauticiansActivity.class);
                    context.startActivity(intent);
                }
            });
        }else {
            // Needed because holders are recycled: a holder that once showed the last card would
            // otherwise keep its "more" area visible at another position.
            hoder.relativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return beauticianBeans.size();
    }



    public class ViewHoder extends RecyclerView.ViewHolder {

        private final ImageView mImageViewBeautifu;
        private final TextView mTextViewBeautifuCount;
        private final TextView mTextViewBeautifuName;
        private final TextView mTextViewBeautifuTime;
        private final RelativeLayout relativeLayout;
        public ViewHoder(@NonNull View itemView) {
            super(itemView);
            mImageViewBeautifu = itemView.findViewById(R.id.image_view_beautifu);
            mTextViewBeautifuName = itemView.findViewById(R.id.text_view_beautifu_name);
            mTextViewBeautifuCount = itemView.findViewById(R.id.text_view_beautifu_count);
            mTextViewBeautifuTime = itemView.findViewById(R.id.text_view_beautifu_time);
            // The field is typed RelativeLayout, so the view with id linearlayout in the item
            // layout must actually be a RelativeLayout or the cast fails.
            relativeLayout = itemView.findViewById(R.id.linearlayout);
        }
    }

    public void setData(List<BeauticianBean> beauticianBeans1){
        // Keeps the caller's list object rather than a copy; redrawing all cards also moves the
        // "more" area to the new last position.
        beauticianBeans = beauticianBeans1;
        notifyDataSetChanged();
    }
}
