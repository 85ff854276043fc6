/*
 * Lists weight ranges as text rows and reports the tapped row's id and range text to a listener.
 * setData supplies the records and rebinds. setListener supplies the receiver that every row's
 * click calls.
 */
package com.norvovan.norvovan.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.bean.PetWeightBean;

import java.util.ArrayList;
import java.util.List;

public class PetWeightAdapter extends RecyclerView.Adapter<PetWeightAdapter.ViewHolder> {

    private List<PetWeightBean> petWeightBeans = new ArrayList<>();
    private Context context;
    /**
     * Receiver of row taps. It is called directly, so it must be set through setListener before
     * any row can be tapped.
     */
    private PetWeightAdapter.listener_2 manager;

    public PetWeightAdapter(Context context) {
        this.context = context;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.pet_weight_window_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String intervalWeight = petWeightBeans.get(position).getIntervalWeight();
        String weightId = petWeightBeans.get(position).getId();
        holder.viewText.setText(intervalWeight);
        // The id and range are captured at bind time, so a click reports the record the row showed
        // when it was bound.
        holder.viewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manager.click(weightId, intervalWeight);
            }
        });
    }

    @Override
    public int getItemCount() {
        return petWeightBeans.size();
    }


    public void setData(List<PetWeightBean> petWeightBeans) {
        this.petWeightBeans = petWeightBeans;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView viewText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            viewText = itemView.findViewById(R.id.view_text);
        }
    }


    public void setListener(PetWeightAdapter.listener_2 manager) {
        this.manager = manager;
    }

    /**
     * Callback that receives the record id first and its range text second.
     */
    public interface listener_2 {
        void click(String id, String weight);
    }
}
