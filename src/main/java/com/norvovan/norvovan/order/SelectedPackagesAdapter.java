/*
 * Shows package rows, each with a name and a content text, with no click handling. The constructor
 * has no public modifier, so only classes in this package can create the adapter. Data enters only
 * through setData, which replaces the list and rebinds every row.
 */
package com.norvovan.norvovan.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.order.bean.SelectedPackagesBean;

import java.util.ArrayList;
import java.util.List;

public class SelectedPackagesAdapter extends RecyclerView.Adapter<SelectedPackagesAdapter.ViewHolder> {
    private Context context;
    private List<SelectedPackagesBean> selectedPackagesBeans = new ArrayList<>();

    SelectedPackagesAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, R.layout.selected_packages_layout, null);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mTextViewSelectedPackagesName.setText(selectedPackagesBeans.get(position).getName());
        // Content text may hold line breaks, which the TextView shows as separate lines.
        holder.mTextViewSelectedPackagesContent.setText(selectedPackagesBeans.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        return selectedPackagesBeans.size();
    }

    /**
     * Needs a non-null list, since getItemCount calls size on it; the caller's list is kept rather
     * than copied, and notifyDataSetChanged rebinds every visible row.
     */
    public void setData(List<SelectedPackagesBean> selectedPackagesBeans) {
        this.selectedPackagesBeans = selectedPackagesBeans;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTextViewSelectedPackagesName;
        private final TextView mTextViewSelectedPackagesContent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Both views are looked up once per holder so binding only sets text.
            mTextViewSelectedPackagesName = itemView.findViewById(R.id.text_view_selected_packages_name);
            mTextViewSelectedPackagesContent = itemView.findViewById(R.id.text_view_selected_packages_content);
        }
    }
}
