/*
 * A RecyclerView adapter that shows one Glide-loaded icon per role bean. It is filled by replacing
 * its list through setData, which then redraws every row.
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
import com.norvovan.norvovan.mine.mineBean.PersonalInfoBean;

import java.util.ArrayList;
import java.util.List;

public class IconAdapter extends RecyclerView.Adapter<IconAdapter.ViewHolder> {


    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 and nothing is drawn until setData supplies a list.
     */
    private List<PersonalInfoBean.RolesBean> rolesBeans = new ArrayList<>();

    public IconAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the reference it is given and calls notifyDataSetChanged so every visible row is
     * rebound. Passing null would make getItemCount throw.
     */
    public void setData(List<PersonalInfoBean.RolesBean> rolesBeans) {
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
    public void onBindViewHolder(@NonNull IconAdapter.ViewHolder holder, int position) {
        // Each row shows the icon URL of the role at its position. No placeholder is set here.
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
