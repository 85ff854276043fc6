/*
 * Binds each DynamicCommentsBean comment to one row of the comment list. Every displayed value
 * comes from item.getInfo(): avatar, nickname, formatted time, content, like count, reply count
 * and like state. Clicks on the like checkbox and the reply label are registered as child clicks,
 * so the code that owns the adapter handles them.
 */
package com.norvovan.norvovan.tiktok;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralravan.ming.base.utils.DateUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.home.bean.DynamicCommentsBean;

import java.util.List;

public class CustomItemPopupAdapter extends BaseQuickAdapter<DynamicCommentsBean, BaseViewHolder> {

    public CustomItemPopupAdapter(int layoutResId, @Nullable List<DynamicCommentsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DynamicCommentsBean item) {
        ImageView header = helper.getView(R.id.dynamic_item_head);
        TextView reply = helper.getView(R.id.dynamic_item_reply);
        CheckBox like = helper.getView(R.id.dynamic_item_dianzan);
        // The CircleCrop transform makes Glide draw the avatar as a circle inside the header
        // ImageView.
        Glide.with(mContext)
                .load(item.getInfo().getPhoto())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(header);
        // The like count is joined with "" so it passes as text; an int argument would pick a
        // different setText overload.
        helper.setText(R.id.dynamic_item_name, item.getInfo().getNickname())
                .setText(R.id.dynamic_item_time, DateUtils.dateProcessing(item.getInfo().getCreateTime()))
                .setText(R.id.dynamic_item_content, item.getInfo().getContent())
                .setText(R.id.dynamic_item_dianzani_num, "" + item.getInfo().getApproval());
        int comment = item.getInfo().getComment();

        // If the reply count is zero or negative, the label is hidden with GONE. Counts above 999
        // are capped: 1500 shows "999+条回复", while 12 shows "12条回复".
        if (comment > 0) {
            reply.setVisibility(View.VISIBLE);
            if (comment > 999) {
                reply.setText("999+条回复");
            } else {
                reply.setText(comment + "条回复");
            }
        } else {
            reply.setVisibility(View.GONE);
        }
        // Both branches set the state because rows are recycled; without the else, a reused row
        // would keep the previous item's checked state. Only a status of 1 counts as liked.
        if (item.getInfo().getApprovalStatus() == 1) {
            like.setChecked(true);
        } else {
            like.setChecked(false);
        }
        // This registers both views as child click targets, so their taps go to the adapter's
        // child-click listener and not to the row's item click.
        helper.addOnClickListener(R.id.dynamic_item_dianzan, R.id.dynamic_item_reply);

    }
}
