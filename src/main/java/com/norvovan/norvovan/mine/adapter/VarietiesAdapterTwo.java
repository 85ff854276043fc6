/*
 * Shows one group's breeds as plain text rows and reports the tapped breed's name and id to a
 * listener. VarietiesAdapter creates one of these per group, fills it through setData and
 * registers a listener that passes the click outward.
 */
package com.norvovan.norvovan.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.mineBean.VarietiesClass;

import java.util.ArrayList;
import java.util.List;

public class VarietiesAdapterTwo extends RecyclerView.Adapter<VarietiesAdapterTwo.ViewHolder> {


    private Context context;
    private List<VarietiesClass.KindsBean> kindsBeans = new ArrayList<>();

    private OnItemClickListeners mOnItemClickListener;

    public VarietiesAdapterTwo(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.varieties_item_two, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.textView.setText(kindsBeans.get(position).getBreed());

        // The position captured at bind time is used at click time, so it indexes whatever list is
        // stored when the tap happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String breed = kindsBeans.get(position).getBreed();
                String id = kindsBeans.get(position).getId();

                // The listener is called directly, so it must be registered before a row is
                // tapped.
                mOnItemClickListener.onItemClick(kindsBeans.get(position).getBreed(), kindsBeans.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return kindsBeans.size();
    }


    /**
     * Keeps the caller's list reference and rebinds every row.
     */
    public void setData(List<VarietiesClass.KindsBean> kindsBeans) {
        this.kindsBeans = kindsBeans;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_view);
        }
    }


    /**
     * 设置Item点击监听
     * @param listener
     */
    public void setOnItemClickListener(final OnItemClickListeners listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Receives the breed name first and its id second.
     */
    public interface OnItemClickListeners {
        void onItemClick(String breed, String id);
    }

}
