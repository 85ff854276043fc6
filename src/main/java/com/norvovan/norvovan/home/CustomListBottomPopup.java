/*
 * Shows a bottom sheet that lists the replies under one comment, capped at 70% of the screen
 * height, and lets the user like, reply to, delete or report a reply, or post a new reply from the
 * bottom input. Every action builds its own HttpUtils request carrying the stored token and an
 * Android platform header. Posting and deleting both reload the whole list through getCommentInfo,
 * which swaps the adapter data. A like updates only the count text of the row saved in
 * replyPosition. The tid given to the constructor acts as the thread root: text from the bottom
 * input is sent with tid as both tid and pid, while tapping a row opens a
 * CustomEditTextBottomPopup whose text is sent with pid set to that row's id.
 */
package com.norvovan.norvovan.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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

public class CustomListBottomPopup extends BottomPopupView {
    private static final String TAG = "CustomListBottomPopup";
    /**
     * Starts as the list the caller passed in, shared with the adapter. getCommentInfo later
     * replaces it with the parsed server list, and every click listener reads this field, so
     * positions always index the current list.
     */
    private List<DynamicCommentsBean> dynamicCommentsBeanArrayList;
    private DynamicCommentsReplyAdapter adapter;
    RecyclerView recyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private TextView mSendMessageBtn;
    private EditText mMessageInput;
    private ArrayList<String> data;
    private String informationId;
    private int page=1;
    private CustomEditTextBottomPopup customEditTextBottomPopup;
    private String urlp="member/cp-comment/add";
    private String urld="member/cp-approval/update";
    private String urldelete="member/cp-comment/status";
    /**
     * Holds the position of the most recent child click. dyHttps's response writes the new count
     * into whichever row this names when the response arrives.
     */
    private int replyPosition;
    private String urlcomment="member/cp-comment/info";


