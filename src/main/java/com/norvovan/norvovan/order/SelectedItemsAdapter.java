/*
 * Binds one text view per ShopNearBean, with no click handling. The caller picks the layout
 * manager and supplies the list through setData, which replaces the list and rebinds all rows.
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

public class SelectedItemsAdapter extends RecyclerView.Adapter<SelectedItemsAdapter.ViewHolder> {
    private Context context;
    private List<ShopNearBean> shopNearBeans = new ArrayList<>();

    public SelectedItemsAdapter(Context context){
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, R.layout.selected_items_layout, null);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the getShopNear text is shown; it is rewritten on every bind, so a recycled row
        // never keeps an earlier label.
        holder.mTextViewSelectedItems.setText(shopNearBeans.get(position).getShopNear());
    }

    @Override
    public int getItemCount() {
        return shopNearBeans.size();
    }

    /**
     * Must get a non-null list because getItemCount calls size on it; the list is kept, not
     * copied.
     */
    public void setData(List<ShopNearBean> shopNearBeans){
        this.shopNearBeans = shopNearBeans;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView mTextViewSelectedItems;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Found once per holder and reused by each later bind.
            mTextViewSelectedItems = itemView.findViewById(R.id.text_view_selected_items);
        }
    }
}
