/*
 * Shows a vertically paged, full-screen video feed with like, collect, comment, follow, share,
 * delete and report actions on each item. initData reads the stored member id and asks for the
 * first page, and every network reply comes back through success(), which branches on the request
 * code. Code 0 rebuilds the list and adapter and wires the paging and detach listeners that start
 * and release playback; code 6 appends the next page. An item click first records memberId,
 * informationId and dzPosition in fields, and the later request and its reply (codes 1, 2, 3 and
 * 5) read those fields. Back navigation releases all players and restores the host activity's tab
 * state.
 */
package com.norvovan.norvovan.home;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseFragment;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.ceshi.jzvideo.jzvds.Jzvd;
import com.ceshi.jzvideo.jzvds.JzvdStd;
import com.ceshi.jzvideo.tictok.JzvdStdTikTok;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.norvovan.norvovan.MainActivity;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.home.adapter.TiktokFragmentAdapter;
import com.norvovan.norvovan.home.bean.DynamicCommentsBean;
import com.norvovan.norvovan.home.bean.DynamicDzBean;
import com.norvovan.norvovan.home.bean.DynamicStarBean;
import com.norvovan.norvovan.home.cuntom.CustomEditTextBottomPopup;
import com.norvovan.norvovan.report.ReportActivity;
import com.norvovan.norvovan.tiktok.CustomListBottomPopup1;
import com.norvovan.norvovan.tiktok.OnViewPagerListener;
import com.norvovan.norvovan.tiktok.TikTokDataBean;
import com.norvovan.norvovan.tiktok.ViewPagerLayoutManager;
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

/**
 * 抖音视频Fragment
 */
public class TiktokFragment extends BaseFragment {
    private TiktokFragmentAdapter tiktokFragmentAdapter;
    private SmartRefreshLayout tFragmentSmartRefresh;
    private RecyclerView tRvFragmentTiktok;
    private JzvdStdTikTok tVideoPlayer;
    private FrameLayout itemFollowImageLayout;
    /**
     * Feed items in adapter order: request code 0 replaces the whole list and code 6 appends to
     * it, so a click position indexes straight into it.
     */
    private List<TikTokDataBean> tikTioList;
    /**
     * 记录正在播放的position
     */
    private int mCurrentPosition = -1;

    private ViewPagerLayoutManager mViewPagerLayoutManager;
    /**
     * Kept as a field so a reload can remove the previous detach listener before adding a new one;
     * without that, each refresh would stack another handler.
     */
    private RecyclerView.OnChildAttachStateChangeListener childAttachListener;
    private ImageView tImageViewBackTiktok;
    /**
     * The click handler fills memberId, informationId and dzPosition before it sends an item
     * request; replies for codes 1, 2 and 5 use dzPosition to find the row to update.
     */
    private String memberId;
    private String informationId;
    private String meMemberId;
    private int dzPosition;
    CustomListBottomPopup1 customListBottomPopup;
    CustomEditTextBottomPopup customEditTextBottomPopup;
    /**
     * page is sent as the comment list's start value, while start is the 1-based feed page number
     * used by requestVideoList.
     */
    int page = 0;
    int start = 1;

    @Override
    protected void initData() {
        // Read before the first request so the share dialog can tell whether the tapped post
        // belongs to the current user.
        meMemberId = SharedPreUtils.getString(getContext(), "meMemberId");
        // Request code 0 tells success() to replace the list rather than append to it.
        requestVideoList(0);
    }


