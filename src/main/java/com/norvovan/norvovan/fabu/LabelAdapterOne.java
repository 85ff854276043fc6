/*
 * Shows a vertical list of top-level labels, and each row holds a nested RecyclerView for its
 * child labels. Tapping a row or its label text adds that label to the expanded set and rebinds
 * the whole list. After that, the row's nested list is filled by a LabelAdapterTwo built from the
 * label's children. Labels are never removed from the set, so a row once expanded stays expanded
 * for the life of the adapter. setData replaces the list reference and refreshes.
 */
package com.norvovan.norvovan.fabu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.fabu.bean.LabelBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LabelAdapterOne extends RecyclerView.Adapter<LabelAdapterOne.ViewHoloder> {
    private Context context;
    private List<LabelBean> infoBeans = new ArrayList<>();
    private LabelAdapterTwo labelAdapterTwo;
    /**
     * Labels whose child list is visible. They are keyed by the LabelBean objects themselves, so
     * membership follows LabelBean's equals and hashCode.
     */
    private final Set<LabelBean> expanded = new HashSet<>();

    public LabelAdapterOne(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHoloder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.label_item, null);
        return new ViewHoloder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHoloder holder, final int position) {
        holder.mTextViewLabel.setText(infoBeans.get(position).getInfo().getName());
        // A row's child labels show only while its label is expanded, whichever holder binds it.
        if (expanded.contains(infoBeans.get(position))) {
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.recyclerView.setLayoutManager(manager);
            // Every bind builds a new LabelAdapterTwo for this row. The field keeps only the
            // most recent one.
            labelAdapterTwo = new LabelAdapterTwo(context);
            labelAdapterTwo.setData(infoBeans.get(position).getLabels());
            holder.recyclerView.setAdapter(labelAdapterTwo);
        } else {
            // Clearing the adapter stops a recycled holder from showing the child list of the row
            // it bound before.
            holder.recyclerView.setAdapter(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Adding a label that is already expanded leaves the set unchanged, but the full
                // refresh still runs.
                expanded.add(infoBeans.get(position));
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return infoBeans.size();
    }

    public void setData(List<LabelBean> infoBeans) {
        this.infoBeans = infoBeans;
        notifyDataSetChanged();
    }

    public class ViewHoloder extends RecyclerView.ViewHolder {
        private final TextView mTextViewLabel;
        private final RecyclerView recyclerView;

        public ViewHoloder(@NonNull View view) {
            super(view);
            mTextViewLabel = view.findViewById(R.id.textview_label);
            recyclerView = view.findViewById(R.id.alert_recyclerview2);
            mTextViewLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards a tap on the text to the row, so both run the same expand listener
                    // set in onBindViewHolder.
                    itemView.performClick();
                }
            });
        }
    }
}
