/*
 * Shows the child labels of one expanded parent as text rows, one per LabelsBean name.
 * LabelAdapterOne creates one of these for each expanded row and hands it the parent's child list
 * through setData, which swaps in that list and refreshes.
 */
package com.norvovan.norvovan.fabu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.fabu.bean.LabelBean;

import java.util.ArrayList;
import java.util.List;

public class LabelAdapterTwo extends RecyclerView.Adapter<LabelAdapterTwo.ViewHoloder> {
    private Context context;
    private List<LabelBean.LabelsBean> infoBeans = new ArrayList<>();

    public LabelAdapterTwo(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHoloder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item view is inflated with no parent, so the RecyclerView does not apply the layout
        // parameters from the root of label_item_two.
        View view = View.inflate(context, R.layout.label_item_two, null);
        return new ViewHoloder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHoloder holder, int position) {
        holder.mTextViewLabel.setText(infoBeans.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return infoBeans.size();
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * only after another notify.
     */
    public void setData(List<LabelBean.LabelsBean> infoBeans) {
        this.infoBeans = infoBeans;
        notifyDataSetChanged();
    }

    public class ViewHoloder extends RecyclerView.ViewHolder {
        private final TextView mTextViewLabel;

        public ViewHoloder(@NonNull View view) {
            super(view);
            mTextViewLabel = view.findViewById(R.id.textview_label);
        }
    }
}
