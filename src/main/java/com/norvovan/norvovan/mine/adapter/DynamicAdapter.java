/*
 * Binds each post in a feed to a row with the author's round avatar and nickname, an optional pet
 * avatar, text, topic label, time, like and comment counts, and a horizontal role-icon strip.
 * convert picks the media by the post's type: 0 is text only, 1 adds a nine-cell picture grid
 * whose taps open a full-screen ImagePreview, and 2 adds a video player whose tap opens
 * ActivityTikTok with the post id. Taps on the avatar open OtherMineActivity. Taps on the like
 * checkbox and its count go to the BaseQuickAdapter child-click listener.
 */
package com.norvovan.norvovan.mine.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.ralravan.ming.base.utils.DateUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.activity.OtherMineActivity;
import com.norvovan.norvovan.mine.bean.MineDynamicBean;
import com.norvovan.norvovan.tiktok.ActivityTikTok;
import com.norvovan.norvovan.util.itemview.JzvdStdviewItem;
import com.norvovan.norvovan.util.jiugongge.NineGridView;

import java.util.List;

public class DynamicAdapter extends BaseQuickAdapter<MineDynamicBean, BaseViewHolder> {


    /**
     * Every view field below is reassigned in convert, so each one refers to the views of the most
     * recently bound row, not to a fixed row.
     */
    private TextView textViewDianzaniNumText;
    private CheckBox imageViewDianzanCheck;//点赞外框
    private TextView textViewXiaoxiNumText;//评论数
    private TextView mTextViewFollowContent;//内容
    private ImageView mImageFollowUser;//头像
    private TextView mTextViewFollowName;//名字
    private TextView mTextViewFollowTime;//时间显示
    private TextView mTextRecylerview;//话题
    private ImageView mImageFollowPets;//宠物图片
    private List<MineDynamicBean> mineDynamicBean;
    private JzvdStdviewItem videoplayer;
    private BaseIconAdapter iconAdapter;
    private RecyclerView roleIcon;
    /**
     * Set from the post id at the start of each bind and handed to the video player in the type 2
     * branch.
     */
    private String informationId;
    private NineGridView gv_pictures;

