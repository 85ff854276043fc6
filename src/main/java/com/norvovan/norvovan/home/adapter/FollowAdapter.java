/*
 * Binds feed posts (ListBean) into the rows of a BaseQuickAdapter list. convert is called once per
 * row and fills the avatars, nickname, time, text, topic label, role icons, like state and counts.
 * The post's info type picks the media: 0 is text only, 1 adds a nine-grid of pictures that opens
 * a full-screen preview on tap, and 2 shows an inline video player with a cover image. Row views
 * are kept in adapter fields that each convert call reassigns, so these fields hold the views of
 * whichever row was bound last.
 */
package com.norvovan.norvovan.home.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.norvovan.norvovan.home.homeBean.ListBean;
import com.norvovan.norvovan.mine.activity.OtherMineActivity;
import com.norvovan.norvovan.mine.adapter.BaseIconAdapter;
import com.norvovan.norvovan.util.itemview.JzvdStdviewItem;
import com.norvovan.norvovan.util.jiugongge.NineGridView;

import java.util.List;

public class FollowAdapter extends BaseQuickAdapter<ListBean,BaseViewHolder> {
    /**
     * These view fields are shared by all rows: each convert call points them at the holder being
     * bound, so after binding they refer only to the last row's views.
     */
    private NineGridView gv_pictures;
    private JzvdStdviewItem videoplayer;
    private ImageView mImageFollowUser;
    private ImageView mImageFollowPets;
    private TextView mTextViewFollowName;
    private TextView mTextViewFollowTime;
    private TextView mTextViewFollowContent;
    ImageView imageView;
    FrameLayout listItemContainer;
    ImageView listItemBtn;
    private RecyclerView roleIcon;
    private BaseIconAdapter iconAdapter;
    private TextView mTextRecylerview;
    private ListBean item;
    private String informationId;
    private CheckBox imageViewDianzanCheck;
    private TextView textViewDianzaniNumText;
    private TextView textViewXiaoxiNumText;

    /**
     * layoutResId is the row layout BaseQuickAdapter inflates for every item, and data is the list
     * it binds from and counts.
     */
    public FollowAdapter(int layoutResId, List<ListBean> data) {
        super(layoutResId, data);

    }

