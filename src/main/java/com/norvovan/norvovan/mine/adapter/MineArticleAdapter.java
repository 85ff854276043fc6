/*
 * Binds the current user's own posts into list rows, switching by the entry's type among text-only
 * (0), picture grid (1) and video (2). It uses the same view ids as the feed rows. Unlike the
 * feed, it formats the creation time through DateUtils and attaches no avatar or video click
 * handlers. The view fields are reassigned on every convert call and so refer only to the row
 * bound last.
 */
package com.norvovan.norvovan.mine.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cc.shinichi.library.ImagePreview;

import com.ralravan.ming.base.utils.DateUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.bean.MineArticleBean;
import com.norvovan.norvovan.util.itemview.JzvdStdviewItem;
import com.norvovan.norvovan.util.jiugongge.NineGridView;

import java.util.List;

public class MineArticleAdapter extends BaseQuickAdapter<MineArticleBean, BaseViewHolder> {
    private ImageView mImageFollowUser;
    private ImageView mImageFollowPets;
    private TextView mTextRecylerview;
    private TextView mTextViewFollowContent;
    private TextView mTextViewFollowTime;
    private TextView mTextViewFollowName;
    private NineGridView gv_pictures;
    private JzvdStdviewItem videoplayer;
    private String informationId;
    private List<MineArticleBean> mineArticleBeans;

    /**
     * Passes the row layout and initial list to BaseQuickAdapter, which calls convert for each
     * row.
     */
    public MineArticleAdapter(int layoutResId, @Nullable List<MineArticleBean> data) {
        super(layoutResId, data);
    }


    /**
     * Looks up the row's views, fills the shared time field, then branches on type. A type outside
     * 0 to 2 only gets its time set, and other views keep whatever the recycled row showed before.
     */
    @Override
    protected void convert(BaseViewHolder helper, MineArticleBean item) {
        mImageFollowUser = helper.getView(R.id.image_follow__user);
        mImageFollowPets = helper.getView(R.id.image_follow_pets);
        mTextRecylerview = helper.getView(R.id.follow_recylerview_huati);
        mTextViewFollowContent = helper.getView(R.id.text_view_follow_content);
        mTextViewFollowTime = helper.getView(R.id.text_view_follow_time);
        mTextViewFollowName = helper.getView(R.id.text_view_follow_name);
        gv_pictures = helper.getView(R.id.gv_pictures);
        videoplayer = helper.getView(R.id.videoplayer);
        // Stored for the video branch, which passes it to the player. It is overwritten on each
        // bind.
        informationId = item.getInfo().getId();
        // The time is formatted before the branch, so every type, including unknown ones, gets the
        // DateUtils-processed value.
        mTextViewFollowTime.setText(DateUtils.dateProcessing(item.getInfo().getCreateTime()));
        //图文
        int type = item.getInfo().getType();
        // Text only: the grid and player are hidden and the content text is shown.
        if (type == 0) {
            gv_pictures.setVisibility(View.GONE);
            videoplayer.setVisibility(View.GONE);
            mTextViewFollowContent.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(item.getInfo().getMemberPhoto())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mImageFollowUser);
            // The pet avatar is visible only when its URL is non-null and non-empty. It is hidden
            // otherwise so an earlier row's pet does not stay on a recycled view.
            if (item.getInfo().getPetPhoto() != null && !"".equals(item.getInfo().getPetPhoto())) {
                mImageFollowPets.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(item.getInfo().getPetPhoto())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(mImageFollowPets);
            } else {
                mImageFollowPets.setVisibility(View.GONE);
            }
            mTextViewFollowName.setText(item.getInfo().getMemberNickname());
            mTextViewFollowContent.setText(item.getInfo().getContent());
            mTextRecylerview.setText(item.getInfo().getLabelName());
        } else if (type == 1) {
            //图片
            gv_pictures.setVisibility(View.VISIBLE);
            videoplayer.setVisibility(View.GONE);
            mTextViewFollowContent.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(item.getInfo().getMemberPhoto())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mImageFollowUser);
            if (item.getInfo().getPetPhoto() != null && !"".equals(item.getInfo().getPetPhoto())) {
                mImageFollowPets.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(item.getInfo().getPetPhoto())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(mImageFollowPets);
            } else {
                mImageFollowPets.setVisibility(View.GONE);
            }
            mTextViewFollowName.setText(item.getInfo().getMemberNickname());
            mTextViewFollowContent.setText(item.getInfo().getContent());
            mTextRecylerview.setText(item.getInfo().getLabelName());
            // The grid receives this entry's image URLs. The callback opens the preview at the
            // tapped index over the same list, so tapping the first picture starts the preview at
            // 0.
            gv_pictures.setUrls(item.getInfo().getImageList());
            gv_pictures.setCallback(new NineGridView.Callback() {
                @Override
                public void onClickPictureListener(int position, List<String> list) {
                    Log.e(TAG, "selectbyactivity");
                    ImagePreview.getInstance()
                            .setContext(mContext).setIndex(position).setImageList(list).start();
                }
            });
        } else if (type == 2) {
            //视频
            gv_pictures.setVisibility(View.GONE);
            // The player is shown and the grid hidden for video entries.
            videoplayer.setVisibility(View.VISIBLE);
            mTextViewFollowContent.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(item.getInfo().getMemberPhoto())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mImageFollowUser);
            if (item.getInfo().getPetPhoto() != null && !"".equals(item.getInfo().getPetPhoto())) {
                mImageFollowPets.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(item.getInfo().getPetPhoto())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(mImageFollowPets);
            } else {
                mImageFollowPets.setVisibility(View.GONE);
            }
            mTextViewFollowName.setText(item.getInfo().getMemberNickname());
            mTextViewFollowContent.setText(item.getInfo().getContent());
            mTextRecylerview.setText(item.getInfo().getLabelName());
            // Gives the player the video URL with an empty string and 0 as the remaining
            // arguments, then passes the entry id through setData.
            videoplayer.setUp(item.getInfo().getVideo(),
                    "", 0);
            videoplayer.setData(informationId);
            // Set on the class rather than on this instance, before the poster's scale type and
            // the row position are given to the player.
            JzvdStdviewItem.setVideoImageDisplayType(0);
            videoplayer.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            videoplayer.setItem(mContext, helper.getPosition());

            // Only the row at adapter position 0 starts playing, and only when its video URL is
            // non-null and non-empty. Other video rows wait with their cover.
            if (helper.getPosition() == 0 && item.getInfo().getVideo() != null && !"".equals(item.getInfo().getVideo())) {
                videoplayer.startVideo();
            }

            // Loads the entry's cover into the poster view after setup and any autoplay.
            Glide.with(mContext).load(item.getInfo().getCover()).into(videoplayer.posterImageView);

        }
    }
}