    public DynamicAdapter(int layoutResId, List<MineDynamicBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, MineDynamicBean item) {
        mImageFollowUser = helper.getView(R.id.image_follow__user);
        mImageFollowPets = helper.getView(R.id.image_follow_pets);
        mTextRecylerview = helper.getView(R.id.follow_recylerview_huati);
        mTextViewFollowContent = helper.getView(R.id.text_view_follow_content);
        mTextViewFollowTime = helper.getView(R.id.text_view_follow_time);
        mTextViewFollowName = helper.getView(R.id.text_view_follow_name);
        gv_pictures = helper.getView(R.id.gv_pictures);
        informationId = item.getInfo().getId();
        imageViewDianzanCheck = helper.getView(R.id.image_view_dianzan);
        textViewDianzaniNumText = helper.getView(R.id.text_view_dianzani_num);
        textViewXiaoxiNumText = helper.getView(R.id.text_view_xioaxi_num);
        roleIcon = helper.getView(R.id.view_role_icon);
        // A fresh horizontal manager and BaseIconAdapter on each bind keep a recycled row from
        // showing the previous post's roles.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        roleIcon.setLayoutManager(manager);
        iconAdapter = new BaseIconAdapter(mContext);
        roleIcon.setAdapter(iconAdapter);
        iconAdapter.setData(item.getRoles());

        MineDynamicBean.InfoBean info = item.getInfo();

        final int selectStatus = info.getApprovalStatus();//是否点赞状态，1表示已点赞
        int comment = info.getComment();                    //说说评论数
        final int approvalNum = info.getApproval();         //说说的点赞数量


        // Counts are shown as plain numbers, so a post with no likes shows 0.
        textViewDianzaniNumText.setText(String.valueOf(approvalNum));
        textViewXiaoxiNumText.setText(String.valueOf(comment));


        // Only an approval status of exactly 1 checks the like box; 0 or any other value clears
        // it, which also resets a recycled row.
        if (selectStatus == 1) {
            imageViewDianzanCheck.setChecked(true);
        } else {
            imageViewDianzanCheck.setChecked(false);
        }
        mTextViewFollowTime.setText(DateUtils.dateProcessing(item.getInfo().getCreateTime()));
        String memberId = item.getInfo().getMemberId();
        videoplayer = helper.getView(R.id.videoplayer);
        int type = item.getInfo().getType();//说说的类型
        // Each type branch sets all three visibilities itself. A type outside 0 to 2 reaches none
        // of them, so the grid, player, avatars, name, content and label keep whatever the row
        // showed before.
        if (type == 0) {
            gv_pictures.setVisibility(View.GONE);
            videoplayer.setVisibility(View.GONE);
            mTextViewFollowContent.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getInfo().getMemberPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mImageFollowUser);
            // The pet avatar is shown only when the pet photo is neither null nor empty; otherwise
            // it is hidden with GONE so it takes no room.
            if (item.getInfo().getPetPhoto() != null && !"".equals(item.getInfo().getPetPhoto())) {
                mImageFollowPets.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(item.getInfo().getPetPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mImageFollowPets);
            } else {
                mImageFollowPets.setVisibility(View.GONE);
            }
            mTextViewFollowName.setText(item.getInfo().getMemberNickname());
            mTextViewFollowContent.setText(item.getInfo().getContent());
            mTextRecylerview.setText(item.getInfo().getLabelName());
        } else if (type == 1) {
            //添加图片的布局
            gv_pictures.setVisibility(View.VISIBLE);
            videoplayer.setVisibility(View.GONE);
            mTextViewFollowContent.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getInfo().getMemberPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mImageFollowUser);
            if (item.getInfo().getPetPhoto() != null && !"".equals(item.getInfo().getPetPhoto())) {
                mImageFollowPets.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(item.getInfo().getPetPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mImageFollowPets);
            } else {
                mImageFollowPets.setVisibility(View.GONE);
            }
            mTextViewFollowName.setText(item.getInfo().getMemberNickname());
            mTextViewFollowContent.setText(item.getInfo().getContent());
            mTextRecylerview.setText(item.getInfo().getLabelName());
            // The grid gets this post's image list. Its callback receives the tapped index and the
            // full list, so the preview opens on the picture that was tapped, for example index 2
            // of 4.
            gv_pictures.setUrls(item.getInfo().getImageList());
            gv_pictures.setCallback((position, pictures) -> {
                Log.e(TAG, "selectbyactivity");
                ImagePreview.getInstance().
                        setContext(mContext).//上下文
                        setIndex(position).//当前点击图片的索引位置
                        setImageList(pictures).//所有要显示的图片
                        start();//开启预览
            });
        } else if (type == 2) {
            gv_pictures.setVisibility(View.GONE);
            videoplayer.setVisibility(View.VISIBLE);//视频的显示
            mTextViewFollowContent.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getInfo().getMemberPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mImageFollowUser);
            if (item.getInfo().getPetPhoto() != null && !"".equals(item.getInfo().getPetPhoto())) {
                mImageFollowPets.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(item.getInfo().getPetPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mImageFollowPets);
            } else {
                mImageFollowPets.setVisibility(View.GONE);
            }
            mTextViewFollowName.setText(item.getInfo().getMemberNickname());
            mTextViewFollowContent.setText(item.getInfo().getContent());
            mTextRecylerview.setText(item.getInfo().getLabelName());
            videoplayer.setUp(item.getInfo().getVideo(), "", 0);
            videoplayer.setData(informationId);
            JzvdStdviewItem.setVideoImageDisplayType(0);
            videoplayer.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            videoplayer.setItem(mContext, helper.getPosition());
            //列表第一个有视频时自动播放
            if (helper.getPosition() == 0 && item.getInfo().getVideo() != null && !"".equals(item.getInfo().getVideo())) {
                // Both null and empty video addresses skip autoplay, even at position 0.
                videoplayer.startVideo();
            }
            // The cover is loaded into the player's poster view, whose scale type was set to
            // CENTER_CROP just above.
            Glide.with(mContext).load(item.getInfo().getCover()).into(videoplayer.posterImageView);
            // Tapping the player opens ActivityTikTok with this post's id under the key
            // informationId, read from item at tap time rather than from the shared field.
            videoplayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ActivityTikTok.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("informationId", item.getInfo().getId());
                    mContext.startActivity(intent.putExtras(bundle));
                }
            });
        }
        // Set for every type, this opens the author's profile using the memberId captured for this
        // row.
        mImageFollowUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext,
                        OtherMineActivity.class).putExtra("userId",memberId));
            }
        });
        // Registers the like checkbox and its count as child views, so taps on either go to the
        // adapter's item-child click listener with this row's position rather than being handled
        // here.
        helper.addOnClickListener(R.id.image_view_dianzan, R.id.text_view_dianzani_num);
    }
}