    /**
     * Called for each row as it is bound, recycled holders included. Values set here replace
     * whatever the previous post left in the same views.
     */
    @Override
    protected void convert(BaseViewHolder helper, ListBean item) {
        // 头像、内容、图片/视频、评论、点赞
        mImageFollowUser = helper.getView(R.id.image_follow__user);
        mImageFollowPets =helper. getView(R.id.image_follow_pets);
        mTextRecylerview =helper. getView(R.id.follow_recylerview_huati);
        mTextViewFollowContent =helper. getView(R.id.text_view_follow_content);
        mTextViewFollowTime = helper.getView(R.id.text_view_follow_time);
        mTextViewFollowName = helper.getView(R.id.text_view_follow_name);
        gv_pictures =helper.getView(R.id.gv_pictures);
        // Read before the type branches because the type 2 branch passes it to the video player.
        informationId = item.getInfo().getId();
        imageViewDianzanCheck =helper.getView(R.id.image_view_dianzan);
        textViewDianzaniNumText =helper.getView(R.id.text_view_dianzani_num);
        textViewXiaoxiNumText =helper.getView(R.id.text_view_xioaxi_num);
        roleIcon =helper. getView(R.id.view_role_icon);
        // A fresh horizontal LinearLayoutManager and BaseIconAdapter are built on every bind,
        // replacing those of a recycled row, and then filled with this post's roles.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        roleIcon.setLayoutManager(linearLayoutManager);
        iconAdapter = new BaseIconAdapter(mContext);
        roleIcon.setAdapter(iconAdapter);
        iconAdapter.setData(item.getRoles());
        ListBean.InfoBean info = item.getInfo();
        // approvalStatus 1 checks the like box, and any other value, such as 0 or 2, clears it.
        // Both branches matter because a recycled CheckBox otherwise keeps its old state.
        int ownerStatus = info.getApprovalStatus();
        int comment = info.getComment();
        int approval = info.getApproval();
        // Counts are shown as decimal strings: approval 15 gives "15". Passing the int straight to
        // setText would be read as a resource id instead.
        textViewDianzaniNumText.setText(String.valueOf(approval));
        textViewXiaoxiNumText.setText(String.valueOf(comment));
        if(ownerStatus == 1){
            imageViewDianzanCheck.setChecked(true);

        } else {
            imageViewDianzanCheck.setChecked(false);
        }
        mTextViewFollowTime.setText(DateUtils.dateProcessing(item.getInfo().getCreateTime()));
        videoplayer = helper.getView(R.id.videoplayer);
        // Read once here so the avatar click listener below can capture it as an effectively final
        // local.
        String memberId = item.getInfo().getMemberId();
        int type = item.getInfo().getType();
        // 动态类型
        if (type == 0) {
            gv_pictures.setVisibility(View.GONE);
            videoplayer.setVisibility(View.GONE);
            mTextViewFollowContent.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getInfo().getMemberPhoto())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mImageFollowUser);
            // The pet avatar is hidden when the photo is null or empty, and otherwise shown
            // circle-cropped. Both branches are needed so a recycled row does not show another
            // post's pet.
            if(item.getInfo().getPetPhoto() == null || "".equals(item.getInfo().getPetPhoto())){
                mImageFollowPets.setVisibility(View.GONE);
            }else{
                mImageFollowPets.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(item.getInfo().getPetPhoto())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mImageFollowPets);
            }
            mTextViewFollowName.setText(item.getInfo().getMemberNickname());
            mTextViewFollowContent.setText(item.getInfo().getContent());
            mTextRecylerview.setText(item.getInfo().getLabelName());
        } else if (type == 1) {
            // Picture posts show the nine-grid, hide the player, and fill the grid from
            // getImageList.
            gv_pictures.setVisibility(View.VISIBLE);
            videoplayer.setVisibility(View.GONE);
            mTextViewFollowContent.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getInfo().getMemberPhoto())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mImageFollowUser);
            if(item.getInfo().getPetPhoto() == null || "".equals(item.getInfo().getPetPhoto())){
                mImageFollowPets.setVisibility(View.GONE);
            }else{
                mImageFollowPets.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(item.getInfo().getPetPhoto())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mImageFollowPets);
            }
            mTextViewFollowName.setText(item.getInfo().getMemberNickname());
            mTextViewFollowContent.setText(item.getInfo().getContent());
            mTextRecylerview.setText(item.getInfo().getLabelName());
            gv_pictures.setUrls(item.getInfo().getImageList());

            gv_pictures.setCallback(new NineGridView.Callback() {
                @Override
                public void onClickPictureListener(int index,List<String> pictures) {
                    Log.e(TAG, "selectbyactivity");
                    // A tap opens ImagePreview at the tapped index over the full picture list, so
                    // index 2 starts on the third picture.
                    ImagePreview.getInstance().setContext(mContext)
                            .setIndex(index)
                            .setImageList(pictures)
                            .start();

                }
            });
        } else if (type == 2) {
            // Video posts hide the grid, show the player, and set it up with the post's video URL.
            gv_pictures.setVisibility(View.GONE);
            videoplayer.setVisibility(View.VISIBLE);
            mTextViewFollowContent.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getInfo().getMemberPhoto())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mImageFollowUser);
            if(item.getInfo().getPetPhoto() == null || "".equals(item.getInfo().getPetPhoto())){
                mImageFollowPets.setVisibility(View.GONE);
            }else{
                mImageFollowPets.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(item.getInfo().getPetPhoto())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mImageFollowPets);
            }
            mTextViewFollowName.setText(item.getInfo().getMemberNickname());
            mTextViewFollowContent.setText(item.getInfo().getContent());
            mTextRecylerview.setText(item.getInfo().getLabelName());
            videoplayer.setUp(item.getInfo().getVideo(),
                    "", 0);
            // The post id is handed to the player alongside its URL.
            videoplayer.setData(informationId);
            JzvdStdviewItem.setVideoImageDisplayType(0);
            // The poster is center-cropped to fill the player area.
            videoplayer.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            videoplayer.setItem(mContext, helper.getPosition()
            );
            // Only the row at position 0 with a non-null, non-empty video URL starts playing on
            // bind. A video post at position 3, for example, only shows its cover until tapped.
            if (helper.getPosition() == 0 && item.getInfo().getVideo()!= null && !"".equals(item.getInfo().getVideo()) ) {
                videoplayer.startVideo();
            }
            // The cover image is loaded into the player's own poster view.
            Glide.with(mContext).load(item.getInfo().getCover())
                    .into(videoplayer.posterImageView);
        }
        // Set after the branches, so every row, whatever its type, starts OtherMineActivity with
        // this post's member id as "userId".
        mImageFollowUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, OtherMineActivity.class).putExtra("userId",memberId));
            }
        });
        // Registers the like box and the like count as child clicks, so the
        // OnItemChildClickListener set on this adapter receives them. Nothing here changes the
        // count itself.
        helper.addOnClickListener(R.id.image_view_dianzan, R.id.text_view_dianzani_num);
    }
}
