/*
 * Binds one reply row for CustomListBottomPopup: the avatar, name, time, content, like count, like
 * checkbox and an optional reply-to name.
 */
package com.norvovan.norvovan.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class DynamicCommentsReplyAdapter extends BaseQuickAdapter<DynamicCommentsBean, BaseViewHolder> {

    public DynamicCommentsReplyAdapter(int layoutId, List<DynamicCommentsBean> data) {
        super(layoutId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, DynamicCommentsBean item) {
        ImageView headImage = (ImageView) helper.getView(R.id.dynamic_reply_item_head);
        LinearLayout dz_parent = (LinearLayout)helper.getView(R.id.dynamic_reply_dz_parent);
        TextView dianzaNumText = (TextView) helper.getView(R.id.dynamic_reply_item_dianzani_num);
        TextView content = (TextView) helper.getView(R.id.dynamic_item_reply_content);
        CheckBox dianzanBox = (CheckBox) helper.getView(R.id.dynamic_reply_item_dianzan);
        TextView bindName = (TextView) helper.getView(R.id.dynamic_reply_item_bind_name);
        LinearLayout bindNameLayout = (LinearLayout) helper.getView(R.id.dynamic_reply_item_content_layout);
        DynamicCommentsBean.InfoBean info = item.getInfo();
        Glide.with(mContext)
                .load(item.getInfo().getPhoto())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(headImage);
        // The chained setText first writes the raw approval count. The check below then overwrites
        // it only when the count exceeds 999.
        helper.setText(R.id.dynamic_reply_item_name, item.getInfo().getNickname())
                .setText(R.id.dynamic_reply_item_time, DateUtils.dateProcessing(item.getInfo().getCreateTime()))
                .setText(R.id.dynamic_item_reply_content, item.getInfo().getContent())
                .setText(R.id.dynamic_reply_item_dianzani_num, item.getInfo().getApproval() + "");
        int approval = item.getInfo().getApproval();
        // For example, 1200 becomes "999+", while 0 or a negative value keeps the raw number
        // written above.
        if (approval > 0) {
            if(approval >999){
                dianzaNumText.setText("999+");
            }else {
                dianzaNumText.setText(approval+"");
            }
        }

        if (item.getInfo().getApprovalStatus() == 1) {
            dianzanBox.setChecked(true);
        } else {
            dianzanBox.setChecked(false);
        }

        //回复名字展示
        String tid = info.getTid();
        String pid = info.getPid();

        // The reply-to name is shown when tid or pid is empty or when they differ. Replies posted
        // from the popup's bottom input send tid as both values, so they show no reply-to name.
        if(TextUtils.isEmpty(tid)||TextUtils.isEmpty(pid)||!tid.equals(pid)){
            bindNameLayout.setVisibility(View.VISIBLE);
            bindName.setText(info.getBindMemberNickname());
        }else {
            bindNameLayout.setVisibility(View.GONE);
        }
        // Only the like box is a child-click target, which matches the single id
        // CustomListBottomPopup checks. Taps elsewhere on the row fall through to the item click
        // and long-click listeners.
        helper.addOnClickListener(R.id.dynamic_reply_item_dianzan);
    }
}
