/*
 * Binds ShopNearBean entries to rows inflated from shop_naer_layout, showing each entry's ShopNear
 * string in the distance TextView. The list starts empty and is replaced whole by setData, which
 * then rebinds all rows.
 */
package com.norvovan.norvovan.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.order.bean.ShopNearBean;

import java.util.ArrayList;
import java.util.List;

  /*
*
*SHOP NEAR 的ADAPTER
* */

public class ShopNearAdapter extends RecyclerView.Adapter<ShopNearAdapter.Viewholder> {
    private Context context;
    private List<ShopNearBean> shopNearBeans = new ArrayList<>();

    public ShopNearAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null root means the row's XML root layout params are not applied against the parent.
        View view = View.inflate(context, R.layout.shop_naer_layout, null);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {
        // Binding and getItemCount both read shopNearBeans, so position always indexes into the
        // current list.
        holder.mTextViewShopDistance.setText(shopNearBeans.get(position).getShopNear());
    }

    @Override
    public int getItemCount() {
        return shopNearBeans.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        private final TextView mTextViewShopDistance;

        public Viewholder(@NonNull View iterWiew) {
            super(iterWiew);
            mTextViewShopDistance = iterWiew.findViewById(R.id.text_view_distance);
        }
    }
    public void setData(List<ShopNearBean> shopNearBeans) {
        // Stores the caller's list itself, not a copy; a null list would fail in getItemCount.
        this.shopNearBeans=shopNearBeans;
        notifyDataSetChanged();
    }
}
