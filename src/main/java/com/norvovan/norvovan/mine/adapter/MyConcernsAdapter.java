/*
 * Lists MyConcernsBean entries, each row showing a circular-cropped image, a name taken from
 * getGoodsName and a content line. The list starts empty and is replaced as a whole by setData,
 * which redraws every row.
 */
package com.norvovan.norvovan.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.bean.MyConcernsBean;

import java.util.ArrayList;
import java.util.List;

public class MyConcernsAdapter extends RecyclerView.Adapter<MyConcernsAdapter.BaseViewHoldel> {

    private List<MyConcernsBean> myConcernsBeans = new ArrayList<>();
    private Context context;
    public MyConcernsAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public BaseViewHoldel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // No parent is given, so layout params on the item root in XML are dropped and the row is
        // measured with RecyclerView defaults.
        View inflate = View.inflate(context, R.layout.my_concerns_adapter_layout_item, null);

        BaseViewHoldel baseViewHoldel = new BaseViewHoldel(inflate);

        return baseViewHoldel;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHoldel holder, int position) {

        holder.mName.setText(myConcernsBeans.get(position).getGoodsName());
        holder.mContent.setText(myConcernsBeans.get(position).getContent());

        // Glide loads asynchronously and crops the image to a circle; on a recycled row the new
        // request replaces the one made earlier for this ImageView.
        Glide.with(context).load(myConcernsBeans.get(position).getImage()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.mImage);

    }

    @Override
    public int getItemCount() {
        return myConcernsBeans.size();
    }


    /**
     * Stores the passed list itself, not a copy; passing null makes getItemCount throw on the next
     * layout.
     */
    public void setData(List<MyConcernsBean> myConcernsBeans) {
        this.myConcernsBeans = myConcernsBeans;
        notifyDataSetChanged();
    }

    /**
     * Looks up the three views once per holder, so binding only sets their values.
     */
    public class BaseViewHoldel extends RecyclerView.ViewHolder {

        private final ImageView mImage;
        private final TextView mName;
        private final TextView mContent;

        public BaseViewHoldel(@NonNull View itemView) {
            super(itemView);

            mImage = itemView.findViewById(R.id.image_my_concerns);
            mName = itemView.findViewById(R.id.text_view_my_concerns_name);
            mContent = itemView.findViewById(R.id.text_view_my_concerns_content);

        }
    }
}
