/*
 * Lists pets from NewsMemberPetVipBean.NoBuyInsuranceBean with a circular photo and the pet's
 * name; unlike the bought list, it shows no end time.
 */
package com.norvovan.norvovan.mine.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.bean.NewsMemberPetVipBean;

import java.util.List;

public class NewsMemberVipNotBuyAdapter extends BaseQuickAdapter<NewsMemberPetVipBean.NoBuyInsuranceBean, BaseViewHolder> {

    /**
     * Overwritten by each convert, so it refers only to the row bound most recently.
     */
    private ImageView nBuyNotInsuranceIcon;

    public NewsMemberVipNotBuyAdapter(int layoutResId, @Nullable List<NewsMemberPetVipBean.NoBuyInsuranceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsMemberPetVipBean.NoBuyInsuranceBean item) {
        nBuyNotInsuranceIcon = helper.getView(R.id.buy_not_insurance_icon);
        //宠物头像
        Glide.with(mContext)
                .load(item.getPetPhoto())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(nBuyNotInsuranceIcon);
        // A null name leaves the TextView empty, since TextView treats null text as empty.
        helper.setText(R.id.buy_not_insurance_name, item.getPetName());
    }
}
