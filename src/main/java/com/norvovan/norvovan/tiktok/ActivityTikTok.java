/*
 * Shows a vertically paged feed of short videos that starts from one content item, and handles
 * each item's like, favourite, comment, share, delete, report and follow actions. initData loads
 * the list with request code 0. success parses that list, builds the adapter and connects the
 * pager callbacks to starting and releasing the player. An item click stores the tapped position,
 * its content id and its author id in fields, then fires a request. Each request has a numeric
 * code that routes its response back through success, which reads those same fields to find the
 * row or the item to update.
 */
package com.norvovan.norvovan.tiktok;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.ceshi.jzvideo.jzvds.Jzvd;
import com.ceshi.jzvideo.tictok.JzvdStdTikTok;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.home.bean.DynamicCommentsBean;
import com.norvovan.norvovan.home.bean.DynamicDzBean;
import com.norvovan.norvovan.home.bean.DynamicStarBean;
import com.norvovan.norvovan.home.cuntom.CustomEditTextBottomPopup;
import com.norvovan.norvovan.report.ReportActivity;
import com.norvovan.norvovan.util.AlertUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTikTok extends BaseAppCompatActivity{
    private static final String TAG = "ActivityTikTok";

    private RecyclerView rvTiktok;
    private ViewPagerLayoutManager mViewPagerLayoutManager;

    /**
     * Declared here, but the counts are updated by looking up R.id.tv_commentzi and
     * R.id.shoucangzi inside the adapter row at dzPosition.
     */
    private TextView tv_commentzi, shoucangzi;

    CustomEditTextBottomPopup customEditTextBottomPopup;
    CustomListBottomPopup1 customListBottomPopup;

    private String id;
    /**
     * Content id of the item tapped most recently. It is set in the item click handler and read by
     * the comment, like, favourite, delete and report actions.
     */
    private String informationId;
    /**
     * Author id of the item tapped most recently. It is compared with meMemberId to decide whether
     * the share sheet offers deletion.
     */
    private String memberId;
    /**
     * Id of the signed-in member, read from shared preferences in initData.
     */
    private String meMemberId;

    /**
     * Passed on to the list request only when it equals "me".
     */
    private String location;

    /**
     * 评论和回复评论
     */
    private BottomSheetDialog bottomSheetDialog = null;
    private CommentDialogMutiAdapter bottomSheetAdapter;

    /**
     * 对评论和回复评论点赞
     */
    private ArrayList<DynamicCommentsBean> dynamicCommentsBeanArrayList;
    /**
     * dzPosition is the adapter position of the item tapped last. Responses 1, 2 and 3 use it to
     * find which row or list entry to update.
     */
    private int dzPosition, replyPosition;

    private TikTokAdapter mTiktokAdapter;
    private ImageView mTiktokItemImage;

    /**
     * Parsed from the code 0 response. Item clicks and the comment popup index into it by adapter
     * position.
     */
    private List<TikTokDataBean> tikTioList;

    private CustomItemPopup customItemPopup;
    /**
     * The follow control that was tapped, kept so that the code 11 response can hide it.
     */
    private FrameLayout itemFollowImageLayout;

    public static void launch(Context launchingActivity, String id, String location) {
        Intent i = new Intent(launchingActivity, ActivityTikTok.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK on Android.
        if(!(launchingActivity instanceof Activity)){
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Stored under "informationId", which initData reads back into id, not into the
        // informationId field.
        i.putExtra("informationId", id);
        i.putExtra("location", location);
        launchingActivity.startActivity(i);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tiktok;
    }

    @Override
    protected void initView() {
        rvTiktok = (RecyclerView) findViewById(R.id.rv_tiktok);
        mTiktokItemImage = findViewById(R.id.tiktok_item_image);

        // The vertical pager layout manager shows one item per page and reports page changes to
        // the listener set in success.
        mViewPagerLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        rvTiktok.setLayoutManager(mViewPagerLayoutManager);
    }

    @Override
    protected void initData() {
        meMemberId = SharedPreUtils.getString(this, "meMemberId");
        id = getIntent().getStringExtra("informationId");
        location = getIntent().getStringExtra("location");
        // Without an id, no list is requested and the adapter is never created.
        if (id != null) {
            requestVideoList(0);
        }
    }

    @Override
    public void success(int requestCode, String result) {
        super.success(requestCode, result);
        switch (requestCode) {
            case 0://视频列表数据
                if (requestCode == 0) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<TikTokDataBean>>() {
                    }.getType();
                    tikTioList = gson.fromJson(result, listType);
                    // A new adapter replaces the previous one each time a list response arrives.
                    mTiktokAdapter = new TikTokAdapter(R.layout.item_tiktok, tikTioList);
                    rvTiktok.setAdapter(mTiktokAdapter);

                    mViewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
                        @Override
                        public void onInitComplete() {
                            //自动播放第一条
                            autoPlayVideo(0);
                        }

                        @Override
                        public void onPageRelease(boolean isNext, int position) {
                            // Releases the players only when the page leaving the screen is the
                            // one currently recorded as playing.
                            if (mCurrentPosition == position) {
                                Jzvd.releaseAllVideos();
                            }
                        }

                        @Override
                        public void onPageSelected(int position, boolean bottom) {
                            // Repeated selection of the page already playing is ignored, so the
                            // video does not restart.
                            if (mCurrentPosition == position) {
                                return;
                            }
                            autoPlayVideo(position);
                            mCurrentPosition = position;
                        }
                    });

                    rvTiktok.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                        @Override
                        public void onChildViewAttachedToWindow(View view) {
                        }

                        @Override
                        public void onChildViewDetachedFromWindow(View view) {
                            // Rows without a player view are skipped.
                            Jzvd jzvdStd = (Jzvd) view.findViewById(R.id.videoplayer);
                            if (jzvdStd == null) {
                                return;
                            }
                            try {
                                // The detached row's player is released only when it holds the URL
                                // that is currently playing and that player is not in screen mode
                                // 1. Any exception from this check is caught and printed so that
                                // scrolling continues.
                                if (Jzvd.CURRENT_JZVD != null &&
                                        jzvdStd.jzDataSource != null && jzvdStd.jzDataSource.
                                        containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                                        Jzvd.releaseAllVideos();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
            case 1:
                Gson gson = new Gson();
                DynamicDzBean dynamicDzBean = gson.fromJson(result, DynamicDzBean.class);
                // getViewByPosition returns null when that row is not currently laid out, so the
                // count is updated only for a visible row.
                TextView tv = (TextView) mTiktokAdapter.getViewByPosition(rvTiktok, dzPosition, R.id.tv_commentzi);
                if (tv != null) {
                    // The empty-string prefix turns the numeric approval count into text.
                    tv.setText("" + dynamicDzBean.getApproval());
                }
                break;
            case 2:
                Gson gson2 = new Gson();
                DynamicStarBean dynamicStarBean = gson2.fromJson(result, DynamicStarBean.class);
                TextView tv2 = (TextView) mTiktokAdapter.getViewByPosition(rvTiktok, dzPosition, R.id.shoucangzi);
                if (tv2 != null) {
                    tv2.setText("" + dynamicStarBean.getCollection());
                }
                break;
            case 3:
                Gson gson3 = new Gson();
                Type listType = new TypeToken<ArrayList<DynamicCommentsBean>>() {
                }.getType();
                List<DynamicCommentsBean> commensList = gson3.fromJson(result, listType);
                // The popup receives the comments, the content id of the row at dzPosition and the
                // informationId recorded by the last click.
                customListBottomPopup = new CustomListBottomPopup1(this, commensList, tikTioList.get(dzPosition).getInfo().getId(), informationId);
                new XPopup.Builder(this)
                        .enableDrag(true)
                        .isDestroyOnDismiss(true)
                        .asCustom(customListBottomPopup)
                        .show();
                break;
            case 4:
                TikTokDataBean bean = new Gson().fromJson(result, TikTokDataBean.class);
                if (bean != null) {
                    // A follow status of 2 swaps the follow image's background to the plus
                    // drawable.
                    if (bean.getInfo().getFollowStatus() == 2) {
                        mTiktokItemImage.setBackgroundResource(R.drawable.jiahao);
                    }
                }
                break;
            case 10:
                // Code 10 follows a delete request, so the screen closes once the content is gone.
                toast("删除成功");
                finish();
                break;
            case 11:
                // Code 11 follows addFollow and hides the follow control that was tapped.
                itemFollowImageLayout.setVisibility(View.GONE);
                break;
        }
        // The listener is installed again after every response. This relies on mTiktokAdapter
        // having been created by a code 0 response earlier.
        mTiktokAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // These three fields are written before the switch, so every action below and its
                // response see the tapped item.
                memberId = tikTioList.get(position).getInfo().getMemberId();
                informationId = tikTioList.get(position).getInfo().getId();
                dzPosition = position;
                switch (view.getId()) {
                    case R.id.pinglun:
                        // Comments are fetched with code 3 from offset page. The response opens
                        // the comment popup.
                        requestCommentsData(3, page);
                        break;

                    case R.id.shoucang:
                        requestStarData();

                        break;

                    case R.id.fenxiang:
                        View viewShare = AlertUtil.alertWindow(ActivityTikTok.this, R.layout.layout_share);
                        // The delete and blacklist entry stays visible only when the item's author
                        // is the signed-in member.
                        if (!memberId.equals(meMemberId)) {
                            viewShare.findViewById(R.id.share_blacklist_dele).setVisibility(View.GONE);
                        }

                        ImageView share_delete = viewShare.findViewById(R.id.delect);
                        share_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertUtil.dismissAlert();
                            }
                        });

                        LinearLayout share_ta = viewShare.findViewById(R.id.share_ta);
                        share_ta.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each share option only shows a toast naming its target.
                                toast("宠友");
                            }
                        });

                        LinearLayout share_wchat = viewShare.findViewById(R.id.share_wchat);
                        share_wchat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toast("微信");
                            }
                        });

                        LinearLayout share_pyq = viewShare.findViewById(R.id.share_pyq);
                        share_pyq.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toast("朋友圈");
                            }
                        });

                        LinearLayout share_qq = viewShare.findViewById(R.id.share_qq);
                        share_qq.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toast("QQ");
                            }
                        });

                        LinearLayout share_weibo = viewShare.findViewById(R.id.share_weibo);
                        share_weibo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toast("微博");
                            }
                        });

                        // Deletion takes two steps: the share sheet closes, then a confirmation
                        // dialog opens, and only its confirm button calls informationDelete.
                        ImageView share_dele = viewShare.findViewById(R.id.share_dele);
                        share_dele.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertUtil.dismissAlert();
                                View view = AlertUtil.alertWindow(ActivityTikTok.this, R.layout.alert_window_version);

                                TextView tv_title = view.findViewById(R.id.text);
                                TextView tv_con = view.findViewById(R.id.text1);
                                tv_title.setText("提醒");
                                tv_con.setText("删除后你与别人\n将无法再看到该内容");

                                Button cancel = view.findViewById(R.id.button_cancel);
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AlertUtil.dismissAlert();
                                    }
                                });
                                Button determine = view.findViewById(R.id.button_determine);
                                determine.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AlertUtil.dismissAlert();
                                        informationDelete(informationId);
                                    }
                                });
                            }
                        });

                        LinearLayout share_report_layout = viewShare.findViewById(R.id.share_report_layout);
                        share_report_layout.setVisibility(View.VISIBLE);
                        share_report_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertUtil.dismissAlert();
                                // Type 0 and the current informationId become ReportActivity's
                                // type and reportId extras.
                                ActivityTikTok.this.startActivity(new Intent(ActivityTikTok.this, ReportActivity.class)
                                        .putExtra("type", 0)
                                        .putExtra("reportId", informationId));
                            }
                        });
                        break;

                    case R.id.tv_comment:
                        //赞
                        dzPosition = position;
                        // Sends approval type 0 with request code 1. The code 1 branch in success
                        // then refreshes the count label of the row at dzPosition.
                        requestApprovalData(0, 1, tikTioList.get(position).getInfo().getId());
                        break;

                    case R.id.tiktok_item_image:
                        // The clicked view has this id itself, and findViewById matches a view's
                        // own id, so this stores the clicked control.
                        itemFollowImageLayout = (FrameLayout) view.findViewById(R.id.tiktok_item_image);
                        addFollow(memberId);
                        break;
                }
            }
        });

    }

    /**
     * Declared but not read in this class.
     */
    private float slideOffset = 0f;

    /**
     * -1 means no page has been selected yet, so the first page selection always differs from it.
     */
    private int mCurrentPosition = -1;

    //自动播放第一条视频
    private void autoPlayVideo(int position) {
        // Starts the player found in the first attached child of the RecyclerView, if there is
        // one. Nothing happens before any row is attached.
        if (rvTiktok != null && rvTiktok.getChildAt(0) != null) {
            JzvdStdTikTok jzvdTikTok = rvTiktok.getChildAt(0).findViewById(R.id.videoplayer);

            if (jzvdTikTok != null) {
                jzvdTikTok.startVideoAfterPreloading();
            }
        }
    }
    /**
     * Start offset for the comment request.
     */
    private int page = 0;

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, for example by leaving full screen, the
        // activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops playback while the screen is hidden.
        Jzvd.releaseAllVideos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //respond to menu item selection
        if (id == android.R.id.home) {
            // The home arrow closes the screen, and the event is still passed to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds half away from zero. For example, with a density of 2.75, 10 dp gives 27.5 + 0.5
        // = 28 px and -10 dp gives -28 px.
        return (int) (dpValue < 0 ? -(-dpValue * scale + 0.5f) : (dpValue * scale + 0.5f));
    }

    /**
     * 拉取视频列表数据
     */
    public void requestVideoList(int requestCode) {
        setTokenHeader();
        Map<String, String> params = new HashMap<>();
        // The list always starts at offset 0 and is anchored on the item id from the intent.
        params.put("start", "0");
        params.put("informationId", id);
        if ("me".equals(location)) {
            params.put("location", location);
        }
        net(true, false).get(requestCode, "information/cp-information/video/index", params);
    }


    /**
     * content 新建内容
     */
    public void requestAddCommentsData(String info) {
        setJsonHeader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("informationId", informationId);
            jsonObject.put("content", info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // Posts with request code 5.
        net(false, false).postJson(5, "member/cp-comment/add", body);
    }

    /**
     * 点赞
     */
    public void requestApprovalData(int t, int requestCode, String id) {
        setJsonHeader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("informationId", informationId);
            jsonObject.put("type", t);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // The id parameter is not placed in the body. The body carries informationId and the
        // approval type t.
        net(false, false).putJson(requestCode, "member/cp-approval/update", body);
    }

    /**
     * 收藏
     */
    public void requestStarData() {
        setJsonHeader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("informationId", informationId);
            // Favourites are sent with type 0 and request code 2. The response refreshes the
            // favourite count on the row at dzPosition.
            jsonObject.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        net(false, false).putJson(2, "member/cp-collection/add", body);
    }

    /**
     * 拉取评论和回复评论列表数据
     */
    public void requestCommentsData(int requestCode, int start) {
        setTokenHeader();
        Map<String, String> params = new HashMap<>();
        params.put("start", start + "");
        params.put("informationId", informationId);
        // The content id comes from the informationId field, so a row must have been clicked
        // before this is called.
        net(true, false).get(requestCode, "member/cp-comment/index", params);
    }

    public void informationDelete(String id) {
        /**
         * 状态信息
         */
        setTokenHeader();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // Request code 10 makes success show a toast and finish the activity.
        net(false, false).delete(10, "information/cp-information/status", params);
    }

    private void addFollow(String followMemberId) {
        setJsonHeader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("followId", followMemberId);
            jsonObject.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // Request code 11 makes success hide the follow control stored in itemFollowImageLayout.
        net(false, false).putJson(11, "member/cp-member-follow/add", body);
    }
}
