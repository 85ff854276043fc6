/*
 * Binds each TikTokDataBean to a video page through BaseQuickAdapter's convert callback. For each
 * item it looks up the row's views and fills a horizontal role-icon list. It then sets the
 * collection, approval, comment and share counters, the checked state of the collection and
 * approval boxes, the follow-frame background, the nickname, the content and the topic label.
 * Last, it sets up a looping JzvdStdTikTok player with the cover as its poster. Taps on the action
 * views go to the adapter's child-click listener, while an avatar tap opens OtherMineActivity for
 * the post's member.
 */
package com.norvovan.norvovan.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ceshi.jzvideo.jzvds.JZDataSource;
import com.ceshi.jzvideo.tictok.JzvdStdTikTok;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.activity.OtherMineActivity;
import com.norvovan.norvovan.mine.adapter.BaseIconAdapter;
import com.norvovan.norvovan.tiktok.TikTokDataBean;
import com.norvovan.norvovan.tiktok.VideoUtils;

import java.util.List;

/**
 * The view fields below are overwritten on every convert call, so outside convert they point at
 * whichever row was bound last, not at any particular item.
 */
public class TiktokFragmentAdapter extends BaseQuickAdapter<TikTokDataBean, BaseViewHolder> {
    private static final String TAG = "TikTokAdapter";
    private CheckBox shoucang;//收藏
    private CheckBox fenxiang;//分享
    private CheckBox tv_comment;//点赞
    private CheckBox pinglun;//评论

    private TextView mingzi;  //名字
    private ExpandableTextView neirong;  //内容


    private RecyclerView roleIcon;  //播放的角色
    private BaseIconAdapter iconAdapter;

    //数字收藏周分享周点赞周消息
    private TextView shoucangzi;//赞收藏
    private TextView fenxiangzi;//赞分享
    private TextView tv_commentzi;//赞点赞
    private TextView pinglunzi;//评论数


    private Context context;//获取context
    private ImageView backImage;  //返回lin

    private ImageView ImageViewBackTiktok;//返回按钮


    private TextView mTextRecylerview; //话题标签one
    //头像，视频背景
    private ImageView iv_avatar;
    JzvdStdTikTok jzvdStd;//视频
    private ImageView mImageFollowPets;//头像
    private FrameLayout mTiktokItemImage;//判断添加按钮
    private TextView mTextViewFollowName;  //名字
    private List<TikTokDataBean> tikTioList;

