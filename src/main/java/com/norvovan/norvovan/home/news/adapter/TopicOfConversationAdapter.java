/*
 * Lists topic labels as plain text rows in a RecyclerView, showing each label's name. The adapter
 * holds no labels until setData is called. Rows are inflated from the context passed in at
 * construction.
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

public class TopicOfConversationAdapter extends RecyclerView.Adapter<TopicOfConversationAdapter.ViewHoloder> {
    private Context context;
    /**
     * Starts empty, so the adapter shows zero rows until setData runs.
     */
    private List<InformationGroupInfoBean.LabelsDTO> labelsDTOS=new ArrayList<>();

    public TopicOfConversationAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHoloder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view=View.inflate(context, R.layout.topicofconversation_adapter_layout_item,null);
        return new ViewHoloder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHoloder holoder, int i) {
        // Row i shows the name of label i; getItemCount keeps i inside the list.
        holoder.mHuaTi.setText(labelsDTOS.get(i).getName());
    }

    @Override
    public int getItemCount() {
        return labelsDTOS.size();
    }

    /**
     * Stores the given list by reference and calls notifyDataSetChanged so that every row is
     * rebound.
     */
    public void setData(List<InformationGroupInfoBean.LabelsDTO> labelsDTOList){
        this.labelsDTOS=labelsDTOList;
        notifyDataSetChanged();
    }

    public class ViewHoloder extends RecyclerView.ViewHolder{

        private final TextView mHuaTi;

        public ViewHoloder(@NonNull View itemView) {
            super(itemView);
            mHuaTi = itemView.findViewById(R.id.text_view_huati);
        }
    }
}
