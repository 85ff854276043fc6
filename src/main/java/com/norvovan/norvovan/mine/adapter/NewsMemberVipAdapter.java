/*
 * Lists pets from NewsMemberPetVipBean.BuyInsuranceBean, each row showing a circular photo, the
 * pet's name and its end time as given.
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

public class NewsMemberVipAdapter extends BaseQuickAdapter<NewsMemberPetVipBean.BuyInsuranceBean, BaseViewHolder> {

    /**
     * Reassigned on each convert, so it only points at the last row's icon.
     */
    private ImageView iBuyInsuranceIcon;

    public NewsMemberVipAdapter(int layoutResId, @Nullable List<NewsMemberPetVipBean.BuyInsuranceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsMemberPetVipBean.BuyInsuranceBean item) {
        iBuyInsuranceIcon = helper.getView(R.id.buy_insurance_icon);
        //宠物头像
        Glide.with(mContext)
                .load(item.getPetPhoto())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(iBuyInsuranceIcon);
        // setText on BaseViewHolder returns the holder, which lets the two text updates chain; the
        // end time string is shown without reformatting.
        helper.setText(R.id.buy_insurance_name, item.getPetName())
                .setText(R.id.buy_insurance_time, item.getEndTime());
    }
}
