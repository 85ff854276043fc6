/*
 * Binds each ListBean row of a BaseQuickAdapter list to a hot-news item layout. For each row,
 * convert looks up six views and fills them from the row's info object: title, summary, label
 * name, a formatted creation time and a view count. It also loads the cover image through Glide,
 * cropped to a circle.
 */
package com.norvovan.norvovan.home.news.adapter;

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
import com.norvovan.norvovan.home.homeBean.ListBean;

import java.util.List;

public class HotAdapter extends BaseQuickAdapter<ListBean, BaseViewHolder> {

    /**
     * These view fields are reassigned on every convert call, so between calls they point only at
     * the views of the row bound last.
     */
    private TextView mTextViewHotTitle;
    private TextView mTextViewHotSubTitle;
    private TextView mTextViewHotTopics;
    private TextView mTextViewHotTime;
    private TextView mTextViewHotBrowse;
    private ImageView mImageViewHotThecover;

    public HotAdapter(int layoutResId, @Nullable List<ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ListBean items) {
        mTextViewHotTitle = helper.getView(R.id.hot_adapter_layout_item);
        mTextViewHotSubTitle = helper.getView(R.id.text_view_hot_subtitle);
        mTextViewHotTopics = helper.getView(R.id.text_view_hot_topics);
        mTextViewHotTime = helper.getView(R.id.text_view_hot_time);
        mTextViewHotBrowse = helper.getView(R.id.text_view_hot_browse);
        mImageViewHotThecover = helper.getView(R.id.image_view_hot_thecover);

        mTextViewHotTitle.setText(items.getInfo().getTitle());
        mTextViewHotSubTitle.setText(items.getInfo().getSummary());
        mTextViewHotTopics.setText(items.getInfo().getLabelName());
        // The raw creation-time string goes through DateUtils.dateProcessing before display rather
        // than being shown as it is.
        String time = items.getInfo().getCreateTime();
        mTextViewHotTime.setText(DateUtils.dateProcessing(time));
        // The view count is concatenated with a fixed Chinese suffix, so a pv of 12 shows as "12"
        // followed by that suffix.
        mTextViewHotBrowse.setText(items.getInfo().getPv() + "浏览");
        // mContext comes from BaseQuickAdapter; CircleCrop crops the loaded cover to a circle
        // before Glide sets it on the image view.
        Glide.with(mContext)
                .load(items.getInfo().getCover())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(mImageViewHotThecover);

    }
}
