/*
 * Shows breed search results as text rows and reports the tapped result's breed name and id to a
 * listener. The rows reuse the layout of the grouped breed list. setData supplies the results and
 * rebinds, and setOnItemClickListener supplies the receiver.
 */
package com.norvovan.norvovan.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.bean.PetDataBean;

import java.util.ArrayList;
import java.util.List;

public class VarietiesSearchAdapter extends RecyclerView.Adapter<VarietiesSearchAdapter.ViewHolder> {


    private Context context;
    private List<PetDataBean> petDataBeans = new ArrayList<>();

    private OnItemClickListeners mOnItemClickListener;

    public VarietiesSearchAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same layout as the grouped breed rows, so both lists look alike and both
        // holders find the text view by the same id.
        View view = View.inflate(context, R.layout.varieties_item_two, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.textView.setText(petDataBeans.get(position).getBreed());

        // The position captured at bind time is used when the click fires, reading breed and id
        // from the list stored at that moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String breed = petDataBeans.get(position).getBreed();
                String id = petDataBeans.get(position).getId();

                // The listener is called directly, so it must be registered before a result is
                // tapped.
                mOnItemClickListener.onItemClick(petDataBeans.get(position).getBreed(), petDataBeans.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return petDataBeans.size();
    }


    /**
     * Keeps the caller's list reference and rebinds. An empty result list shows no rows.
     */
    public void setData(List<PetDataBean> petDataBeans) {
        this.petDataBeans = petDataBeans;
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
