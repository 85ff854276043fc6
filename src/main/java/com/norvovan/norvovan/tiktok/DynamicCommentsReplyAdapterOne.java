/*
 * Binds each DynamicCommentsBean row: a circular avatar, nickname, formatted time, content, like
 * count, a reply-count label and the like box state. It then registers the like box and the reply
 * label as child click targets, so the owning popup's OnItemChildClickListener can handle them by
 * view id.
 */
package com.norvovan.norvovan.tiktok;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralravan.ming.base.net.HttpUtils;
import com.ralravan.ming.base.utils.DateUtils;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.home.bean.DynamicCommentsBean;
import com.norvovan.norvovan.home.bean.DynamicDzBean;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:动态评论回复列表
 */
public class DynamicCommentsReplyAdapterOne extends BaseQuickAdapter<DynamicCommentsBean, BaseViewHolder> {
    /**
     * Reassigned on every bind, so it always holds the count view of the row bound last, not of
     * any particular item.
     */
    private TextView itemDianzanNum;
    private String urld = "member/cp-approval/update";

    public DynamicCommentsReplyAdapterOne(int layoutResId, List<DynamicCommentsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicCommentsBean item) {
        ImageView itemHead = helper.getView(R.id.dynamic_item_head);
        // Despite its name, itemName is the reply-count label with id dynamic_item_reply. The name
        // itself goes to dynamic_item_name.
        TextView itemName = helper.getView(R.id.dynamic_item_reply);
        CheckBox itemDianzan = helper.getView(R.id.dynamic_item_dianzan);
        itemDianzanNum = helper.getView(R.id.dynamic_item_dianzani_num);
        // Glide loads the avatar URL and crops it to a circle before putting it in the row's
        // image.
        Glide.with(mContext).load(item.getInfo().getPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(itemHead);
        helper.setText(R.id.dynamic_item_name, item.getInfo().getNickname())
                .setText(R.id.dynamic_item_time, DateUtils.dateProcessing(item.getInfo().getCreateTime()))
                .setText(R.id.dynamic_item_content, item.getInfo().getContent())
                .setText(R.id.dynamic_item_dianzani_num, item.getInfo().getApproval()+"");
        // Example: 0 hides the label, 5 shows "5条回复", and 1500 shows "999+条回复".
        int replyNum = item.getInfo().getComment();
        if(replyNum > 0) {  //如果回复数大于0，就显示条数
            itemName.setVisibility(View.VISIBLE);
            if(replyNum > 999) {
                itemName.setText("999+条回复");
            } else {
                itemName.setText(replyNum+"条回复");
            }
        } else {
            itemName.setVisibility(View.GONE);
        }

        // Both branches are needed because recycled rows keep the checked state of whatever they
        // showed before. Any status other than 1 shows as not liked.
        if (item.getInfo().getApprovalStatus() == 1) {
            itemDianzan.setChecked(true);
        } else {
            itemDianzan.setChecked(false);
        }
        // Without this registration, taps on these two views would not reach the popup's child
        // click listener.
        helper.addOnClickListener(R.id.dynamic_item_dianzan, R.id.dynamic_item_reply);

    }

    private void dyHttps(String url) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.setContext(BitmapDescriptorFactory.getContext());
        String token = SharedPreUtils.getString(BitmapDescriptorFactory.getContext(), "token");
        HashMap<String, String> headMap = new HashMap<>();
        headMap.put("User-Token", token);
        headMap.put("api-platform", "Android");
        headMap.put("Content-Type", "application/json");
        httpUtils.setHead(headMap);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        httpUtils.result(new HttpUtils.HttpListener() {
            @Override
            public void success(String str) {
                Gson gson = new Gson();
                DynamicDzBean dynamicDzBean = gson.fromJson(str, DynamicDzBean.class);
                itemDianzanNum.setText(dynamicDzBean.getApproval()+"");
            }

            @Override
            public void fail(String error) {
            }
        });
        httpUtils.putJson(url, requestBody);
    }

}
