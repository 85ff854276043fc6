/*
 * Fills a RecyclerView with one image per RoleBean, loading each bean's icon address through Glide
 * into the single ImageView of its row. Callers pass the list through setData, which swaps in the
 * whole list and redraws every row.
 */
package com.norvovan.norvovan.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.bean.RoleBean;

import java.util.ArrayList;
import java.util.List;

public class BaseIconAdapter extends RecyclerView.Adapter<BaseIconAdapter.ViewHolder> {

    private Context context;


    /**
     * Starts empty so getItemCount returns 0 until setData is first called.
     */
    private List<RoleBean> rolesBeans = new ArrayList<>();

    public BaseIconAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<RoleBean> rolesBeans) {
        // The list reference is kept as given, so from then on the row count follows that list's
        // size.
        this.rolesBeans = rolesBeans;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.mine_icon_layout_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseIconAdapter.ViewHolder holder, int position) {
        // The Glide load is tied to the context passed to the constructor, not to the row's view.
        Glide.with(context).load(rolesBeans.get(position).getIcon()).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return rolesBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.image_view_icon);
        }
    }
}
