/*
 * Binds article entries into rows showing title, summary, label, creation time and view count.
 * Type decides only whether a cover image appears: type 1 shows it, loaded through Glide with a
 * circle crop. The view fields are refreshed on each convert call and refer to the row bound last.
 */
package com.norvovan.norvovan.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.bean.MineArticleBean;

import java.util.List;

public class MineCollenttonAdapter extends BaseQuickAdapter<MineArticleBean, BaseViewHolder> {
    private TextView hotLayoutItem;
    private TextView hotViewSubtitle;
    private TextView hotViewTopics;
    private TextView hotViewTime;
    private TextView hotViewBrowse;
    private ImageView hotViewThecover;

    public MineCollenttonAdapter(int layoutResId, @Nullable List<MineArticleBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineArticleBean item) {
        // Despite its name, this field is a TextView, and it is filled with the entry title.
        hotLayoutItem = helper.getView(R.id.hot_adapter_layout_item);
        hotViewSubtitle = helper.getView(R.id.text_view_hot_subtitle);
        hotViewTopics = helper.getView(R.id.text_view_hot_topics);
        hotViewTime = helper.getView(R.id.text_view_hot_time);
        hotViewBrowse = helper.getView(R.id.text_view_hot_browse);
        hotViewThecover = helper.getView(R.id.image_view_hot_thecover);

        //图文
        int type = item.getInfo().getType();
        // Entries other than type 1 hide the cover so a recycled row does not keep an earlier entry's image.
        if (type != 1) {
            hotViewThecover.setVisibility(View.GONE);
            hotLayoutItem.setText(item.getInfo().getTitle());
            hotViewSubtitle.setText(item.getInfo().getSummary());
            hotViewTopics.setText(item.getInfo().getLabelName());
            hotViewTime.setText(item.getInfo().getCreateTime());
            // The view count is joined to a fixed suffix by string concatenation. A pv of 12
            // becomes "12浏览".
            hotViewBrowse.setText(item.getInfo().getPv() + "浏览");
        } else if (type == 1) {
            // Type 1 makes the cover visible again, because a recycled row may have hidden it for
            // another type.
            hotViewThecover.setVisibility(View.VISIBLE);
            hotLayoutItem.setText(item.getInfo().getTitle());
            hotViewSubtitle.setText(item.getInfo().getSummary());
            hotViewTopics.setText(item.getInfo().getLabelName());
            hotViewTime.setText(item.getInfo().getCreateTime());
            hotViewBrowse.setText(item.getInfo().getPv() + "浏览");
            // The cover is cropped to a circle, like the avatars in the other adapters.
            Glide.with(mContext).load(item.getInfo().getCover()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(hotViewThecover);
        }
    }
}
