/*
 * Shows each NewsMembercenterBean.PetInfoBean as a circular avatar that Glide loads from its photo
 * url, with no text or click handling.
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
import com.norvovan.norvovan.mine.bean.NewsMembercenterBean;

import java.util.List;

public class NewsMemberPetIconAdapter extends BaseQuickAdapter<NewsMembercenterBean.PetInfoBean, BaseViewHolder> {

    /**
     * Points at the row bound last, because convert looks the view up again each time.
     */
    private ImageView dImageNewsPetavatar;

    //选择标记
    private List<Boolean> isClicks;
    //选择位置
    private int position;

    public NewsMemberPetIconAdapter(int layoutResId, @Nullable List<NewsMembercenterBean.PetInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsMembercenterBean.PetInfoBean item) {
        // On a recycled row, the earlier load into this view is replaced by the new request.
        dImageNewsPetavatar = helper.getView(R.id.image_news_petavatar);
        //宠物头像
        Glide.with(mContext)
                .load(item.getPhoto())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(dImageNewsPetavatar);
    }
}
