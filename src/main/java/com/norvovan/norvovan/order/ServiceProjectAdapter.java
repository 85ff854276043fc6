/*
 * Shows one text per ShopNearBean in the service project item layout, with no click handling. The
 * list is swapped in through setData, and each bind copies the getShopNear text into its row.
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

public class ServiceProjectAdapter extends RecyclerView.Adapter<ServiceProjectAdapter.ViewHolder> {
    private Context context;
    private List<ShopNearBean> shopNearBeans = new ArrayList<>();

    public ServiceProjectAdapter(Context context){
        this.context = context;
    }

    @NonNull
    @Override
    public ServiceProjectAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, R.layout.service_project_layout, null);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceProjectAdapter.ViewHolder holder, int position) {
        // Rewritten on every bind, so a reused holder never shows a label from an earlier
        // position.
        holder.mTextViewServiceProject.setText(shopNearBeans.get(position).getShopNear());
    }

    @Override
    public int getItemCount() {
        return shopNearBeans.size();
    }

    /**
     * The list must be non-null because getItemCount calls size on it; it is stored by reference
     * and all rows rebind.
     */
    public void setData(List<ShopNearBean> shopNearBeans){
        this.shopNearBeans = shopNearBeans;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView mTextViewServiceProject;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Looked up once when the holder is created.
            mTextViewServiceProject = itemView.findViewById(R.id.text_view_service_project);
        }
    }
}
