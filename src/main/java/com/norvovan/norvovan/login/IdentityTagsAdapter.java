/*
 * Shows identity tags that the user toggles by tapping, and allows at most three to be chosen at
 * once. The chosen ids live in one string, selectedIds. Binding seeds it with tags whose status is
 * 1, and each tap adds or removes an id. After every tap, the selection goes to the registered
 * OnCircleListener as a comma-separated string without a trailing comma.
 */
package com.norvovan.norvovan.login;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.R;

import java.util.ArrayList;
import java.util.List;

public class IdentityTagsAdapter extends RecyclerView.Adapter<IdentityTagsAdapter.ViewHoloder> {
    private Context context;
    private List<UserLabelBean.IdentityBean> identityBeans = new ArrayList<>();
    // Ids of the selected tags, each followed by ","
    private String selectedIds = "";

    public IdentityTagsAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHoloder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.identity_tags_layout_item, null);
        return new ViewHoloder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHoloder holder, int position) {
        holder.mTextViewIdentityTags.setText(identityBeans.get(position).getIdentityLabel());
        // Status 1 marks a tag that arrives already selected. It is drawn in its own colour, and
        // its id goes into selectedIds only once, however often the row is rebound.
        if (identityBeans.get(position).getStatus() == 1) {
            holder.mTextViewIdentityTags.setBackgroundColor(Color.parseColor(identityBeans.get(position).getColor()));
            // Putting commas on both sides means only whole ids match. With selectedIds "11,", a
            // check for id 1 looks for ",1," inside ",11," and does not find it.
            if (!("," + selectedIds).contains("," + identityBeans.get(position).getId() + ",")) {
                selectedIds += identityBeans.get(position).getId();
                selectedIds += ",";
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gives the number of chosen tags plus one. "" and "4," both split into one piece
                // and give 2, "4,9," gives 3, and "4,9,2," gives 4. A tag can therefore be added
                // only while fewer than three are chosen.
                int length=selectedIds.split(",").length+1;
                String ss="";
                if (length<=3){
                    if (("," + selectedIds).contains("," + identityBeans.get(position).getId() + ",")) {
                        // Removes the id with its trailing comma. The next line drops the
                        // leading comma added for the match.
                        selectedIds = ("," + selectedIds).replace("," + identityBeans.get(position).getId() + ",", ",");
                        selectedIds = selectedIds.substring(1);
                        holder.mTextViewIdentityTags.setBackground(context.getResources().getDrawable(R.drawable.label));
                    } else {
                        // Selecting a tag paints it with its colour string, which Color.parseColor
                        // must accept, and appends its id and a comma.
                        holder.mTextViewIdentityTags.setBackgroundColor(Color.parseColor(identityBeans.get(position).getColor()));
                        selectedIds += identityBeans.get(position).getId();
                        selectedIds += ",";
                    }
                }else {
                    // At the limit, tapping a selected tag still removes it, while tapping an
                    // unselected one only shows a toast and leaves the selection unchanged.
                    if (("," + selectedIds).contains("," + identityBeans.get(position).getId() + ",")) {
                        selectedIds = ("," + selectedIds).replace("," + identityBeans.get(position).getId() + ",", ",");
                        selectedIds = selectedIds.substring(1);
                        holder.mTextViewIdentityTags.setBackground(context.getResources().getDrawable(R.drawable.label));
                    } else {
                        Toast.makeText(context, "只能选择三个", Toast.LENGTH_SHORT).show();
                    }
                }
                // Removes the trailing comma before reporting, so "4,9," is sent as "4,9". An
                // empty selection is sent as the empty string.
                String s = selectedIds.length() > 1 ? selectedIds.substring(0, selectedIds.length() - 1) : ss;
                // Runs on every tap, even a refused one, so setOnCircleListener must be called
                // before the first tap.
                mOnCircleListener.circle(s);
            }
        });
    }

    @Override
    public int getItemCount() {
        return identityBeans.size();
    }

    /**
     * Replaces the list and rebinds every row. selectedIds keeps its earlier ids, and rebinding
     * adds the ids of any rows whose status is 1.
     */
    public void setData(List<UserLabelBean.IdentityBean> identityBeans) {
        this.identityBeans = identityBeans;
        notifyDataSetChanged();
    }

    public class ViewHoloder extends RecyclerView.ViewHolder {

        private final TextView mTextViewIdentityTags;

        public ViewHoloder(@NonNull View itemView) {
            super(itemView);
            mTextViewIdentityTags = itemView.findViewById(R.id.text_view_identity_tags);
        }
    }

    private OnCircleListener mOnCircleListener;

    public void setOnCircleListener(OnCircleListener circleListener) {
        this.mOnCircleListener = circleListener;
    }

    public interface OnCircleListener {
        void circle(String circle);
    }
}
