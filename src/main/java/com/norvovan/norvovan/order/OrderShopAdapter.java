/*
 * Shows shop rows and opens the shop detail screen on tap. Each row has an image loaded by Glide
 * and text for name, operating state, hours, address and distance. Data enters only through
 * setData, which swaps in the caller's list and rebinds every row. Until then the list is empty
 * and nothing is shown.
 */
package com.norvovan.norvovan.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.order.bean.ShopBean;

import java.util.ArrayList;
import java.util.List;

public class OrderShopAdapter extends RecyclerView.Adapter<OrderShopAdapter.ViewHolder> {
    private Context context;
    private List<ShopBean> shopBeans = new ArrayList<>();

    public OrderShopAdapter(Context context){
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, R.layout.order_shop, null);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }
    
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Loaded without any transformation, unlike the circular avatar in the beautician adapter;
        // Glide replaces any load still pending on this recycled view.
        Glide.with(context).load(shopBeans.get(position).getShopImage()).into(holder.mImageViewShop);
        holder.mTextViewShopName.setText(shopBeans.get(position).getShopName());
        holder.mTextViewShopOperatingState.setText(shopBeans.get(position).getShopState());
        holder.mTextViewShopTime.setText(shopBeans.get(position).getShopTime());
        holder.mTextViewShopAddress.setText(shopBeans.get(position).getShopAddress());
        // Every field is set on each bind because holders are reused and would otherwise keep text
        // from an earlier row.
        holder.mTextViewShopDistance.setText(shopBeans.get(position).getShopDistance());


        //点击商家进入商家详情
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are put in the intent, so every row opens the same detail screen with
                // no data about the tapped shop.
                Intent intent = new Intent(context, ShopDetailsActivity.class);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return shopBeans.size();
    }

    /**
     * The list must be non-null, since getItemCount calls size on it; it is kept by reference, so
     * later edits by the caller show only after another notify.
     */
    public void setData(List<ShopBean> shopBeans){
        this.shopBeans = shopBeans;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private final ImageView mImageViewShop;
        private final TextView mTextViewShopName;
        private final TextView mTextViewShopOperatingState;
        private final TextView mTextViewShopTime;
        private final TextView mTextViewShopAddress;
        private final TextView mTextViewShopDistance;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Each view is found once when the holder is built and reused for every later bind.
            mImageViewShop = itemView.findViewById(R.id.image_view_shop);
            mTextViewShopName = itemView.findViewById(R.id.text_view_shop_name);
            mTextViewShopOperatingState = itemView.findViewById(R.id.text_view_shop_operatingstate);
            mTextViewShopTime = itemView.findViewById(R.id.text_view_shop_time);
            mTextViewShopAddress = itemView.findViewById(R.id.text_view_shop_address);
            mTextViewShopDistance = itemView.findViewById(R.id.txt_view_shop_distance);
        }
    }
}
