/*
 * Shows a list of related topic labels, one text row per label name, in a RecyclerView. The list
 * starts empty, so nothing is shown until setData supplies labels. Each row's layout is inflated
 * from the context given to the constructor.
 */
package com.norvovan.norvovan.home.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.home.bean.InformationGroupInfoBean;

import java.util.ArrayList;
import java.util.List;

/**相关的话题
 */
public class MoreTopicsAdapter extends RecyclerView.Adapter<MoreTopicsAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts as an empty list so that getItemCount returns zero before setData is called.
     */
    private List<InformationGroupInfoBean.LabelsDTO> labelsDTOS=new ArrayList<>();

    public MoreTopicsAdapter(Context context) {
        this.context = context;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view=View.inflate(context, R.layout.moretopics_adapter_layout_item,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Position i indexes straight into labelsDTOS, which getItemCount keeps in range.
        viewHolder.mTextViewMoreTopics.setText(labelsDTOS.get(i).getName());
    }

    @Override
    public int getItemCount() {
        return labelsDTOS.size();
    }

    /**
     * Keeps the caller's list itself rather than a copy and redraws every row, so later changes to
     * that list appear only after another notify.
     */
    public void setData(List<InformationGroupInfoBean.LabelsDTO> labelsDTOList){
        this.labelsDTOS=labelsDTOList;
        notifyDataSetChanged();

    }
    public class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView mTextViewMoreTopics;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextViewMoreTopics = itemView.findViewById(R.id.text_view_moretopics);

        }
    }
}
