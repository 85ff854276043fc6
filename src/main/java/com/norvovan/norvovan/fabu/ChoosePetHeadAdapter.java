/*
 * Draws each pet as a circle-cropped photo with a border overlay that depends on card status.
 * Status 0 always shows the release_pet_cannot border. Status 1 uses release_pet_can and shows it
 * only while the item is chosen. For any other status the border view keeps whatever background
 * and visibility the recycled view had.
 */
package com.norvovan.norvovan.fabu;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.fabu.bean.ChoosePetHeadBean;

import java.util.List;

public class ChoosePetHeadAdapter extends BaseQuickAdapter<ChoosePetHeadBean, BaseViewHolder> {

    public ChoosePetHeadAdapter(int layout_id, List<ChoosePetHeadBean> data) {
        super(layout_id, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChoosePetHeadBean item) {
        ImageView pet_head = helper.getView(R.id.pet_head);
        ImageView pet_border = helper.getView(R.id.pet_border);
        if (item.getCardStatus() == 0){
            pet_border.setBackgroundResource(R.drawable.release_pet_cannot);
            pet_border.setVisibility(View.VISIBLE);
        }
        if (item.getCardStatus() == 1){
            pet_border.setBackgroundResource(R.drawable.release_pet_can);
            if (item.isChoosed()){
                pet_border.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the border's space, so choosing a pet does not
                // shift the row's layout.
                pet_border.setVisibility(View.INVISIBLE);
            }
        }
        // mContext is the context held by the BaseQuickAdapter base class.
        Glide.with(mContext)
                .load(item.getPhoto())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(pet_head);
    }
}
