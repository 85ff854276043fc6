/*
 * Binds each MineDynamicBean into one feed row, choosing a text-only, picture-grid or video layout
 * from the info type and showing a status label. The view fields and informationId are overwritten
 * on every convert call, so they only point at the last row bound, and anything a listener needs
 * later is first copied into a local. A picture tap opens a full-screen preview at the tapped
 * index. A video tap starts ActivityTikTok with the post id in its extras.
 */
package com.norvovan.norvovan.mine.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cc.shinichi.library.ImagePreview;

import com.ralravan.ming.base.utils.DateUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.bean.MineDynamicBean;
import com.norvovan.norvovan.tiktok.ActivityTikTok;
import com.norvovan.norvovan.util.itemview.JzvdStdviewItem;
import com.norvovan.norvovan.util.jiugongge.NineGridView;

import java.util.List;

public class MineDynamicAdapter extends BaseQuickAdapter<MineDynamicBean, BaseViewHolder> {


    /**
     * Views of the row currently being bound, reassigned on each convert rather than kept per row.
     */
    private TextView mTextViewFollowContent;
    private TextView mTextViewFollowTime;
    private NineGridView gv_pictures;
    private JzvdStdviewItem videoplayer;
    private TextView viewStatusText;

    private List<MineDynamicBean> mineDynamicBean;

    /**
     * Id of the post bound most recently, shared by all rows and overwritten on each bind.
     */
    private String informationId;
    public MineDynamicAdapter(int layoutResId, @Nullable List<MineDynamicBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineDynamicBean item) {

        mTextViewFollowContent = helper.getView(R.id.text_view_follow_content);
        mTextViewFollowTime = helper.getView(R.id.text_view_follow_time);
        gv_pictures = helper.getView(R.id.gv_pictures);

        MineDynamicBean.InfoBean info = item.getInfo();

        viewStatusText = helper.getView(R.id.view_status);
        int status = info.getStatus();
        // Only status 0 and 1 change the label; any other value leaves the visibility and text
        // that a recycled row had before.
        if (status == 0){viewStatusText.setVisibility(View.GONE);}else if (status == 1){viewStatusText.setVisibility(View.VISIBLE);viewStatusText.setText("审核中");}


        mTextViewFollowTime.setText(DateUtils.dateProcessing(item.getInfo().getCreateTime()));
        item.getInfo().getMemberId();

        videoplayer = helper.getView(R.id.videoplayer);
        informationId = item.getInfo().getId();

        //0 代表文字
        //1 代表图文
        //2 代表视频
        int type = item.getInfo().getType();
        // Each branch sets the visibility of all three content views because rows are recycled; a
        // type outside 0 to 2 sets none of them and keeps the previous row's layout.
        if (type == 0) {
            gv_pictures.setVisibility(View.GONE);
            videoplayer.setVisibility(View.GONE);
            mTextViewFollowContent.setVisibility(View.VISIBLE);

            mTextViewFollowContent.setText(item.getInfo().getContent());


        } else if (type == 1) {
            gv_pictures.setVisibility(View.VISIBLE);
            videoplayer.setVisibility(View.GONE);
            //需要执行图文的显示
            mTextViewFollowContent.setVisibility(View.VISIBLE);
            mTextViewFollowContent.setText(item.getInfo().getContent());
            gv_pictures.setUrls(item.getInfo().getImageList());
            // The callback receives the tapped index and the url list, so the preview opens on
            // that image; for example, index 2 of four urls shows the third picture.
            gv_pictures.setCallback(new NineGridView.Callback() {
                @Override
                public void onClickPictureListener(int index, List<String> urls) {
                    ImagePreview.getInstance()
                            .setContext(mContext)
                            .setIndex(index)
                            .setImageList(urls)
                            .start();
                }
            });

        } else if (type == 2) {
            //这里需要执行视频的显示
            gv_pictures.setVisibility(View.GONE);
            videoplayer.setVisibility(View.VISIBLE);

            mTextViewFollowContent.setVisibility(View.VISIBLE);
            mTextViewFollowContent.setText(item.getInfo().getContent());


            // The video url is passed with an empty title and a mode of 0.
            videoplayer.setUp(item.getInfo().getVideo(), "", 0);
            videoplayer.setData(informationId);
            JzvdStdviewItem.setVideoImageDisplayType(0);

            videoplayer.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            videoplayer.setItem(mContext, helper.getPosition());


            //默认是第一个播放视频  其他不播放
            if (helper.getPosition() == 0) {
                String video = item.getInfo().getVideo();
                if (video != null && !"".equals(video)) {
                    //播放视频
                    videoplayer.startVideo();
                }
            }

            // The cover fills the poster view, which was set to center-crop above; a recycled
            // row's earlier load into it is replaced.
            Glide.with(mContext).load(item.getInfo().getCover()).into(videoplayer.posterImageView);
            // Copied into a final local because later binds overwrite the informationId field;
            // reading the field on click would send the id of whichever row was bound last.
            final String clickedInformationId = informationId;
            videoplayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ActivityTikTok.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("informationId", clickedInformationId);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

        }

    }

}
