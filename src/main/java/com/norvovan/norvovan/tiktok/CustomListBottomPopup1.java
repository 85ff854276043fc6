/*
 * Shows a bottom sheet with a paged list of comments for one information id. The list comes from
 * the caller and is the same object the adapter displays. Scrolling past the end loads more pages
 * into that list. Tapping a row opens an input popup that posts a reply. The reply-count child
 * opens a nested popup with that comment's thread fetched from the server, the like child toggles
 * a like, and a long press offers delete (after a confirmation) and report. Each request builds
 * its own HttpUtils with the stored token in a User-Token header, and failures show the error as a
 * toast. The fields page, replyPosition and pCommentId carry state between the listeners and the
 * network callbacks.
 */
package com.norvovan.norvovan.tiktok;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.net.HttpUtils;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.ralravan.ming.base.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.home.CustomListBottomPopup;
import com.norvovan.norvovan.home.bean.DynamicCommentsBean;
import com.norvovan.norvovan.home.bean.DynamicDzBean;
import com.norvovan.norvovan.home.cuntom.CustomEditTextBottomPopup;
import com.norvovan.norvovan.report.ReportActivity;
import com.norvovan.norvovan.util.AlertUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 自定义底部弹窗 评论列表
 */
public class CustomListBottomPopup1 extends BottomPopupView {

    private static final String TAG = "CustomListBottomPopup1";

    /**
     * Shared with the adapter: doHttps appends to it and deleteHttps clears it, so the adapter
     * shows each change after notifyDataSetChanged.
     */
    private List<DynamicCommentsBean> dynamicCommentsBeanArrayList;

    private SmartRefreshLayout mRefreshLayout;
    private TextView mSendMessageBtn;
    private EditText mMessageInput;

    private DynamicCommentsReplyAdapterOne adapter;
    RecyclerView recyclerView;
    private ArrayList<String> data;
    private String informationId;
    /**
     * Page number sent as "start". It is raised before each load-more and reset to 1 after a
     * successful delete.
     */
    private int page = 1;
    private String id;

    /**
     * Like-toggle path that the like child click passes to dyHttps.
     */
    private String urld = "member/cp-approval/update";
    /**
     * Comment-post path used by PLHttps through the send button, and read directly by addComment.
     */
    private String urlp = "member/cp-comment/add";
    /**
     * Thread path that the reply-count click passes to doHttpsReply.
     */
    private String urle = "member/cp-comment/info";
    private String urldelete = "member/cp-comment/status";

    CustomEditTextBottomPopup customEditTextBottomPopup;
    CustomListBottomPopup customListBottomPopup;
    private int dzPosition;
    private String tid;
    /**
     * Set on each row tap and read only when the input popup reports its text, so a later tap
     * replaces the target of the reply.
     */
    private String pCommentId;
    private CheckBox mDynamicItemDianzan;
    /**
     * Written by every child click before its request starts; dyHttps copies it at once.
     */
    private int replyPosition;
    private TextView mDynamicItemReply;
    private TextView mDymiacItemNum;
    private String commentId;

