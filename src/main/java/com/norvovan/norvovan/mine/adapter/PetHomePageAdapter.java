/*
 * Binds pet records to rows that show a circle-cropped photo, the name, sex, breed and an ID-card
 * line. setData swaps in the caller's list and triggers a full rebind. Each bind reads every
 * displayed field from the record at that position. No click handling is attached here.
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
import com.norvovan.norvovan.mine.bean.PetBean;

import java.util.ArrayList;
import java.util.List;

public class PetHomePageAdapter extends RecyclerView.Adapter<PetHomePageAdapter.BaseViewHoldel> {


    private List<PetBean> myConcernsBeans = new ArrayList<>();
    private Context context;

    public PetHomePageAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public BaseViewHoldel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated from this layout with the stored context, and the holder resolves its
        // views by id once per row.
        View view = View.inflate(context, R.layout.pet_hoem_page_item, null);
        return new BaseViewHoldel(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHoldel holdel, int position) {
        holdel.mTextViewPet.setText(myConcernsBeans.get(position).getName());

        if ("公".equals(myConcernsBeans.get(position).getSex())) {
            // Concatenating with an empty string turns the sex value into text for setText.
            holdel.mTextViewSex.setText("" + myConcernsBeans.get(position).getSex());
        } else {
            holdel.mTextViewSex.setText("" + myConcernsBeans.get(position).getSex());
        }

        // Breed text comes from the kind-breed field as it is.
        holdel.mTextViewVarieties.setText(myConcernsBeans.get(position).getKindBreed());

        // Glide loads the photo with a circle crop into the first image view, using the stored
        // context as the request owner.
        Glide.with(context).load(myConcernsBeans.get(position).getPhoto())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(holdel.mImageViewMiao);
        // A cardStatus of 0 shows a prompt to generate the pet ID, and 1 shows the ID card number.
        // Any other value clears the text.
        if (myConcernsBeans.get(position).getCardStatus() == 0) {
            holdel.mTextViewId.setText("XT-快去生成宠物专属ID吧！ ");
        } else if (myConcernsBeans.get(position).getCardStatus() == 1) {
            // Concatenating with an empty string turns the ID card value into text, whatever its
            // type.
            holdel.mTextViewId.setText("" + myConcernsBeans.get(position).getIdCard());
        } else {
            holdel.mTextViewId.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return myConcernsBeans.size();
    }

    /**
     * Replaces the list by reference and rebinds every row. An empty list shows no rows.
     */
    public void setData(List<PetBean> myConcernsBeans) {
        this.myConcernsBeans = myConcernsBeans;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views, found once by id when the row is inflated.
     */
    public class BaseViewHoldel extends RecyclerView.ViewHolder {

        private final ImageView mImageViewMiao;
        private final ImageView mImageViewWang;
        private final TextView mTextViewPet;
        private final TextView mTextViewMvarieties;
        private final TextView mTextViewVarieties;
        private final TextView mTextViewSex;
        private final TextView mTextViewAge;
        private final TextView mTextViewId;

        public BaseViewHoldel(@NonNull View itemView) {
            super(itemView);
            mImageViewMiao = itemView.findViewById(R.id.image_view_miao);
            mImageViewWang = itemView.findViewById(R.id.image_view_wang);
            mTextViewPet = itemView.findViewById(R.id.text_view_pet);
            mTextViewMvarieties = itemView.findViewById(R.id.text_view_mvarieties);
            mTextViewVarieties = itemView.findViewById(R.id.text_view_varieties);
            mTextViewSex = itemView.findViewById(R.id.text_view_sexs);
            mTextViewAge = itemView.findViewById(R.id.text_view_age);
            mTextViewId = itemView.findViewById(R.id.text_view_id);
        }
    }
}