    public TiktokFragmentAdapter(int layoutResId, List<TikTokDataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TikTokDataBean item) {
        // Every view is fetched again from helper here, because all rows share these same fields.
        jzvdStd = helper.getView(R.id.videoplayer);//视频背景
        iv_avatar = helper.getView(R.id.iv_avatar);//头像
        shoucang = helper.getView(R.id.shoucang);//收藏
        fenxiang = helper.getView(R.id.fenxiang);//分享
        tv_comment = helper.getView(R.id.tv_comment);//点赞
        pinglun = helper.getView(R.id.pinglun);//评论

        shoucangzi = helper.getView(R.id.shoucangzi);//赞收藏
        fenxiangzi = helper.getView(R.id.fenxiangzi);//赞分享
        tv_commentzi = helper.getView(R.id.tv_commentzi);//赞点赞
        pinglunzi = helper.getView(R.id.pinglunzi);//评论数

        mImageFollowPets = helper.getView(R.id.image_follow_pets);//头像
        mTiktokItemImage = helper.getView(R.id.tiktok_item_image);//判断添加按钮
        backImage = helper.getView(R.id.image_view_back);//返回lin
        ImageViewBackTiktok = helper.getView(R.id.image_view_back_tiktok);//返回按钮
        mTextViewFollowName = helper.getView(R.id.text_view_follow_name);  //名字
        neirong = helper.getView(R.id.neirong);  //内容
        mTextRecylerview = helper.getView(R.id.follow_recylerview_huati); //话题
        //播放的角色
        roleIcon = helper.getView(R.id.view_role_icon);
        // A new horizontal layout manager and BaseIconAdapter are created on each bind, so the
        // role list never keeps icons from a recycled row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        roleIcon.setLayoutManager(layoutManager);

        iconAdapter = new BaseIconAdapter(mContext);
        roleIcon.setAdapter(iconAdapter);
        iconAdapter.setData(item.getRoles());

        // Each counter becomes text by appending an empty string; for example, a share count of 7
        // is shown as "7".
        helper.setText(R.id.shoucangzi, item.getInfo().getCollection() + "")
                .setText(R.id.tv_commentzi, item.getInfo().getApproval() + "")
                .setText(R.id.pinglunzi, item.getInfo().getComment() + "")
                .setText(R.id.fenxiangzi, item.getInfo().getShare() + "");

        // Both branches set the state because a recycled CheckBox keeps its old check; only a
        // status of exactly 1 counts as collected, and any other value clears it.
        if (item.getInfo().getCollectionStatus()==1){
            shoucang.setChecked(true);
        }else {
            shoucang.setChecked(false);
        }

        if (item.getInfo().getApprovalStatus()==1){
            tv_comment.setChecked(true);
        }else {
            tv_comment.setChecked(false);
        }
        // A follow status of 2 puts the jiahao drawable on the frame; any other status removes its
        // background.
        if (item.getInfo().getFollowStatus()==2){
            mTiktokItemImage.setBackgroundResource(R.drawable.jiahao);
        }else {
            mTiktokItemImage.setBackground(null);
        }

        //取出头像
        Glide.with(mContext)
                .load(item.getInfo().getMemberPhoto())//图片链接
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(iv_avatar);
//简介名字
        mTextViewFollowName.setText("@" + item.getInfo().getMemberNickname());//名字
        //简介内容
        String neirong0 = item.getInfo().getContent();
        // TextUtils.isEmpty treats null and an empty string alike, so a post without content hides
        // the view instead of showing blank text.
        if (TextUtils.isEmpty(neirong0)) {
            neirong.setVisibility(View.GONE);
        } else {
            neirong.setVisibility(View.VISIBLE);
            neirong.setText(neirong0);
        }


        //话题
        String huati0 = item.getInfo().getLabelName();//话题
        // The topic label follows the same rule: a null or empty label name hides the view.
        if (TextUtils.isEmpty(huati0)) {
            mTextRecylerview.setVisibility(View.GONE);
        } else {
            mTextRecylerview.setVisibility(View.VISIBLE);
            mTextRecylerview.setText(huati0);
        }


        //获取试频
        JZDataSource jzDataSource = new JZDataSource(item.getInfo().getVideo(), item.getInfo().getTitle() + "");
        // Looping makes the clip restart when it ends; the title passed above is getTitle() plus
        // an empty string, so a null title becomes the text "null".
        jzDataSource.looping = true;//循环播放

        jzvdStd.setUp(jzDataSource, JzvdStdTikTok.SCREEN_NORMAL);
        //相当于jzvdStd.posterImageView，封面图
        jzvdStd.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        JzvdStdTikTok.setVideoImageDisplayType(JzvdStdTikTok.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);

        new VideoUtils();
        jzvdStd.setUp(jzDataSource, JzvdStdTikTok.SCREEN_NORMAL);
        // Prefixing an empty string turns a null cover into the string "null" before Glide loads
        // it into the poster view.
        Glide.with(jzvdStd.getContext()).load("" + item.getInfo().getCover()).into(jzvdStd.posterImageView);


        // These ids are registered with BaseQuickAdapter so taps on them reach the item-child
        // click listener set on this adapter, which gets the tapped view and the position.
        helper.addOnClickListener(R.id.shoucang, R.id.fenxiang, R.id.pinglun, R.id.tv_comment
                , R.id.tiktok_item_image, R.id.image_view_back_tiktok, R.id.videoplayer);

        // The avatar handles its own click outside the child-click route and opens
        // OtherMineActivity with the post's memberId as the userId extra.
        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, OtherMineActivity.class).putExtra("userId", item.getInfo().getMemberId()));
            }
        });
    }
}
