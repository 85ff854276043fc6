/*
 * Renders fan rows from MyConcernsBean items, using the same bean type and the same three view ids
 * as the concerns list but its own item layout. Each row gets a circular image, a name from
 * getGoodsName and a content line. setData replaces the whole list and redraws.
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

public class MyFansAdapter extends RecyclerView.Adapter<MyFansAdapter.BaseViewHoldel> {

    private List<MyConcernsBean> myConcernsBeans = new ArrayList<>();
    private Context context;
    public MyFansAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public BaseViewHoldel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so XML layout params on the row root do not reach the
        // RecyclerView.
        View inflate = View.inflate(context, R.layout.my_fans_adapter_layout_item, null);

        BaseViewHoldel baseViewHoldel = new BaseViewHoldel(inflate);

        return baseViewHoldel;

    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHoldel holder, int position) {

        holder.mName.setText(myConcernsBeans.get(position).getGoodsName());
        holder.mContent.setText(myConcernsBeans.get(position).getContent());

        // Glide does the circle crop while decoding, and loading into the same ImageView cancels
        // whatever a recycled row requested before.
        Glide.with(context).load(myConcernsBeans.get(position).getImage()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.mImage);


    }

    @Override
    public int getItemCount() {
        return myConcernsBeans.size();
    }


    /**
     * Keeps the caller's list reference; a null argument would throw from getItemCount.
     */
    public void setData(List<MyConcernsBean> myConcernsBeans) {

        this.myConcernsBeans = myConcernsBeans;
        notifyDataSetChanged();
    }

    public class BaseViewHoldel extends RecyclerView.ViewHolder {

        private final ImageView mImage;
        private final TextView mName;
        private final TextView mContent;

        public BaseViewHoldel(@NonNull View itemView) {
            super(itemView);

            // These ids must exist in my_fans_adapter_layout_item, or findViewById returns null
            // and binding throws.
            mImage = itemView.findViewById(R.id.image_my_concerns);
            mName = itemView.findViewById(R.id.text_view_my_concerns_name);
            mContent = itemView.findViewById(R.id.text_view_my_concerns_content);

        }
    }
}