    @Override
    protected void initView(View view) {

        tRvFragmentTiktok = (RecyclerView) get(R.id.rv_fragment_tiktok);

        tImageViewBackTiktok = (ImageView) get(R.id.image_view_back_tiktok);
        tVideoPlayer = (JzvdStdTikTok) get(R.id.videoplayer);
        // The layout manager reports init, page-selected and page-released events; success() hooks
        // those events to start and stop playback.
        mViewPagerLayoutManager = new ViewPagerLayoutManager(getActivity(), OrientationHelper.VERTICAL);
        tRvFragmentTiktok.setLayoutManager(mViewPagerLayoutManager);
        tFragmentSmartRefresh = (SmartRefreshLayout) get(R.id.fragment_smart_refresh);
        tFragmentSmartRefresh.setRefreshHeader(new ClassicsHeader(getContext()));
        tFragmentSmartRefresh.setRefreshFooter(new ClassicsFooter(getContext()));
        tFragmentSmartRefresh.setEnableLoadmore(true);//开启加载功能
        tFragmentSmartRefresh.setEnableRefresh(true);//开启刷新功能


        // Load-more moves start forward and uses code 6 so the reply is appended; refresh resets
        // start to 1 and uses code 0 so the reply replaces the list. Both indicators are also
        // stopped again in success().
        tFragmentSmartRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                start++;
                requestVideoList(6);
                tFragmentSmartRefresh.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                start = 1;
                requestVideoList(0);
                tFragmentSmartRefresh.finishRefresh();
            }
        });
    }

    /**
     * 播放列表中当前可见的视频
     */
    private void autoPlayVideo(int position) {

        // The position argument is not used: the player is looked up in child index 0 of the
        // RecyclerView, which relies on the paging layout keeping only the current page at the
        // first child slot.
        if (tRvFragmentTiktok != null && tRvFragmentTiktok.getChildAt(0) != null) {

            JzvdStdTikTok jzvdStd = (JzvdStdTikTok) tRvFragmentTiktok.getChildAt(0).findViewById(R.id.videoplayer);
            if (jzvdStd != null) {
                jzvdStd.startVideoAfterPreloading();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tiktok;
    }


    @Override
    public void success(int requestCode, String response) {
        // Both indicators are stopped whichever request finished, because success() serves every
        // request code.
        super.success(requestCode, response);
        tFragmentSmartRefresh.finishRefresh();
        tFragmentSmartRefresh.finishLoadmore();

        if (requestCode == 0) {
            // Code 0: a fresh list and a new adapter, so any earlier scroll state and row views
            // are dropped.
            tikTioList = new Gson().fromJson(response, new TypeToken<ArrayList<TikTokDataBean>>() {
            }.getType());

            tiktokFragmentAdapter = new TiktokFragmentAdapter(R.layout.item_tiktok_fragment, tikTioList);
            tRvFragmentTiktok.setAdapter(tiktokFragmentAdapter);

            // Replaces any previously set pager listener, so reloads do not duplicate callbacks.
            mViewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {

                @Override
                public void onInitComplete() {


                    autoPlayVideo(0);
                }

                @Override
                public void onPageRelease(boolean isNext, int position) {


                    // Only the page recorded as playing triggers a release; a page that scrolls
                    // away unplayed leaves playback alone.
                    if (mCurrentPosition == position) {
                        Jzvd.releaseAllVideos();
                    }
                }

                @Override
                public void onPageSelected(int position, boolean isBottom) {
                    // Selecting the page that is already playing returns early, so the video is
                    // not restarted.
                    if (mCurrentPosition == position) {
                        return;
                    }

                    autoPlayVideo(position);
                    mCurrentPosition = position;
                }
            });
            if (childAttachListener != null) {
                tRvFragmentTiktok.removeOnChildAttachStateChangeListener(childAttachListener);
            }
            // When a row leaves the window, playback stops only if that row's data source contains
            // the URL of the globally current player and that player's screen value is not 1; a
            // player in screen mode 1 keeps running. Lookup failures are caught and printed.
            childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {

                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    Jzvd jzvd = view.findViewById(R.id.videoplayer);
                    if (jzvd != null) {
                        try {
                            if ((Jzvd.CURRENT_JZVD != null) && (jzvd.jzDataSource != null) && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                                if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                                    Jzvd.releaseAllVideos();
                                }

                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    }
                }
            };
            tRvFragmentTiktok.addOnChildAttachStateChangeListener(childAttachListener);


        } else if (requestCode == 1) {
            // Code 1: the like count is written into the row at dzPosition; getViewByPosition
            // gives null when that row is not laid out, hence the check.
            DynamicDzBean dynamicDzBean = new Gson().fromJson(response, DynamicDzBean.class);

            TextView textViewpraise = (TextView) tiktokFragmentAdapter.getViewByPosition(tRvFragmentTiktok, dzPosition, R.id.tv_commentzi);
            if (textViewpraise != null) {
                textViewpraise.setText(dynamicDzBean.getApproval() + "");
            }

        } else if (requestCode == 2) {
            // Code 2: same pattern for the collection count, again keyed by dzPosition from the
            // last click.
            DynamicStarBean dynamicStarBean = new Gson().fromJson(response, DynamicStarBean.class);

            TextView textViewshoucang = (TextView) tiktokFragmentAdapter.getViewByPosition(tRvFragmentTiktok, dzPosition, R.id.shoucangzi);
            if (textViewshoucang != null) {
                textViewshoucang.setText(dynamicStarBean.getCollection() + "");
            }

        } else if (requestCode == 3) {

            // Code 3: follow succeeded, so the follow view captured at click time is hidden.
            itemFollowImageLayout.setVisibility(View.GONE);
        } else if (requestCode == 4) {
            toast("删除成功");
            // After a deletion succeeds, the list is loaded again from the first page.
            start = 1;
            requestVideoList(0);
        } else if (requestCode == 5) {
            // Code 5: the comment list opens in a draggable bottom popup that is destroyed on
            // dismiss, given the item id and informationId for later posting.
            List<DynamicCommentsBean> dynamicCommentsBean = new Gson().fromJson(response, new TypeToken<ArrayList<DynamicCommentsBean>>() {
            }.getType());

            customListBottomPopup = new CustomListBottomPopup1(getActivity(), dynamicCommentsBean, tikTioList.get(dzPosition).getInfo().getId(), informationId);
            new XPopup.Builder(getActivity())
                    .enableDrag(true)
                    .isDestroyOnDismiss(true)
                    .asCustom(customListBottomPopup)
                    .show();
        } else if (requestCode == 6) {
            // Code 6: the next page is appended to the existing list and the adapter is told to
            // redraw everything.
            Type type = new com.google.gson.reflect.TypeToken<List<TikTokDataBean>>() {

            }.getType();
            List<TikTokDataBean> tikTokDataBeanss = new Gson().fromJson(response, type);
            tikTioList.addAll(tikTokDataBeanss);
            tiktokFragmentAdapter.notifyDataSetChanged();

        }
        // The item click listener is set again after every reply, replacing the previous one; it
        // reads tikTioList by position, so it must stay in step with the adapter's data.
        tiktokFragmentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // These fields are set before the switch, so every action below, including delete
                // and report, targets the tapped item.
                memberId = tikTioList.get(position).getInfo().getMemberId();
                informationId = tikTioList.get(position).getInfo().getId();
                dzPosition = position;
                switch (view.getId()) {
                    case R.id.image_view_back_tiktok:

                        jump();

                        break;
                    case R.id.tv_comment:
                        dzPosition = position;


                        // Type 0 is sent with reply code 1, so success() updates the like count
                        // text.
                        requestApprovalData(0, 1, tikTioList.get(position).getInfo().getId());
                        break;
                    case R.id.pinglun:
                        // Asks for comments with code 5; the popup opens only when that reply
                        // arrives.
                        requestCommentsData(5, page);
                        break;
                    case R.id.shoucang:
                        requestStarData();
                        break;
                    case R.id.tiktok_item_image:
                        // View.findViewById also matches the view itself, so this stores the
                        // tapped follow view for the code 3 reply to hide.
                        itemFollowImageLayout = (FrameLayout) view.findViewById(R.id.tiktok_item_image);

                        addFollow(memberId);
                        break;
                    case R.id.fenxiang:
                        View view1 = AlertUtil.alertWindow(getContext(), R.layout.layout_share);
                        // The delete and blacklist section is hidden unless the post's owner id
                        // equals the stored current-member id.
                        if (!memberId.equals(meMemberId)) {

                            LinearLayout linearLayout = view1.findViewById(R.id.share_blacklist_dele);
                            linearLayout.setVisibility(View.GONE);
                        }
                        view1.findViewById(R.id.delect).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                AlertUtil.dismissAlert();
                            }
                        });
                        view1.findViewById(R.id.share_ta).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Each share target only shows a toast with its name; no sharing
                                // request is sent.
                                toast("宠友");
                            }
                        });
                        view1.findViewById(R.id.share_wchat).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                toast("微信");
                            }
                        });
                        view1.findViewById(R.id.share_pyq).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                toast("朋友圈");
                            }
                        });
                        view1.findViewById(R.id.share_qq).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                toast("QQ");
                            }
                        });
                        view1.findViewById(R.id.share_weibo).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                toast("微博");
                            }
                        });

                        //清除动态
                        view1.findViewById(R.id.share_dele).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlertUtil.dismissAlert();
                                View popupWindow = AlertUtil.alertWindow(getContext(), R.layout.alert_window_version);
                                TextView view2 = (TextView) popupWindow.findViewById(R.id.text);
                                TextView view3 = (TextView) popupWindow.findViewById(R.id.text1);
                                view2.setText("提醒");
                                view3.setText("删除后你与别人\n将无法再看到该内容");
                                popupWindow.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {

                                        AlertUtil.dismissAlert();
                                    }
                                });
                                popupWindow.findViewById(R.id.button_determine).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        AlertUtil.dismissAlert();
                                        informationDelete(informationId);

                                    }
                                });
                            }
                        });
                        // The report row is always made visible, for one's own posts too, and
                        // opens ReportActivity with type 0 and the post id.
                        LinearLayout linearLayout = view1.findViewById(R.id.share_report_layout);
                        linearLayout.setVisibility(View.VISIBLE);
                        linearLayout.setOnClickListener(new View.OnClickListener() {


                            @Override
                            public void onClick(View view) {
                                AlertUtil.dismissAlert();
                                startActivity(new Intent(getContext(), ReportActivity.class).putExtra("type", 0).putExtra("reportId", informationId));
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Back leaves the feed the same way as the in-item back button.
     */
    public void onBackPressed() {
        jump();
    }

    private void jump() {
        // The tab recorded in the host's lastIndexId is checked again; players are released after
        // the branches in every case, so playback stops even when no tab id matches.
        if (((MainActivity) getActivity()).lastIndexId == R.id.button) {
            JzvdStd.releaseAllVideos();
            ((MainActivity) getActivity()).button.setChecked(true);
        } else if (((MainActivity) getActivity()).lastIndexId == R.id.button3) {
            JzvdStd.releaseAllVideos();
            ((MainActivity) getActivity()).button3.setChecked(true);
        } else if (((MainActivity) getActivity()).lastIndexId == R.id.button4) {
            JzvdStd.releaseAllVideos();
            ((MainActivity) getActivity()).button4.setChecked(true);
        }
        JzvdStd.releaseAllVideos();
        ((MainActivity) getActivity()).radio.setVisibility(View.VISIBLE);
    }

    //视频列表请求
    public void requestVideoList(int requestCode) {
        // Sends the current start page and a fixed "home" location as a GET; the caller's request
        // code decides whether the reply replaces or extends the list.
        setTokenHeader();
        Map map = new HashMap<String, String>();
        map.put("start", start + "");
        map.put("location", "home");
        net(true, false)
                .get(requestCode, "information/cp-information/video/index", map);
    }

    //点赞请求
    public void requestApprovalData(int type, int code, String id) {
        // The JSON body carries the informationId field set by the last click and the given type,
        // and is sent as a PUT under the given reply code.
        setJsonHeader();
        JSONObject object = new JSONObject();
        try {
            object.put("informationId", informationId);
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        net(false, false)
                .putJson(code, "member/cp-approval/update", body);
    }

    //收藏
    public void requestStarData() {
        // Always type 0 with reply code 2, for the post in informationId.
        setJsonHeader();
        JSONObject object = new JSONObject();
        try {
            object.put("informationId", informationId);
            object.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        net(false, false)
                .putJson(2, "member/cp-collection/add", body);
    }

    public void informationDelete(String id) {
        // Deletes the post by id under code 4; success() then toasts and reloads from page 1.
        setTokenHeader();
        Map map = new HashMap<String, String>();
        map.put("id", id);
        net(true, false).
                delete(4, "information/cp-information/status", map);
    }

    private void addFollow(String followId) {
        // Follows the given member with type 0 under code 3; the reply hides the stored follow
        // view.
        setJsonHeader();
        JSONObject object = new JSONObject();
        try {
            object.put("followId", followId);
            object.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        net(false, false)
                .putJson(3, "member/cp-member-follow/add", body);
    }

    public void requestCommentsData(int requestCode, int start) {
        // The start parameter shadows the feed's start field, so the comment page comes from the
        // argument, not from the feed paging.
        setTokenHeader();
        Map map = new HashMap<String, String>();
        map.put("start", start + "");
        map.put("informationId", informationId);
        net(true, false)
                .get(requestCode, "member/cp-comment/index", map);
    }
}
