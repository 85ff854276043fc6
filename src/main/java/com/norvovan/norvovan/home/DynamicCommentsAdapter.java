/*
 * Binds one top-level comment row: a circle-cropped avatar through Glide, the name, the processed
 * time, the content, the like count, a reply-count label and the like checkbox state.
 */
package com.norvovan.norvovan.home;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralravan.ming.base.utils.DateUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.home.bean.DynamicCommentsBean;

import java.util.List;

public class DynamicCommentsAdapter extends BaseQuickAdapter<DynamicCommentsBean, BaseViewHolder> {


    public DynamicCommentsAdapter(int layoutResId, List<DynamicCommentsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicCommentsBean item) {
        ImageView headImage = (ImageView) helper.getView(R.id.dynamic_item_head);
        TextView dynamic_replyText = (TextView) helper.getView(R.id.dynamic_item_reply);
        CheckBox dianzanBox = (CheckBox) helper.getView(R.id.dynamic_item_dianzan);
        Glide.with(mContext).load(item.getInfo().getPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(headImage);

        helper.setText(R.id.dynamic_item_name, item.getInfo().getNickname())
                .setText(R.id.dynamic_item_time, DateUtils.dateProcessing(item.getInfo().getCreateTime()))
                .setText(R.id.dynamic_item_content, item.getInfo().getContent())
                .setText(R.id.dynamic_item_dianzani_num, item.getInfo().getApproval() + "");

        // The reply label is hidden at zero and capped above 999. For example, 5 shows as 5
        // followed by the suffix, and 1200 shows as "999+" followed by the suffix.
        int comment = item.getInfo().getComment();
        if (comment > 0) {
            dynamic_replyText.setVisibility(View.VISIBLE);
            if (comment > 999) {
                dynamic_replyText.setText("999+条回复");
            } else {
                dynamic_replyText.setText(comment + "条回复");
            }
        } else {
            dynamic_replyText.setVisibility(View.GONE);
        }
        // The checkbox is checked only when approvalStatus is exactly 1. Any other value unchecks
        // it, which clears state left over from a recycled row.
        if (item.getInfo().getApprovalStatus() == 1) {
            dianzanBox.setChecked(true);
        } else {
            dianzanBox.setChecked(false);
        }

        String id = item.getInfo().getId();

        // Registers both the like box and the reply label as child-click targets, so the host's
        // child-click listener receives them and can tell them apart by view id.
        helper.addOnClickListener(R.id.dynamic_item_dianzan, R.id.dynamic_item_reply);
    }
}
