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
import java.util.List;

/**
 * Top-level labels. Tapping a row fills that row's nested list with its child labels.
 */
public class LabelAdapterOne extends RecyclerView.Adapter<LabelAdapterOne.ViewHoloder> {
    private Context context;
    private List<LabelBean> infoBeans = new ArrayList<>();
    private LabelAdapterTwo labelAdapterTwo;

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
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                holder.recyclerView.setLayoutManager(manager);
                // Every tap builds a new LabelAdapterTwo for this row. The field keeps only the
                // most recent one.
                labelAdapterTwo = new LabelAdapterTwo(context);
                labelAdapterTwo.setData(infoBeans.get(position).getLabels());
                holder.recyclerView.setAdapter(labelAdapterTwo);
                // Rebinds every row. Each click listener keeps the position it was bound with.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return infoBeans.size();
    }

    /**
     * Keeps the caller's list itself, not a copy. Later changes to it show only after another
     * notify.
     */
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

                }
            });
        }
    }
}
