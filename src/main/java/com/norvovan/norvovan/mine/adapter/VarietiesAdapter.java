/*
 * Shows breeds grouped under an initials header, with each group carrying its own nested list of
 * breeds. Binding a group builds a fresh vertical layout manager and a fresh VarietiesAdapterTwo
 * for the inner list. It then feeds that adapter the group's kinds and relays its item clicks to
 * this adapter's listener. getPositionForSection lets a caller jump to the first group whose
 * initials begin with a given letter.
 */
package com.norvovan.norvovan.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.mineBean.VarietiesClass;

import java.util.ArrayList;
import java.util.List;

public class VarietiesAdapter extends RecyclerView.Adapter<VarietiesAdapter.ViewHolder> {

    private Context context;
    private List<VarietiesClass> kindsBeans = new ArrayList<>();
    /**
     * Overwritten on each bind, so it refers only to the inner adapter of the group bound most
     * recently.
     */
    private VarietiesAdapterTwo varietiesAdapterTwo;

    private OnItemClickListener mOnItemClickListener;

    public VarietiesAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.varieties_item, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.textView.setText(kindsBeans.get(position).getInitials());

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        holder.mRecyclerView.setLayoutManager(manager);

        // A new inner adapter on each bind means a recycled row drops the previous group's breeds
        // and listener.
        varietiesAdapterTwo = new VarietiesAdapterTwo(context);
        holder.mRecyclerView.setAdapter(varietiesAdapterTwo);

        varietiesAdapterTwo.setData(kindsBeans.get(position).getKinds());

        varietiesAdapterTwo.setOnItemClickListener(new VarietiesAdapterTwo.OnItemClickListeners() {
            @Override
            public void onItemClick(String breed, String id) {
                // Forwards breed and id unchanged. The outer listener must be set before any inner
                // row is tapped.
                mOnItemClickListener.onItemClick(breed, id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return kindsBeans.size();
    }

    public void setData(List<VarietiesClass> kindsBeans) {
        this.kindsBeans = kindsBeans;
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView;
        private final RecyclerView mRecyclerView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_view);
            mRecyclerView = itemView.findViewById(R.id.recyclerView_var);
        }
    }


    /**
     * 设置Item点击监听
     *
     * @param listener
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String breed, String id);
    }


    /**
     * 根据ASCII码找到item位置
     *
     * @param firstChar
     * @return
     */
    public int getPositionForSection(int firstChar) {
        // A linear scan returns the first match. The first character of the initials is
        // upper-cased and compared as a char code, so firstChar 66 ('B') matches a group whose
        // initials start with b or B. If no group matches, the result is -1.
        for (int i = 0; i < getItemCount(); i++) {
            if (kindsBeans.get(i).getInitials().toUpperCase().charAt(0) == firstChar) {
                return i;
            }
        }
        return -1;
    }


}
