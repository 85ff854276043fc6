/*
 * Binds a feed entry into each row of a BaseQuickAdapter list, choosing among text-only,
 * picture-grid and video layouts by the entry's integer type. Each convert call looks up the row's
 * views, stores them in shared fields and fills them from the item, so those fields describe only
 * the row bound most recently. Avatars are loaded through Glide with a circle crop. Picture taps
 * open a full-screen preview, video taps open ActivityTikTok with the entry id, and avatar taps
 * open OtherMineActivity for the poster's member id.
 */
package com.norvovan.norvovan.mine.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.home.homeBean.ListBean;
import com.norvovan.norvovan.mine.activity.OtherMineActivity;
import com.norvovan.norvovan.tiktok.ActivityTikTok;
import com.norvovan.norvovan.util.itemview.JzvdStdviewItem;
import com.norvovan.norvovan.util.jiugongge.NineGridView;

import java.util.List;

public class DynamicFragmentAdapter extends BaseQuickAdapter<ListBean,BaseViewHolder> {

    /**
     * These view fields are overwritten at the start of every convert call, so between calls they
     * point at whichever row was bound last. Click listeners must read from captured locals or
     * from the item, not from these fields.
     */
    private ImageView mImageFollowUser;
    private ImageView mImageFollowPets;
    private TextView mTextRecylerview;
    private TextView mTextViewFollowContent;
    private TextView mTextViewFollowTime;
    private TextView mTextViewFollowName;
    private NineGridView gv_pictures;
    private JzvdStdviewItem videoplayer;
    /**
     * Id of the entry bound most recently. The type 2 branch passes it to the video player.
     */
    private String informationId;
    ImageView listItemBtn;
    ImageView imageView;
    FrameLayout listItemContainer;
    /**
     * Hands the row layout and the initial list to BaseQuickAdapter, which inflates that layout
     * for each row and calls convert to fill it.
     */
    public DynamicFragmentAdapter(int layoutResId, @Nullable List<ListBean> data) {
        super(layoutResId, data);
    }

