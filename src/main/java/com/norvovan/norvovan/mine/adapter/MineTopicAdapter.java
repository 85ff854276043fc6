/*
 * Shows a list of HuaTiBean entries as rows of text, with each row's single TextView holding the
 * item's content. setData swaps in the caller's list and redraws everything; until then the list
 * is empty and no rows show.
 */
package com.norvovan.norvovan.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.home.bean.HuaTiBean;

import java.util.ArrayList;
import java.util.List;

public class MineTopicAdapter extends RecyclerView.Adapter<MineTopicAdapter.ViewHoloder> {


    private List<HuaTiBean> huaTiBeans = new ArrayList<>();
    private Context context;
    public MineTopicAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHoloder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with no parent, so the XML layout parameters on the item root are not applied.
        View inflate = View.inflate(context, R.layout.mine_topic_layout_item, null);

        ViewHoloder viewHoloder = new ViewHoloder(inflate);

        return viewHoloder;

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHoloder holder, int position) {

        String content = huaTiBeans.get(position).getContent();


        holder.mHuaTi.setText(content);

    }

    @Override
    public int getItemCount() {
        return huaTiBeans.size();
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to it show only after
     * another notify; a null list makes getItemCount throw.
     */
    public void setData(List<HuaTiBean> huaTiBeans) {
        this.huaTiBeans = huaTiBeans;
        notifyDataSetChanged();
    }

    public class ViewHoloder extends RecyclerView.ViewHolder {


        private final TextView mHuaTi;

        public ViewHoloder(@NonNull View itemView) {
            super(itemView);

            mHuaTi = itemView.findViewById(R.id.text_view_huati);
        }
    }
}
