/*
 * Binds one feed post from a ListBean into a list row and picks its layout from the post's info
 * type: text only, a picture grid, or a video player. Each time convert runs, it reassigns the
 * view fields to the row being bound. It fills the avatar, counts, like state, time and role
 * icons, then shows or hides the grid and player for that type. The avatar opens the poster's
 * profile. Taps on the like box and like count are only registered as child clicks, so the
 * adapter's item-child-click listener does the liking.
 */
package com.norvovan.norvovan.home;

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
import java.util.Map;

/**
 * 精选动态列表
 */
public class SelectdyNewsAdapter extends BaseQuickAdapter<ListBean, BaseViewHolder> {
    private  String url = "member/cp-approval/update";



    private Map<String, String> map;

    private String informationId;
    private JzvdStdviewItem videoplayer;
    private ListBean item;
    ImageView listItemBtn;
    private NineGridView gv_pictures;

    ImageView imageView;
    FrameLayout listItemContainer;


    //id 控件
    private ImageView mImageFollowUser;
    /**
     * convert reassigns these view fields every time, so between calls they point at the views of
     * the row bound last, not at any fixed row.
     */
    private ImageView mImageFollowPets;
    private TextView mTextRecylerview;
    private TextView mTextViewFollowContent;
    private TextView mTextViewFollowTime;
    private TextView mTextViewFollowName;
    private CheckBox imageViewDianzanCheck;

    private TextView textViewDianzaniNumText;//赞
    private TextView textViewXiaoxiNumText;//留言

    private ImageView imageRoleCon;//角色
    private RecyclerView roleIcon;//角色

    private BaseIconAdapter iconAdapter;//角色

