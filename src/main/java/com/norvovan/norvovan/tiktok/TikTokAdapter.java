/*
 * Binds each TikTokDataBean to a full-screen item: counters, collected and approved check states,
 * a follow badge, a round avatar, a caption, a topic label, a horizontal role icon list and a
 * looping JzvdStdTikTok video with its cover. Taps on the action boxes and the follow badge are
 * routed to the adapter's child-click listener through addOnClickListener. Back and avatar taps
 * are handled here. The view fields are overwritten on every convert call, so they refer only to
 * the most recently bound item.
 */
package com.norvovan.norvovan.tiktok;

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

import java.util.List;

public class TikTokAdapter extends BaseQuickAdapter<TikTokDataBean, BaseViewHolder> {
    private static final String TAG = "TikTokAdapter";
    JzvdStdTikTok jzvdStd;
    private ImageView iv_avatar;
    private List<TikTokDataBean> tikTioList;
    private CheckBox shoucang;
    private CheckBox fenxiang;
    private CheckBox pinglun;
    private CheckBox tv_comment;
    private Context context;
    private TextView shoucangzi;
    private TextView fenxiangzi;
    private TextView tv_commentzi;
    private TextView pinglunzi;
    private ImageView mImageFollowPets;
    private FrameLayout mTiktokItemImage;
    private TextView mTextViewFollowName;
    private TextView mTextRecylerview;
    private ImageView backImage;
    private ExpandableTextView neirong;
    private RecyclerView roleIcon;
    private BaseIconAdapter iconAdapter;

    public TikTokAdapter(int layoutResId, List<TikTokDataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TikTokDataBean tikTokDataBean) {

        jzvdStd = holder.getView(R.id.videoplayer);
        iv_avatar = holder.getView(R.id.iv_avatar);
        shoucang = holder.getView(R.id.shoucang);
        fenxiang = holder.getView(R.id.fenxiang);
        tv_comment = holder.getView(R.id.tv_comment);
        pinglun = holder.getView(R.id.pinglun);
        shoucangzi = holder.getView(R.id.shoucangzi);
        fenxiangzi = holder.getView(R.id.fenxiangzi);
        tv_commentzi = holder.getView(R.id.tv_commentzi);
        pinglunzi = holder.getView(R.id.pinglunzi);
        mImageFollowPets = holder.getView(R.id.image_follow_pets);
        mTiktokItemImage = holder.getView(R.id.tiktok_item_image);
        mTextViewFollowName = holder.getView(R.id.text_view_follow_name);
        backImage = holder.getView(R.id.image_view_back);
        neirong = holder.getView(R.id.neirong);
        mTextRecylerview = holder.getView(R.id.follow_recylerview_huati);
        roleIcon = holder.getView(R.id.view_role_icon);

        // A new layout manager and BaseIconAdapter are created on every bind, replacing whatever a
        // recycled holder had.
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        roleIcon.setLayoutManager(llm);
        iconAdapter = new BaseIconAdapter(mContext);
        roleIcon.setAdapter(iconAdapter);
        iconAdapter.setData(tikTokDataBean.getRoles());

        // Appending an empty string turns each count into text for setText.
        holder.setText(R.id.shoucangzi, tikTokDataBean.getInfo().getCollection() + "")
                .setText(R.id.tv_commentzi, tikTokDataBean.getInfo().getApproval() + "")
                .setText(R.id.pinglunzi, tikTokDataBean.getInfo().getComment() + "")
                .setText(R.id.fenxiangzi, tikTokDataBean.getInfo().getShare() + "");
        // Only a status of 1 checks the box; any other value unchecks it, which also clears a
        // state left by a recycled view.
        if (tikTokDataBean.getInfo().getCollectionStatus() == 1) {
            shoucang.setChecked(true);
        } else {
            shoucang.setChecked(false);
        }
        if (tikTokDataBean.getInfo().getApprovalStatus() == 1) {
            tv_comment.setChecked(true);
        } else {
            tv_comment.setChecked(false);
        }

        // A follow status of 2 shows the plus badge; any other value removes the background.
        if (tikTokDataBean.getInfo().getFollowStatus() == 2) {
            mTiktokItemImage.setBackgroundResource(R.drawable.jiahao);
        } else {
            mTiktokItemImage.setBackground(null);
        }

        Glide.with(mContext)
                .load(tikTokDataBean.getInfo().getMemberPhoto())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(iv_avatar);
        mTextViewFollowName.setText("@" + tikTokDataBean.getInfo().getMemberNickname());

        String neirongstring = tikTokDataBean.getInfo().getContent();
        // TextUtils.isEmpty treats null and empty text alike and hides the view; setting VISIBLE
        // in the other branch undoes a GONE left on a recycled holder.
        if (TextUtils.isEmpty(neirongstring)) {
            neirong.setVisibility(View.GONE);
        } else {
            neirong.setVisibility(View.VISIBLE);
            neirong.setText(neirongstring);
        }

        String huatiname = tikTokDataBean.getInfo().getLabelName();
        if (TextUtils.isEmpty(huatiname)) {
            mTextRecylerview.setVisibility(View.GONE);
        } else {
            mTextRecylerview.setVisibility(View.VISIBLE);
            mTextRecylerview.setText(huatiname);
        }

        // 添加  视频播放器
        JZDataSource jzDataSource = new JZDataSource(tikTokDataBean.getInfo().getVideo(), tikTokDataBean.getInfo().getTitle() + "");
        // looping is set before setUp, so the player gets a source that already loops.
        jzDataSource.looping = true;
        jzvdStd.setUp(jzDataSource, 0);
        jzvdStd.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Called through the class, so it is a static setting shared by every JzvdStdTikTok, not
        // just this one.
        JzvdStdTikTok.setVideoImageDisplayType(0);

        new VideoUtils();
        jzvdStd.setUp(jzDataSource, 0);

        // 使用Glide 加载视频封面图
        Glide.with(jzvdStd.getContext())
                .load(tikTokDataBean.getInfo().getCover() + "")
                .into(jzvdStd.posterImageView);
        // Registers these views so their taps reach the adapter's OnItemChildClickListener along
        // with the item position.
        holder.addOnClickListener(R.id.shoucang, R.id.fenxiang, R.id.pinglun, R.id.tv_comment, R.id.tiktok_item_image);


        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isInstance guards the cast, so the back button does nothing when the adapter's
                // Context is not an ActivityTikTok.
                if (ActivityTikTok.class.isInstance(mContext)) {
                    ((ActivityTikTok) mContext).finish();
                }
            }
        });

        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, OtherMineActivity.class);
                // The listener captures this item's bean, so it opens the profile for the member
                // shown here, passed under the extra key userId.
                intent.putExtra("userId", tikTokDataBean.getInfo().getMemberId());
                mContext.startActivity(intent);
            }
        });
    }
}
