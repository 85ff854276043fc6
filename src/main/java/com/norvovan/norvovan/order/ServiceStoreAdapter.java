/*
 * Shows a list of BeauticianBean items in a RecyclerView, one row each, with only each item's name
 * displayed. The list starts empty, so no rows appear until setData swaps in a new list and asks
 * the RecyclerView to rebind every row.
 */
package com.norvovan.norvovan.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.order.bean.BeauticianBean;

import java.util.ArrayList;
import java.util.List;

public class ServiceStoreAdapter extends RecyclerView.Adapter<ServiceStoreAdapter.ViewHolder> {
    private Context context;
    private List<BeauticianBean> beauticianBeans=new ArrayList<>();

    ServiceStoreAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ServiceStoreAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root means the row's XML root layout params are not resolved
        // against the parent.
        View view = View.inflate(context, R.layout.service_store_adapter, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceStoreAdapter.ViewHolder holder, int position) {
        holder.mTextViewSerViceStoreName.setText(beauticianBeans.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return beauticianBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextViewSerViceStoreName;

        public ViewHolder(@NonNull View view) {
            super(view);
            mTextViewSerViceStoreName = view.findViewById(R.id.text_view_service_storename);
        }
    }

    public void setData(List<BeauticianBean> beauticianBeans) {
        // Keeps the caller's list by reference rather than copying it; it must not be null, since
        // getItemCount calls size on it.
        this.beauticianBeans=beauticianBeans;
        notifyDataSetChanged();
    }
}