    private String tid="";
    /**
     * Overwritten on every row tap and read only when the reply popup's send fires, so a reply
     * targets the row tapped last.
     */
    private String pid="";
    private String  meMemberId ="";
    /**
     * meMemberId is read once here and compared with each reply's memberId on long press to decide
     * whether the delete entry is shown.
     */
    public CustomListBottomPopup(Context context, List<DynamicCommentsBean> dynamicCommentsBeanArrayList,String tid ,String id) {
        super(context);
        this.dynamicCommentsBeanArrayList=dynamicCommentsBeanArrayList;
        this.informationId=id;
        this.tid=tid;
        meMemberId = SharedPreUtils.getString(getContext(),"meMemberId");
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_list_bottom_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.ll_refresh_layout);
        mSendMessageBtn = (TextView) findViewById(R.id.send_message_btn);
        mMessageInput = (EditText) findViewById(R.id.message_input);



        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Pull-to-refresh is off, so only the load-more footer can trigger the listener.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                page ++;

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
        // The adapter wraps the same list instance held in dynamicCommentsBeanArrayList at this
        // point.
        adapter = new DynamicCommentsReplyAdapter(R.layout.dynamic_commnets_reply_item_layout, dynamicCommentsBeanArrayList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Recorded before the id check so the like response can find its row. Any other
                // child view of the row also overwrites it.
                replyPosition=position;
                if(view.getId()==R.id.dynamic_reply_item_dianzan){
                   // The reply's own id is sent as the commentId of the like request.
                   dyHttps(urld,dynamicCommentsBeanArrayList.get(position).getInfo().getId());
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                pid = dynamicCommentsBeanArrayList.get(position).getInfo().getId();
                // A fresh popup is built on every tap. Because it is destroyed on dismiss, no
                // typed text carries over to the next tap.
                customEditTextBottomPopup = new CustomEditTextBottomPopup(getContext());
                customEditTextBottomPopup.setPopClick(new CustomEditTextBottomPopup.XpopupOnClickListen() {
                    @Override
                    public void onClick(String content) {
                        addComment(tid,pid,content);
                    }
                });
                new XPopup.Builder(getContext())
                        .autoOpenSoftInput(true)
                        .enableDrag(true)
                        .isDestroyOnDismiss(true)//如果不想保留弹窗数据，设置此属性为true，默认false
                        .asCustom(customEditTextBottomPopup)
                        .show();
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                Log.e(TAG, "onItemLongClick: 长按了二级评论条目");
                View inflate = AlertUtil.alertWindow(getContext(), R.layout.layout_share);
                // The delete entry stays visible only when the reply's author matches the stored
                // member id. getMemberId must not return null here, since equals is called on it.
                if (!dynamicCommentsBeanArrayList.get(position).getInfo().getMemberId().equals(meMemberId)) {
                    inflate.findViewById(R.id.share_blacklist_dele).setVisibility(View.GONE);
                }

                ImageView delect = (ImageView) inflate.findViewById(R.id.delect);
                delect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertUtil.dismissAlert();
                    }
                });

                ImageView share_dele = (ImageView) inflate.findViewById(R.id.share_dele);
                share_dele.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertUtil.dismissAlert();
                        // The first dialog is dismissed before the confirmation dialog opens. Only
                        // the confirm button issues the delete.
                        View inflate = AlertUtil.alertWindow(getContext(), R.layout.alert_window_version);
                        TextView text = (TextView) inflate.findViewById(R.id.text);
                        TextView text1 = (TextView) inflate.findViewById(R.id.text1);
                        text.setText("提醒");
                        text1.setText("删除后你与别人\n将无法再看到该内容");

                        Button button_cancel = (Button) inflate.findViewById(R.id.button_cancel);
                        button_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertUtil.dismissAlert();
                            }
                        });
                        Button button_determine = (Button) inflate.findViewById(R.id.button_determine);
                        button_determine.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertUtil.dismissAlert();
                                // Uses the long-pressed position captured by the enclosing
                                // listener, so it deletes the reply that opened this menu.
                                urldelete(urldelete,dynamicCommentsBeanArrayList.get(position).getInfo().getId());
                            }
                        });
                    }
                });


                //这是举报的
                LinearLayout share_report_layout = (LinearLayout) inflate.findViewById(R.id.share_report_layout);
                share_report_layout.setVisibility(View.VISIBLE);
                share_report_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertUtil.dismissAlert();
                        // Reports informationId with type 0, not the id of the long-pressed reply.
                        getContext().startActivity(new Intent(getContext(), ReportActivity.class).putExtra("type", 0).putExtra("reportId", informationId));
                    }
                });


                // Returns true, so the long press is consumed and no item click follows.
                return true;
            }
        });
        findViewById(R.id.send_message_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送消息到server
                String trim = mMessageInput.getText().toString();
                // The input is cleared before the empty check, so it empties even when only the
                // prompt toast is shown.
                mMessageInput.setText("");
                if (TextUtils.isEmpty(trim)) {
                    ToastUtils.show("请填写内容");
                } else {
                    // Passing tid as both tid and pid marks a direct reply to the thread root. The
                    // reply adapter hides the reply-to name when the two are equal.
                    addComment(tid,tid,trim);
                }

                //隐藏软键盘
                InputMethodManager inputMethodManager1 = (InputMethodManager) getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden in both branches, whether or not a request was sent.
                inputMethodManager1.hideSoftInputFromWindow(mMessageInput.getWindowToken(), 0);
            }
        });


    }

    @Override
    protected void onShow() {
        super.onShow();

    }


    @Override
    protected void onDismiss() {

    }

    @Override
    protected int getMaxHeight() {
        // For example, a 2000-pixel-tall screen gives a maximum sheet height of 1400 pixels.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .7f);
    }

    /**
     * Reloads replies with a GET keyed by informationId and tid. Because start is fixed at "0", it
     * always fetches from the first entry. The loading indicator and cache are both off.
     */
    private void getCommentInfo() {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.setContext(getContext());
        httpUtils.isShowLoading(false);
        httpUtils.isReadCache(false);
        String token = SharedPreUtils.getString(getContext(), "token");
        HashMap<String, String> map = new HashMap<>();
        map.put("User-Token", token);
        map.put("api-platform", "Android");
        httpUtils.setHead(map);
        Map<String, String> params = new HashMap<>();
        params.put("informationId", informationId);
        params.put("tid", tid);
        params.put("start", "0");
        httpUtils.get("member/cp-comment/info" , params);
        httpUtils.result(new HttpUtils.HttpListener() {
            @Override
            public void success(String response) {
                Gson gson = new Gson();
                 // The response must be a JSON array of DynamicCommentsBean. A malformed body
                 // makes Gson throw inside this callback.
                 dynamicCommentsBeanArrayList = gson.fromJson(response, new TypeToken<ArrayList<DynamicCommentsBean>>() {
                }.getType());
                 // refresh the attached adapter so its click listeners stay in place
                 adapter.setNewData(dynamicCommentsBeanArrayList);
            }

            @Override
            public void fail(String msg) {
                ToastUtils.show(msg);
            }
        });

    }


    /**
     * Sends a DELETE carrying only the reply id, then shows a toast and reloads the list on
     * success, so the removed row disappears.
     */
    private void urldelete(String url, String id) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.setContext(getContext());
        httpUtils.isShowLoading(false);
        httpUtils.isReadCache(false);
        String token = SharedPreUtils.getString(getContext(), "token");
        HashMap<String, String> map = new HashMap<>();
        map.put("User-Token", token);
        map.put("api-platform", "Android");
        map.put("Content-Type", "application/json");
        httpUtils.setHead(map);
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        httpUtils.delete("member/cp-comment/status" ,params);
        httpUtils.result(new HttpUtils.HttpListener() {
            @Override
            public void success(String response) {
                ToastUtils.show("删除成功");
                getCommentInfo();

            }

            @Override
            public void fail(String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * Sends a PUT whose JSON body has type 1 and the reply's commentId. The server's DynamicDzBean
     * answer supplies the new approval count.
     */
    private void dyHttps(String url,String id){
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.setContext(getContext());
        String token = SharedPreUtils.getString(getContext(), "token");
        HashMap<String, String> map = new HashMap<>();
        map.put("User-Token", token);
        map.put("api-platform", "Android");
        map.put("Content-Type", "application/json");
        httpUtils.setHead(map);
        JSONObject object = new JSONObject();
        try {
            object.put("type", 1);
            object.put("commentId", id);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        RequestBody params = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                object.toString());
        // The listener is attached before putJson so it is in place when the request starts.
        httpUtils.result(new HttpUtils.HttpListener() {
            @Override
            public void success(String response) {
                Gson gson = new Gson();
                DynamicDzBean dynamicDzBean = gson.fromJson(response, DynamicDzBean.class);
                // getViewByPosition returns null when the row is not currently laid out, which is
                // why the null check follows.
                TextView dianzaNumText = (TextView)adapter.getViewByPosition(recyclerView,replyPosition,R.id.dynamic_reply_item_dianzani_num);
                int approval = dynamicDzBean.getApproval();
                if (dianzaNumText != null) {
                    // Writes the raw count, without the 999+ cap that convert applies. For
                    // example, 1200 shows as "1200" until the row is rebound.
                    dianzaNumText.setText(approval+"");
                }

            }

            @Override
            public void fail(String msg) {
                ToastUtils.show(msg);
            }
        });
        httpUtils.putJson(url,params);
    }


    /**
     * l becomes tid and main_id becomes pid in the POST body, alongside informationId and the
     * content. On success the list is reloaded before the toast appears.
     */
    private void addComment(String l, String main_id, String content) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.setContext(getContext());
        httpUtils.isShowLoading(false);
        httpUtils.isReadCache(false);
        String token = SharedPreUtils.getString(getContext(), "token");
        HashMap<String, String> map = new HashMap<>();
        map.put("User-Token", token);
        map.put("api-platform", "Android");
        map.put("Content-Type", "application/json");
        httpUtils.setHead(map);
        JSONObject object = new JSONObject();
        try {
            object.put("tid", l);
            object.put("pid", main_id);
            object.put("informationId", informationId);
            object.put("content", content);

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        RequestBody params = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                object.toString());
        httpUtils.result(new HttpUtils.HttpListener() {
            @Override
            public void success(String response) {
                getCommentInfo();
                ToastUtils.show("评论成功");
            }

            @Override
            public void fail(String msg) {
                ToastUtils.show(msg);
            }
        });
        httpUtils.postJson(urlp,params);

    }
}
