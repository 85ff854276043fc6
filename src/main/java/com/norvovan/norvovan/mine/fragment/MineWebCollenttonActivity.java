/*
 * Shows one information item's HTML content in a WebView and lets the viewer like it, collect it,
 * read and post comments, share it, report it or delete it. initData takes the item id from the
 * launching Intent (which launch sets) and requests the detail. Every request passes an integer
 * tag that comes back to success, which switches on it: 0 is the detail, 1 the like count, 2 the
 * collection count, 3 the comment list and 10 a completed delete. The detail response fills
 * informationId and memberId. The share sheet later reads them to decide whether delete is offered
 * and which id to delete or report, so those actions depend on the detail having arrived. initView
 * routes clicks on the back button and the bottom bar through one listener.
 */
package com.norvovan.norvovan.mine.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.Base64Utils;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.home.bean.DynamicCommentsBean;
import com.norvovan.norvovan.home.bean.DynamicDetailBean;
import com.norvovan.norvovan.home.bean.DynamicDzBean;
import com.norvovan.norvovan.home.bean.DynamicStarBean;
import com.norvovan.norvovan.home.cuntom.CustomEditTextBottomPopup;
import com.norvovan.norvovan.report.ReportActivity;
import com.norvovan.norvovan.tiktok.CustomListBottomPopup1;
import com.norvovan.norvovan.util.AlertUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MineWebCollenttonActivity extends BaseAppCompatActivity {
    private CheckBox mImageViewDainzan;
    private RelativeLayout mback;
    private TextView mFenxiang;
    private WebView mTextView;
    private TextView mTextDainzanNum;
    private static final String TAG = "MineWebCollenttonActivity";
    private CheckBox mImageViewStart;
    private TextView mTextStartNum;
    private RelativeLayout mCommentEdit;
    private String groupId;
    private int condition;
    /**
     * memberId is filled from the detail response and compared with meMemberId, the logged-in
     * member id read from shared preferences, to decide whether the share sheet keeps its delete
     * entry.
     */
    private String memberId, meMemberId;
    /**
     * id is the key from the Intent and is sent as informationId by every request; informationId
     * is the id returned inside the detail and is used for delete and report.
     */
    private String id, informationId;
    /**
     * Comment list popup, rebuilt from scratch on every tag-3 response.
     */
    CustomListBottomPopup1 customListBottomPopup;
    /**
     * Comment input popup, created on the first tap and reused afterwards, so its send callback is
     * attached only once.
     */
    CustomEditTextBottomPopup customEditTextBottomPopup;
    /**
     * Never assigned in this class, so the comment query always sends start=0.
     */
    int page;
    private ImageView mImageViewXiaoxi;
    private TextView mTextXiaoxiNum;
    private DynamicDetailBean dynamicDetailBean;
    private int dzPosition;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        meMemberId = SharedPreUtils.getString(this, "meMemberId");
        // Sent with tag 0; success fills the screen from the reply.
        requestData();
    }

    @Override
    protected void initView() {

        mImageViewDainzan = findViewById(R.id.mine_image_view_dianzan);
        mback = findViewById(R.id.relativelayout_back);
        mFenxiang = findViewById(R.id.mine_fenxiang);
        mTextView = findViewById(R.id.mine_web_view);
        mTextDainzanNum = findViewById(R.id.mine_text_view_dianzani_num);
        mImageViewXiaoxi = findViewById(R.id.mine_image_view_xiaoxi);
        mTextXiaoxiNum = findViewById(R.id.dynamic_text_view_xioaxi_num);
        mImageViewStart = findViewById(R.id.mine_image_view_star);
        mTextStartNum = findViewById(R.id.mine_text_view_star_num);
        mCommentEdit = findViewById(R.id.mine_comment_edit);

        // setOnClick attaches this one listener to each view id listed after it, and the switch
        // dispatches on the clicked id.
        this.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.relativelayout_back://返回
                        finish();
                        break;
                    case R.id.mine_image_view_dianzan://点赞
                        Log.e(TAG, "onClick: 点击点赞按钮");
                        // Sends type 0 with tag 1 and passes the item id as commentId too, so the
                        // reply lands in the what == 1 branch.
                        requestApprovalData(0, 1, id);
                        break;
                    case R.id.mine_image_view_star:
                        requestStarData();
                        break;
                    case R.id.mine_image_view_xiaoxi://消息
                        // Tag 3 makes success open the comment list popup with the returned
                        // comments.
                        requestCommentsData(3, page);
                        break;
                    case R.id.mine_fenxiang://分享
                        // Each tap inflates a fresh share sheet; AlertUtil.dismissAlert closes
                        // whichever alert is open.
                        View share = AlertUtil.alertWindow(MineWebCollenttonActivity.this, R.layout.layout_share);

                        //黑名单
                        if (memberId == null || !memberId.equals(meMemberId)) {
                            LinearLayout layoutDele = share.findViewById(R.id.share_blacklist_dele);
                            layoutDele.setVisibility(View.GONE);
                        }

                        //取消 关闭
                        ImageView imageView = share.findViewById(R.id.delect);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertUtil.dismissAlert();
                            }
                        });

                        //分享Ta
                        LinearLayout layoutTa = share.findViewById(R.id.share_ta);
                        layoutTa.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The share targets only show a toast with the target's name.
                                toast("宠友");
                            }
                        });
                        //微信
                        LinearLayout layoutWechat = share.findViewById(R.id.share_wchat);
                        layoutWechat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toast("微信");
                            }
                        });
                        //朋友圈
                        LinearLayout layoutPyq = share.findViewById(R.id.share_pyq);
                        layoutPyq.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toast("朋友圈");
                            }
                        });
                        //QQ
                        LinearLayout layoutQQ = share.findViewById(R.id.share_qq);
                        layoutQQ.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toast("QQ");
                            }
                        });
                        //微博
                        LinearLayout layoutWeibo = share.findViewById(R.id.share_weibo);
                        layoutWeibo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toast("微博");
                            }
                        });

                        //删除
                        ImageView shareDele = share.findViewById(R.id.share_dele);
                        shareDele.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The share sheet is closed before the confirmation dialog opens.
                                AlertUtil.dismissAlert();     //取消分享弹窗
                                View deleWindow = AlertUtil.alertWindow(MineWebCollenttonActivity.this, R.layout.alert_window_version);
                                TextView text_title = deleWindow.findViewById(R.id.text);
                                TextView text_hint = deleWindow.findViewById(R.id.text1);
                                text_title.setText("提醒");
                                text_hint.setText("删除后你与别人\n将无法再看到该内容");
                                Button button = deleWindow.findViewById(R.id.button_cancel);
                                Button button1 = deleWindow.findViewById(R.id.button_determine);
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AlertUtil.dismissAlert();
                                    }
                                });
                                button1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AlertUtil.dismissAlert();
                                        // Uses informationId from the detail reply; the tag-10
                                        // response then shows a toast and finishes the activity.
                                        informationDelete(informationId);   //确认删除
                                    }
                                });
                            }
                        });

                        //举报
                        LinearLayout relativeLayout = share.findViewById(R.id.share_report_layout);
                        // The report entry is made visible whatever the owner check decided.
                        relativeLayout.setVisibility(View.VISIBLE);
                        relativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertUtil.dismissAlert();
                                // type 0 and the item id tell ReportActivity what is being
                                // reported.
                                startActivity(new Intent(MineWebCollenttonActivity.this, ReportActivity.class).putExtra("type", 0).putExtra("reportId", informationId));
                            }
                        });
                        break;
                    case R.id.mine_comment_edit:   //评论
                        if (customEditTextBottomPopup == null) {
                            customEditTextBottomPopup = new CustomEditTextBottomPopup(MineWebCollenttonActivity.this);
                            customEditTextBottomPopup.setPopClick(new CustomEditTextBottomPopup.XpopupOnClickListen() {
                                @Override
                                public void onClick(String content) {

                                    requestAddCommentsData(content);
                                }
                            });
                        }

                        // autoOpenSoftInput raises the keyboard as soon as the popup opens.
                        new XPopup.Builder(MineWebCollenttonActivity.this).autoOpenSoftInput(true).asCustom(customEditTextBottomPopup).show();
                        break;
                }
            }
        }, R.id.relativelayout_back, R.id.mine_image_view_dianzan, R.id.mine_image_view_star, R.id.mine_fenxiang, R.id.mine_comment_edit, R.id.mine_image_view_xiaoxi);
    }

    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, MineWebCollenttonActivity.class);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_web_collentton_activity;
    }

    @Override
    public void success(int what, String json) {
        super.success(what, json);
        if (what == 0) {
            Gson gson = new Gson();
            dynamicDetailBean = gson.fromJson(json, DynamicDetailBean.class);
            // These two values drive the share sheet's owner check, delete and report later on.
            informationId = dynamicDetailBean.getInfo().getId();
            memberId = dynamicDetailBean.getInfo().getMemberId();
            // The content arrives Base64-encoded and is HTML once decoded; it is wrapped in a page
            // with a device-width viewport and a 14px grey body style.
            String content = Base64Utils.decodeString(dynamicDetailBean.getInfo().getContent());
            String html = "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">" +
                    "<html>" +
                    "<head>" +
                    "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">" +
                    "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,minimum-scale=0.4,maximum-scale=3.0,user-scalable=yes\"/>" +
                    "<style type=\"text/css\">" +
                    "body{font-size:14px;color:#404040;background:#F3F3F3;}" +
                    "</style>" +
                    "</head>" +
                    "<body>" +
                    content +
                    "</body></html>";
            mTextView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            // SINGLE_COLUMN asks the WebView to fit the content into the screen width.
            mTextView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // Only a status of 1 checks the box; any other value unchecks it, which clears state
            // left from an earlier load.
            if (dynamicDetailBean.getCollectionStatus() == 1) {
                mImageViewStart.setChecked(true);
            } else {
                mImageViewStart.setChecked(false);
            }
            if (dynamicDetailBean.getApprovalStatus() == 1) {
                mImageViewDainzan.setChecked(true);
            } else {
                mImageViewDainzan.setChecked(false);
            }
            mTextStartNum.setText(dynamicDetailBean.getInfo().getCollection() + "");
            mTextDainzanNum.setText(dynamicDetailBean.getInfo().getApproval() + "");
            mTextXiaoxiNum.setText(dynamicDetailBean.getInfo().getComment() + "");
            // The raw count is written first, then counts above 999 are capped for display: 1500
            // shows "999+", while 0 keeps the "0" set above.
            if (dynamicDetailBean.getInfo().getComment() > 0) {
                if (dynamicDetailBean.getInfo().getComment() > 999) {
                    mTextXiaoxiNum.setText("999+");
                } else {
                    mTextXiaoxiNum.setText(dynamicDetailBean.getInfo().getComment() + "");
                }
            }
        } else if (what == 1) {
            Gson gson = new Gson();
            DynamicDzBean dynamicDzBean = gson.fromJson(json, DynamicDzBean.class);
            // Only the number is updated; the checkbox keeps the state it toggled to when tapped.
            mTextDainzanNum.setText(dynamicDzBean.getApproval() + "");
        } else if (what == 2) {
            Gson gson = new Gson();
            DynamicStarBean dynamicStarBean = gson.fromJson(json, DynamicStarBean.class);

            mTextStartNum.setText(dynamicStarBean.getCollection() + "");
        } else if (what == 10) {
            toast("删除成功");
            finish();
        } else if (what == 3) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic list type, so Gson builds
            // DynamicCommentsBean elements rather than maps.
            List<DynamicCommentsBean> Bean = gson.fromJson(json, new TypeToken<ArrayList<DynamicCommentsBean>>() {
            }.getType());
            // The item id is passed for both id arguments.
            customListBottomPopup = new CustomListBottomPopup1(MineWebCollenttonActivity.this, Bean, id, id);
            new XPopup.Builder(MineWebCollenttonActivity.this)
                    .enableDrag(true)
                    .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                    .asCustom(customListBottomPopup)
                    .show();
        }
    }

    //动态信息详情
    public void requestData() {
        setTokenHeader();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // GET with the item id as a query parameter, tagged 0.
        net(false, false).get(0, "information/cp-information/info", params);
    }

    //点赞
    public void requestApprovalData(int postion, int approval, String id) {
        setJsonHeader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("informationId", this.id);
            jsonObject.put("commentId", id);
            jsonObject.put("type", postion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // The JSON body is sent with PUT.
        net(false, false).putJson(approval, "member/cp-approval/update", requestBody);
    }

    //收藏
    public void requestStarData() {
        setJsonHeader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("informationId", this.id);
            jsonObject.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // Tagged 2 so success updates the collection count from the reply.
        net(false, false).putJson(2, "member/cp-collection/add", requestBody);
    }

    /**
     * 动态删除
     */
    public void informationDelete(String id) {
        setTokenHeader();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // DELETE on the status endpoint, tagged 10.
        net(false, false).delete(10, "information/cp-information/status", params);
    }

    //    查询该内容下的消息
    public void requestCommentsData(int postion, int start) {
        setTokenHeader();
        HashMap<String, String> params = new HashMap<>();
        params.put("start", start + "");
        params.put("informationId", this.id);
        net(true, false).get(postion, "member/cp-comment/index", params);
    }

    //    发表评论
    public void requestAddCommentsData(String content) {
        setJsonHeader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("informationId", id);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // POST tagged 5; success has no branch for it, so nothing on screen changes on reply.
        net(false, false).postJson(5, "member/cp-comment/add", requestBody);
    }
}
