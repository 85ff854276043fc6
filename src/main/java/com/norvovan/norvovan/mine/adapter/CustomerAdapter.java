/*
 * Shows a single-choice list of text options: the chosen row gets a visible check image and blue
 * text, while the rest keep grey text and a hidden check. currentIndex holds the chosen position.
 * A tap updates it, refreshes only the old and new rows, then passes the row's text to the
 * OnCircleListener set through setOnCircleListener.
 */
package com.norvovan.norvovan.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.bean.CustomerBean;

import java.util.ArrayList;
import java.util.List;

public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.ViewHolder> {

    private OnCircleListener mOnCircleListener;
    private Context context;

    /**
     * -1 means nothing is chosen yet; setData does not reset it, so a choice survives a data swap.
     */
    int currentIndex = -1;
    private List<CustomerBean> customerBeans = new ArrayList<>();

    public CustomerAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CustomerBean> customerBeans) {
        this.customerBeans = customerBeans;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CustomerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.mine_customer_layout_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomerAdapter.ViewHolder holder, int position) {
        final String content = customerBeans.get(position).getContent();
        holder.content.setText(content);
        // With no choice (-1), every row takes the same look as an unchosen row.
        if (this.currentIndex == -1) {
            holder.check.setVisibility(View.INVISIBLE);
            holder.content.setTextColor(Color.parseColor("#333333"));
        } else if (currentIndex == position) {
            holder.check.setVisibility(View.VISIBLE);//如果是选中item，显示标志图
            holder.content.setTextColor(Color.parseColor("#4F8FFF"));
        } else {
            holder.check.setVisibility(View.INVISIBLE);
            holder.content.setTextColor(Color.parseColor("#333333"));
        }

        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //记录上次的位置
                int lastIndex = currentIndex;
                // Example: with row 2 chosen, a tap on row 5 sets currentIndex to 5 and refreshes
                // rows 5 and 2, so row 5 gains the check and row 2 loses it; the first tap, made
                // from -1, refreshes only the tapped row.
                currentIndex = position;
                //局部刷新
                notifyItemChanged(currentIndex);
                if (lastIndex >= 0) {
                    notifyItemChanged(lastIndex);
                }
                // Called after the refreshes are queued; the listener must already be set, since
                // it is called without a check.
                mOnCircleListener.click(content);
            }
        });

    }

    @Override
    public int getItemCount() {
        return customerBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView content;
        private final ImageView check;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.item_content);
            check = itemView.findViewById(R.id.item_check);
        }
    }

    public void setOnCircleListener(OnCircleListener circleListener) {
        this.mOnCircleListener = circleListener;
    }

    public interface OnCircleListener {
        void click(String content);
    }
}