    /**
     * Type 0 hides both the picture grid and the player. Type 1 shows the grid and type 2 shows
     * the player. Each branch sets the visibility of every view it uses, so a recycled row does
     * not keep the previous entry's layout.
     */
    @Override
    protected void convert(BaseViewHolder helper, ListBean item) {
        mImageFollowUser = helper.getView(R.id.image_follow__user);
        mImageFollowPets = helper.getView(R.id.image_follow_pets);
        mTextRecylerview = helper.getView(R.id.follow_recylerview_huati);
        mTextViewFollowContent = helper.getView(R.id.text_view_follow_content);
        mTextViewFollowTime = helper.getView(R.id.text_view_follow_time);
        mTextViewFollowName = helper.getView(R.id.text_view_follow_name);
        gv_pictures = helper.getView(R.id.gv_pictures);
        videoplayer=helper.getView(R.id.videoplayer);

        informationId = item.getInfo().getId();
        // Captured as a final local so the avatar listener attached at the end opens this row's
        // member even after later binds move the shared fields on.
        final String memberId = item.getInfo().getMemberId();
        //图文
        int type = item.getInfo().getType();
        if (type== 0){
            gv_pictures.setVisibility(View.GONE);
            videoplayer.setVisibility(View.GONE);
            mTextViewFollowContent.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(item.getInfo().getMemberPhoto())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mImageFollowUser);
            // The pet avatar is shown only for a non-null, non-empty URL. Setting GONE in the else
            // branch stops a recycled row from showing an earlier entry's pet.
            if (item.getInfo().getPetPhoto() != null && !"".equals(item.getInfo().getPetPhoto())){
                mImageFollowPets.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(item.getInfo().getPetPhoto())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(mImageFollowPets);
            }else {
                mImageFollowPets.setVisibility(View.GONE);
            }
            mTextViewFollowTime.setText(item.getInfo().getCreateTime());
            mTextViewFollowName.setText(item.getInfo().getMemberNickname());
            mTextViewFollowContent.setText(item.getInfo().getContent());
            mTextRecylerview.setText(item.getInfo().getLabelName());
        }else if (type== 1){
            //图片
            gv_pictures.setVisibility(View.VISIBLE);
            videoplayer.setVisibility(View.GONE);
            mTextViewFollowContent.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(item.getInfo().getMemberPhoto())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mImageFollowUser);
            if (item.getInfo().getPetPhoto() != null && !"".equals(item.getInfo().getPetPhoto())){
                mImageFollowPets.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(item.getInfo().getPetPhoto())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(mImageFollowPets);
            }else {
                mImageFollowPets.setVisibility(View.GONE);
            }
            mTextViewFollowTime.setText(item.getInfo().getCreateTime());
            mTextViewFollowName.setText(item.getInfo().getMemberNickname());
            mTextViewFollowContent.setText(item.getInfo().getContent());
            mTextRecylerview.setText(item.getInfo().getLabelName());
            // The grid gets the URL list first, then a callback. On a tap it receives the tapped
            // index and the list, and the preview opens at that index. For example, tapping the
            // third picture passes 2.
            gv_pictures.setUrls(item.getInfo().getImageList());
            gv_pictures.setCallback(new NineGridView.Callback() {
                @Override
                public void onClickPictureListener(int position, List<String> list) {
                    Log.e(TAG, "selectbyactivity" );
                    ImagePreview.getInstance()
                            .setContext(mContext).setIndex(position).setImageList(list).start();
                }
            });
        }else if (type==2){
            //视频
            gv_pictures.setVisibility(View.GONE);
            videoplayer.setVisibility(View.VISIBLE);
            mTextViewFollowContent.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(item.getInfo().getMemberPhoto())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mImageFollowUser);
            if (item.getInfo().getPetPhoto() != null && !"".equals(item.getInfo().getPetPhoto())){
                mImageFollowPets.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(item.getInfo().getPetPhoto())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(mImageFollowPets);
            }else {
                mImageFollowPets.setVisibility(View.GONE);
            }
            mTextViewFollowTime.setText(item.getInfo().getCreateTime());
            mTextViewFollowName.setText(item.getInfo().getMemberNickname());
            mTextViewFollowContent.setText(item.getInfo().getContent());
            mTextRecylerview.setText(item.getInfo().getLabelName());
            // Gives the player this entry's video URL, with an empty string and 0 as the other two
            // arguments.
            videoplayer.setUp(item.getInfo().getVideo(),
                    "", 0);
            videoplayer.setData(informationId);
            // Called on the class rather than on this player instance.
            JzvdStdviewItem.setVideoImageDisplayType(0);
            videoplayer.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            videoplayer.setItem(mContext,helper.getPosition());

            // Autoplay happens only for the row at adapter position 0 whose video URL is non-null
            // and non-empty. A video row at position 2 only shows its cover until tapped.
            if (helper.getPosition()==0&&item.getInfo().getVideo()!=null&&!"".equals(item.getInfo().getVideo())){
                videoplayer.startVideo();
            }

            // The cover is loaded into the player's poster view after setUp and the optional
            // start.
            Glide.with(mContext).load(item.getInfo().getCover()).into( videoplayer.posterImageView);

            // The id is read from the captured item, not from informationId, because by the time
            // of the tap that field holds whichever row was bound last.
            videoplayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //动弹详情
                    Bundle bundle = new Bundle();
                    bundle.putString("informationId", item.getInfo().getId());
                    mContext.startActivity(new Intent(mContext, ActivityTikTok.class).putExtras(bundle));

                }
            });
        }
        // Attached for every type, including types outside 0 to 2. It sends the captured memberId
        // as the "userId" extra.
        mImageFollowUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, OtherMineActivity.class)
                        .putExtra("userId",memberId));
            }
        });
    }
}
