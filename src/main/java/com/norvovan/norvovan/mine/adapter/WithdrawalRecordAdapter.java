/*
 * Renders withdrawal records through the BaseQuickAdapter library, which calls convert once per
 * row with that row's holder and record. Each row shows a fixed circle-cropped icon, the creation
 * time, the record id, a price, and a status label whose color depends on the status.
 */
package com.norvovan.norvovan.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralravan.ming.base.utils.DateUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.bean.WithDrawalBean;

import java.util.List;

public class WithdrawalRecordAdapter extends BaseQuickAdapter<WithDrawalBean, BaseViewHolder> {

    /**
     * These fields are reassigned on every convert call, so between calls they hold the views of
     * the row converted last.
     */
    private ImageView wImageWithMember;
    private TextView wTextWithTime;
    private TextView wTextWithNumber;
    private TextView wTextWithPrice;
    private TextView wTextWithPayStatus;

    public WithdrawalRecordAdapter(int layoutResId, @Nullable List<WithDrawalBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WithDrawalBean bean) {
        wImageWithMember = (ImageView) holder.getView(R.id.image_with_member);
        wTextWithTime = (TextView) holder.getView(R.id.text_with_tiem);
        wTextWithNumber = (TextView) holder.getView(R.id.text_with_number);
        wTextWithPrice = (TextView) holder.getView(R.id.text_with_price);
        wTextWithPayStatus = (TextView) holder.getView(R.id.text_with_pay_status);

        // mContext comes from the base adapter, and every row shows the same drawable.
        Glide.with(mContext).load(R.drawable.alipay)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(wImageWithMember);


        // The time text comes from the shared date helper applied to the raw creation time. In the
        // price, division binds tighter than concatenation, so the price is divided first: 2550
        // becomes 25.5 and shows as ￥25.5.
        holder.setText(R.id.text_with_tiem, "创建时间   " + DateUtils.dateProcessingDa(bean.getCreateTime()))
                .setText(R.id.text_with_number, "订单编号   " + bean.getId())
                .setText(R.id.text_with_price, "￥" + bean.getPrice() / 100.00);

        // Status 0 shows its label in opaque red, and statuses 1 and 2 show theirs in opaque blue.
        // Any other value leaves the text and color the row already had.
        if (bean.getExtractStatus() == 0) {
            wTextWithPayStatus.setText("提现失败");
            wTextWithPayStatus.setTextColor(0xffff0000);
        } else if (bean.getExtractStatus() == 1) {
            wTextWithPayStatus.setText("处理中");
            wTextWithPayStatus.setTextColor(0xff0000ff);
        } else if (bean.getExtractStatus() == 2) {
            wTextWithPayStatus.setText("提现成功");
            wTextWithPayStatus.setTextColor(0xff0000ff);
        }
    }
}