    /**
     * layoutResId is the row layout inflated for every item; data becomes the adapter's backing
     * list.
     */
    public SelectdyNewsAdapter(int layoutResId, List<ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListBean item) {

        mImageFollowUser = helper.getView(R.id.image_follow__user);
        mImageFollowPets = helper.getView(R.id.image_follow_pets);
        mTextRecylerview = helper.getView(R.id.follow_recylerview_huati);
        mTextViewFollowContent = helper.getView(R.id.text_view_follow_content);
        mTextViewFollowTime = helper.getView(R.id.text_view_follow_time);
        mTextViewFollowName = helper.getView(R.id.text_view_follow_name);
        gv_pictures = helper.getView(R.id.gv_pictures);
        imageViewDianzanCheck = helper.getView(R.id.image_view_dianzan);

        textViewDianzaniNumText = helper.getView(R.id.text_view_dianzani_num);
        textViewXiaoxiNumText = helper.getView(R.id.text_view_xioaxi_num);

        roleIcon = helper.getView(R.id.view_role_icon);


        // The like count is turned into text by string concatenation, because an int passed to
        // setText would be read as a resource id.
        helper.setText(R.id.text_view_dianzani_num,item.getInfo().getApproval()+"");


        /**
         * 角色
         */
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // The role icons scroll sideways. A new BaseIconAdapter is made on each bind, replacing
        // whatever a recycled row held, so roles never carry over from another post.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        roleIcon.setLayoutManager(layoutManager);
        iconAdapter = new BaseIconAdapter(mContext);
        roleIcon.setAdapter(iconAdapter);
        iconAdapter.setData(item.getRoles());

        // Kept in a field because the video branch hands it to the player through setData.
        informationId = item.getInfo().getId();

        //当前状态赞数id
        ListBean.InfoBean infoBean = item.getInfo();
        int approvalStatus = infoBean.getApprovalStatus();//1：点赞
        int comment = infoBean.getComment();//留言数
        int approval = infoBean.getApproval();
        textViewDianzaniNumText.setText(approval+"");
        textViewXiaoxiNumText.setText(comment+"");
        // Both branches set the box explicitly. A recycled row keeps its old checked state, so
        // setting only the liked case would leave stale ticks on other posts.
        if (approvalStatus==1){
            imageViewDianzanCheck.setChecked(true);
        }else{
            imageViewDianzanCheck.setChecked(false);
        }


        /**
         * 发帖时间
         */
        mTextViewFollowTime.setText(DateUtils.dateProcessing(item.getInfo().getCreateTime()));


        //播放器
        videoplayer=helper.getView(R.id.videoplayer);
        // Copied into an effectively final local so the avatar click listener below can capture
        // this row's member id.
        String memberId = item.getInfo().getMemberId();

        //0：文字 1：图片 2：视频
        int type = item.getInfo().getType();
        // Each branch sets the grid, player and content visibility itself, because reused rows
        // keep the last binding's visibility. A type other than 0, 1 or 2 touches none of these
        // views and leaves them as they were.
        if(type==0){

            gv_pictures.setVisibility(View.GONE);
            videoplayer.setVisibility(View.GONE);
            mTextViewFollowContent.setVisibility(View.VISIBLE);

            Glide.with(mContext).load(item.getInfo().getMemberPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mImageFollowUser);
            // A null or empty pet photo hides the pet avatar. Otherwise the avatar is shown and
            // loaded with a circle crop, like the member avatar.
            if(item.getInfo().getPetPhoto()==null||"".equals(item.getInfo().getPetPhoto())) {
                mImageFollowPets.setVisibility(View.GONE);
            }else{
                mImageFollowPets.setVisibility(View.VISIBLE);
                //宠物头像
                Glide.with(mContext).load(item.getInfo().getPetPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mImageFollowPets);
            }
            mTextViewFollowName.setText(item.getInfo().getMemberNickname());//用户昵称
            mTextViewFollowContent.setText(item.getInfo().getContent());//用户内容
            mTextRecylerview.setText(item.getInfo().getLabelName());

        }else if(type==1){
            gv_pictures.setVisibility(View.VISIBLE);
            videoplayer.setVisibility(View.GONE);
            mTextViewFollowContent.setVisibility(View.VISIBLE);

            Glide.with(mContext).load(item.getInfo().getMemberPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mImageFollowUser);
            Glide.with(mContext).load(item.getInfo().getPetPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mImageFollowPets);
            if(item.getInfo().getPetPhoto()==null||"".equals(item.getInfo().getPetPhoto())) {
                mImageFollowPets.setVisibility(View.GONE);
            }else{
                mImageFollowPets.setVisibility(View.VISIBLE);//宠物头像
                Glide.with(mContext).load(item.getInfo().getPetPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mImageFollowPets);
            }
            mTextViewFollowName.setText(item.getInfo().getMemberNickname());//用户昵称
            mTextViewFollowContent.setText(item.getInfo().getContent());//用户内容
            mTextRecylerview.setText(item.getInfo().getLabelName());
            // The grid gets this post's image URLs. A tap opens ImagePreview at the tapped index
            // over the same list the grid passes back.
            gv_pictures.setUrls(item.getInfo().getImageList());
            gv_pictures.setCallback(new NineGridView.Callback() {

                @Override
                public void onClickPictureListener(int position, List<String> urls) {
                    Log.e(TAG,"selectbyactivity");
                    ImagePreview.getInstance()
                            .setContext(mContext)
                            .setIndex(position)
                            .setImageList(urls)
                            .start();
                }
            });
        }else if(type==2){
            gv_pictures.setVisibility(View.GONE);
            videoplayer.setVisibility(View.VISIBLE);
            mTextViewFollowContent.setVisibility(View.VISIBLE);

            Glide.with(mContext).load(item.getInfo().getMemberPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mImageFollowUser);
            if(item.getInfo().getPetPhoto()==null||"".equals(item.getInfo().getPetPhoto())) {
                mImageFollowPets.setVisibility(View.GONE);
            }else{
                mImageFollowPets.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(item.getInfo().getPetPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mImageFollowPets);//宠物头像
            }
            mTextViewFollowName.setText(item.getInfo().getMemberNickname());//用户昵称
            mTextViewFollowContent.setText(item.getInfo().getContent());//用户内容
            mTextRecylerview.setText(item.getInfo().getLabelName());

            // Points the player at this post's video with an empty title, then passes the post id
            // to the player.
            videoplayer.setUp(item.getInfo().getVideo(), "", 0);
            videoplayer.setData(informationId);
            // This is a static call, so it sets the display type on the player class as a whole,
            // not just on this row's player.
            JzvdStdviewItem.setVideoImageDisplayType(0);
            videoplayer.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            videoplayer.setItem(mContext, helper.getPosition());
            //第一条有视频时自动播放
            if(helper.getPosition()==0&&item.getInfo().getVideo()!=null&&!"".equals(item.getInfo().getVideo())){
                // Only the row at adapter position 0 starts by itself, and only with a non-null,
                // non-empty video. For example, position 0 with video "" does not start, and
                // position 3 never does.
                videoplayer.startVideo();
            }
            // The cover is loaded into the poster view after setup, so it shows until playback
            // begins.
            Glide.with(mContext).load(item.getInfo().getCover()).into(videoplayer.posterImageView);
        }

        // The listener is replaced on each bind, so the captured memberId always belongs to the
        // post now in this row.
        mImageFollowUser.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                mContext.startActivity(new Intent(mContext, OtherMineActivity.class).putExtra("userId",memberId));

            }
        });

        // Both the like checkbox and the count text report as child clicks. Whoever registers the
        // adapter's item-child-click listener handles liking; convert itself sends nothing.
        helper.addOnClickListener(R.id.image_view_dianzan,R.id.text_view_dianzani_num);

    }
}