    public CustomListBottomPopup1(Context context, List<DynamicCommentsBean> dynamicCommentsBeanArrayList,
                                  String tid, String informationId) {
        super(context);
        this.dynamicCommentsBeanArrayList = dynamicCommentsBeanArrayList;
        this.informationId = informationId;
        this.tid = tid;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // 初始化操作
        recyclerView = findViewById(R.id.recyclerView);
        // The send button and input field belong to the sheet's own layout, not to a row.
        mRefreshLayout = findViewById(R.id.ll_refresh_layout);
        mSendMessageBtn = findViewById(R.id.send_message_btn);
        mMessageInput = findViewById(R.id.message_input);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Pull-to-refresh is off, so only pull-up load-more makes requests and onRefresh is left
        // empty.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));


        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // page starts at 1 and is raised before the request, so the first load-more sends
                // start=2, the next start=3, and so on.
                page++;
                doHttps();
            }
        });

        // The adapter is built on the same list reference, so adding to or clearing
        // dynamicCommentsBeanArrayList changes what it shows.
        adapter = new DynamicCommentsReplyAdapterOne(R.layout.dynamic_commnets_reply_item_layout_one, dynamicCommentsBeanArrayList);
        recyclerView.setAdapter(adapter);


        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // dyHttps copies replyPosition when the request is made, and doHttpsReply uses the
                // comment id it is passed. Changing the list
                // in between makes dyHttps's copy point at a different comment.
                replyPosition = position;
                // The adapter registers only these two children, the reply-count label and the
                // like box, as click targets.
                if (view.getId() == R.id.dynamic_item_reply) {
                    // Fetches the replies to the tapped comment and opens them in a separate
                    // CustomListBottomPopup.
                    doHttpsReply(urle, dynamicCommentsBeanArrayList.get(position).getInfo().getId());
                }

                if (view.getId() == R.id.dynamic_item_dianzan) {
                    // The CheckBox has already flipped its own checked state on the tap. dyHttps
                    // only updates the count, and flips the box back if the request fails.
                    dyHttps(urld, dynamicCommentsBeanArrayList.get(position).getInfo().getId());
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Kept in a field so the input popup's callback, which runs later, knows which
                // comment is being answered.
                pCommentId = dynamicCommentsBeanArrayList.get(position).getInfo().getId();
                customEditTextBottomPopup = new CustomEditTextBottomPopup(getContext());
                customEditTextBottomPopup.setPopClick(new CustomEditTextBottomPopup.XpopupOnClickListen() {
                    @Override
                    public void onClick(String string) {
                        // The tapped comment's id is sent as both tid and pid of the new comment.
                        addComment(pCommentId, pCommentId, string);
                    }
                });
                // autoOpenSoftInput raises the keyboard as soon as the input popup shows.
                new XPopup.Builder(getContext())
                        .autoOpenSoftInput(true)
                        .asCustom(customEditTextBottomPopup).show();
            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                View vie = AlertUtil.alertWindow(getContext(), R.layout.layout_share);
                // A commentStatus of 0 hides the delete row. Any other value leaves delete
                // available.
                if (dynamicCommentsBeanArrayList.get(position).getInfo().getCommentStatus() == 0) {
                    LinearLayout linearLayout = vie.findViewById(R.id.share_blacklist_dele);
                    linearLayout.setVisibility(View.GONE);
                }

                ImageView iv_share_delect = vie.findViewById(R.id.delect);  //x图标
                iv_share_delect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertUtil.dismissAlert();
                    }
                });

                ImageView img_dele = vie.findViewById(R.id.share_dele);
                img_dele.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertUtil.dismissAlert();
                        View alertView = AlertUtil.alertWindow(getContext(), R.layout.alert_window_version);
                        TextView title = alertView.findViewById(R.id.text);
                        TextView content = alertView.findViewById(R.id.text1);
                        title.setText("提醒");
                        content.setText("删除后你与别人\n将无法再看到该内容");
                        alertView.findViewById(R.id.button_cancel).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlertUtil.dismissAlert();
                            }
                        });

                        alertView.findViewById(R.id.button_determine).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AlertUtil.dismissAlert();
                                // position is the long-pressed row. Load-more only appends at the
                                // end, so earlier positions still point at the same comment.
                                deleteHttps(urldelete, dynamicCommentsBeanArrayList.get(position).getInfo().getId());
                            }
                        });
                    }
                });

                LinearLayout linearLayout1 = vie.findViewById(R.id.share_report_layout);
                // The report row is made visible here, so it shows for every comment whatever the
                // layout's default.
                linearLayout1.setVisibility(View.VISIBLE);
                linearLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertUtil.dismissAlert();
                        getContext().startActivity(new Intent(getContext(), ReportActivity.class)
                                .putExtra("type", 0).putExtra("reportId", informationId));
                    }
                });
                // Returning true consumes the long press, so the row's normal click does not also
                // open the reply input.
                return true;
            }
        });

        mSendMessageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("CustomListBottomPopup1", "onClick: 点击了评论发表页面");
                // Trimmed text. No check is made here, so an empty string is still passed on.
                String content = mMessageInput.getText().toString().trim();
                // Posts a top-level comment with only informationId and content, without tid or
                // pid.
                PLHttps(urlp, content);
                dialog.dismiss();
            }
        });
    }

    //完全显示执行
    @Override
    protected void onShow() {
        super.onShow();
    }

    //完全消失执行
    @Override
    protected void onDismiss() {

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_list_bottom_popup;
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at 70% of the screen. For example, a 2000 px tall screen gives (int)(2000
        // × 0.7) = 1400 px.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.7f);
    }

    /**
     * Loads one page of comments for informationId and appends it to the shared list. It is called
     * by load-more and after a delete.
     */
    private void doHttps() {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.setContext(getContext());
        httpUtils.isShowLoading(false);
        httpUtils.isReadCache(false);
        String token = SharedPreUtils.getString(getContext(), "token");
        HashMap<String, String> headMap = new HashMap<>();
        headMap.put("User-Token", token);
        headMap.put("api-platform", "Android");
        httpUtils.setHead(headMap);
        Map<String, String> map = new HashMap<>();
        map.put("informationId", informationId);
        map.put("start", page + "");
        // GET member/cp-comment/index with informationId and start=page. No loading indicator is
        // shown and the cache is skipped.
        httpUtils.get("member/cp-comment/index", map);
        httpUtils.result(new HttpUtils.HttpListener() {
            @Override
            public void success(String str) {
                // Both finish calls are made so the footer stops animating whichever state it is
                // in.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadmore();
                Gson gson = new Gson();
                // The body is parsed as a JSON array of DynamicCommentsBean. An empty array adds
                // nothing, but the footer is still finished.
                List<DynamicCommentsBean> dynamicCommentsBeans = gson.fromJson(str, new TypeToken<ArrayList<DynamicCommentsBean>>() {
                }.getType());
                dynamicCommentsBeanArrayList.addAll(dynamicCommentsBeans);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String error) {
                ToastUtils.show(error);
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * DELETE on member/cp-comment/status with the comment id as a parameter. On success the
     * list is loaded again from its first page through doHttps.
     */
    private void deleteHttps(String url, String id) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.setContext(getContext());
        httpUtils.isShowLoading(false);
        httpUtils.isReadCache(false);
        String token = SharedPreUtils.getString(getContext(), "token");
        HashMap<String, String> headMap = new HashMap<>();
        headMap.put("User-Token", token);
        headMap.put("api-platform", "Android");
        headMap.put("Content-Type", "application/json");
        httpUtils.setHead(headMap);
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        httpUtils.delete("member/cp-comment/status", map);
        httpUtils.result(new HttpUtils.HttpListener() {
            @Override
            public void success(String str) {
                // Without the clear, page 1 would be appended after the old rows and show
                // duplicates. On failure the current rows stay as they are.
                page = 1;
                dynamicCommentsBeanArrayList.clear();
                doHttps();
            }

            @Override
            public void fail(String error) {
                ToastUtils.show(error);
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadmore();
            }
        });
    }

    private void erHttps(String url) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.setContext(getContext());
        httpUtils.isShowLoading(false);
        httpUtils.isReadCache(false);
        String token = SharedPreUtils.getString(getContext(), "token");
        HashMap<String, String> headMap = new HashMap<>();
        headMap.put("User-Token", token);
        headMap.put("api-platform", "Android");
        headMap.put("Content-Type", "application/json");
        httpUtils.setHead(headMap);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("informationId", informationId);
            jsonObject.put("tid", tid);
            jsonObject.put("start", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        httpUtils.result(new HttpUtils.HttpListener() {
            @Override
            public void success(String str) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadmore();
                Gson gson = new Gson();
                List<DynamicCommentsBean> dynamicCommentsBeanList = gson.fromJson(str, new TypeToken<ArrayList<DynamicCommentsBean>>() {
                }.getType());
                customListBottomPopup = new CustomListBottomPopup(getContext(),
                        dynamicCommentsBeanList,
                        dynamicCommentsBeanArrayList.get(dzPosition).getInfo().getId(),
                        id);
                new XPopup.Builder(getContext())
                        .enableDrag(true)
                        .isDestroyOnDismiss(true)
                        .asCustom(customListBottomPopup).show();
            }

            @Override
            public void fail(String error) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadmore();
            }
        });
        httpUtils.postJson(url, requestBody);
    }

    /**
     * Toggles a like with a PUT of type 1 and the comment id. The returned approval count is
     * written into the row at replyPosition as it was when the request was made.
     */
    private void dyHttps(String url, String commentId) {
        // Taken before the request so that a later child click, which overwrites replyPosition,
        // does not change which row this callback updates.
        final int position = replyPosition;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.setContext(getContext());
        String token = SharedPreUtils.getString(getContext(), "token");
        HashMap<String, String> headMap = new HashMap<>();
        headMap.put("User-Token", token);
        headMap.put("api-platform", "Android");
        headMap.put("Content-Type", "application/json");
        httpUtils.setHead(headMap);
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends type 1 with the comment id. The server's reply supplies the new approval
            // count.
            jsonObject.put("type", 1);
            jsonObject.put("commentId", commentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        httpUtils.result(new HttpUtils.HttpListener() {
            @Override
            public void success(String str) {
                Gson gson = new Gson();
                DynamicDzBean dynamicDzBean = gson.fromJson(str, DynamicDzBean.class);
                // getViewByPosition returns null when the row is not on screen. The count is then
                // not written, and the row keeps its old number until it is bound again.
                View numView = adapter.getViewByPosition(recyclerView, position, R.id.dynamic_item_dianzani_num);
                if (numView != null) {
                    ((TextView) numView).setText(dynamicDzBean.getApproval() + "");
                }
            }

            @Override
            public void fail(String error) {
                ToastUtils.show(error);
                // Flips the box back to undo the tap's own toggle, so the box matches the
                // unchanged server state.
                View box = adapter.getViewByPosition(recyclerView, position, R.id.dynamic_item_dianzan);
                if (box instanceof CheckBox) {
                    ((CheckBox) box).toggle();
                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadmore();
            }
        });
        httpUtils.putJson(url, requestBody);
    }

    /**
     * Posts a new top-level comment. On success it only shows a toast and does not reload the
     * list.
     */
    private void PLHttps(String url, String content) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.setContext(getContext());
        String token = SharedPreUtils.getString(getContext(), "token");
        HashMap<String, String> headMap = new HashMap<>();
        headMap.put("User-Token", token);
        headMap.put("api-platform", "Android");
        headMap.put("Content-Type", "application/json");
        httpUtils.setHead(headMap);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("informationId", informationId);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        httpUtils.result(new HttpUtils.HttpListener() {
            @Override
            public void success(String str) {
                ToastUtils.show("评论成功");
            }

            @Override
            public void fail(String error) {
                ToastUtils.show(error);
            }
        });
        httpUtils.postJson(url, requestBody);
    }

    /**
     * The tid parameter, the tapped comment's id, hides the field of the same name. Unlike the
     * other requests, this one shows a loading indicator.
     */
    private void doHttpsReply(String url, String tid) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.isShowLoading(true);
        httpUtils.isReadCache(false);
        httpUtils.setContext(getContext());
        String token = SharedPreUtils.getString(getContext(), "token");
        HashMap<String, String> headMap = new HashMap<>();
        headMap.put("User-Token", token);
        headMap.put("api-platform", "Android");
        httpUtils.setHead(headMap);
        HashMap<String, String> map = new HashMap<>();
        map.put("informationId", informationId);
        // The thread is selected by the comment id sent as tid, together with informationId.
        map.put("tid", tid);
        httpUtils.result(new HttpUtils.HttpListener() {
            @Override
            public void success(String str) {
                Gson gson = new Gson();
                List<DynamicCommentsBean> dynamicCommentsBeanList = gson.fromJson(str,
                        new TypeToken<ArrayList<DynamicCommentsBean>>() {
                        }.getType());
                // The nested popup gets the fetched list, the tapped comment id and this popup's
                // informationId.
                customListBottomPopup = new CustomListBottomPopup(getContext(),
                        dynamicCommentsBeanList, 
                        tid,
                        informationId);
                // isDestroyOnDismiss releases the nested popup when it closes, so each reply tap
                // builds a new one.
                new XPopup.Builder(getContext())
                        .enableDrag(true)
                        .isDestroyOnDismiss(true)
                        .asCustom(customListBottomPopup).show();
            }

            @Override
            public void fail(String error) {
                ToastUtils.show(error);
            }
        });
        httpUtils.get(url, map);
    }

    /**
     * Posts a reply to urlp with tid, pid, informationId and content. The url used is the field,
     * not an argument. On success it only shows a toast and does not add the reply to the list.
     */
    private void addComment(String tid, String pid, String content) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.setContext(getContext());
        httpUtils.isShowLoading(false);
        httpUtils.isReadCache(false);
        String token = SharedPreUtils.getString(getContext(), "token");
        HashMap<String, String> headMap = new HashMap<>();
        headMap.put("User-Token", token);
        headMap.put("api-platform", "Android");
        headMap.put("Content-Type", "application/json");
        httpUtils.setHead(headMap);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tid", tid);
            jsonObject.put("pid", pid);
            jsonObject.put("informationId", informationId);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        httpUtils.result(new HttpUtils.HttpListener() {
            @Override
            public void success(String str) {
                ToastUtils.show("评论成功");
            }

            @Override
            public void fail(String error) {
                ToastUtils.show(error);
            }
        });
        httpUtils.postJson(urlp, requestBody);
    }
}
