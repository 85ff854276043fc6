/*
 * Adapter that shows one line of text per ShopBean, taken from its shop name. The list starts
 * empty, so no rows appear until setData supplies one. setData replaces the whole list and then
 * redraws every row.
 */
package com.norvovan.norvovan.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.order.bean.ShopBean;

import java.util.ArrayList;
import java.util.List;

public class DisCountAdapter extends RecyclerView.Adapter<DisCountAdapter.ViewHolder> {

    /**
     * Starts as an empty list so getItemCount returns 0 rather than failing before setData is
     * called.
     */
    private List<ShopBean> shopBeans = new ArrayList<>();
    private Context context;

    DisCountAdapter(Context context){
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout parameters from the root of discount_item are not
        // applied to the row.
        View view = View.inflate(context, R.layout.discount_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mTxetViewDiscount.setText(shopBeans.get(position).getShopName());
    }

    @Override
    public int getItemCount() {
        return shopBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTxetViewDiscount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTxetViewDiscount = itemView.findViewById(R.id.text_view_discount);

        }
    }

    public void setData(List<ShopBean> shopBeans1){
        // Keeps the caller's list object itself, so later changes to it appear only on the next
        // redraw, and a null list would make getItemCount throw.
        shopBeans = shopBeans1;
        notifyDataSetChanged();
    }
}
