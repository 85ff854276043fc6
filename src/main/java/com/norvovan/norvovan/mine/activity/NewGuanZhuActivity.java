/*
 * Shows a paged list of followers queried with condition "noRead", with pull-to-refresh and
 * load-more, and lets the user follow someone by tapping a row's check box. Every request goes
 * through the base class's net(...) with a request code, and replies come back to success or fail
 * under that code: 0 is a list page, 1 is a follow reply, 2 is the read-status update. The page
 * counter start, the accumulated listBean and the queue of tapped boxes are shared between the
 * listeners and those callbacks. After each list page is shown, readStatus is sent.
 */
package com.norvovan.norvovan.mine.activity;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.adapter.BaseUserAdapter;
import com.norvovan.norvovan.mine.bean.BaseUserBean;

import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NewGuanZhuActivity extends BaseAppCompatActivity {
    /**
     * success stops both its refresh and load-more indicators on every reply, whatever the request
     * code.
     */
    private SmartRefreshLayout mSelectdySmartFresh;
    /**
     * The box restyled by the latest follow reply; if the queue is empty when a reply comes, the
     * previous box is restyled again.
     */
    private CheckBox followStatusCheck;
    /**
     * fail for code 1 also removes the head, so a failed request does not shift later replies onto
     * the wrong box.
     */
    private final ArrayDeque<CheckBox> pendingFollowChecks = new ArrayDeque<>();
    private BaseUserAdapter userAdapter;
    /**
     * Holds every page loaded since the last page-1 reply; the adapter is handed this same list
     * after each page.
     */
    List<BaseUserBean> listBean=new ArrayList<>();
    @Override
    public int getLayoutId() {
        return R.layout.activity_new_guanzhu;
    }

    @Override
    protected void initData() {
        // start begins at 1, so this first load fetches page 1.
        getList();
    }

    @Override
    protected void initView() {
        RecyclerView view_recycler_list = get(R.id.view_recycler_list);
        view_recycler_list.setLayoutManager(new LinearLayoutManager(this));
        userAdapter = new BaseUserAdapter(this);
        view_recycler_list.setAdapter(userAdapter);

        mSelectdySmartFresh =get(R.id.selectdy_smart_fresh);
        mSelectdySmartFresh.setRefreshHeader(new ClassicsHeader(this));
        mSelectdySmartFresh.setRefreshFooter(new ClassicsFooter(this));
        mSelectdySmartFresh.setEnableLoadmore(true);
        mSelectdySmartFresh.setEnableRefresh(true);
        mSelectdySmartFresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // getList reads start when it builds the query, so the increment must come first.
                start++;
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes the reply clear listBean before the new rows are added.
                start=1;
                getList();
            }
        });

        userAdapter.setListener(new BaseUserAdapter.listener_2() {
            @Override
            public void click(String id, CheckBox followStatusCheck) {
                // Tapped boxes are queued in order, and each follow reply restyles the oldest
                // box still waiting for its reply.
                pendingFollowChecks.offer(followStatusCheck);
                // The box is queued before the request goes out, so it is waiting when the reply
                // or failure arrives.
                addFollow(id);
            }
        });
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.newguanzhu_back){
                    finish();
                }
            }
        },R.id.newguanzhu_back);
    }


    //列表开始页
    int start=1;

    @Override
    public void success(int code, String bean) {
        super.success(code, bean);
        mSelectdySmartFresh.finishRefresh();
        mSelectdySmartFresh.finishLoadmore();
        if(code == 0){    //获取列表
            Gson gson=new Gson();
            Type type = new TypeToken<List<BaseUserBean>>(){}.getType();
             // The list reply body is a JSON array of users.
             List<BaseUserBean> mapList = gson.fromJson(bean, type);
            // Page 1 replaces the list and later pages append; for example, after a refresh start
            // is 1 and old rows are dropped, while a load-more to start 2 adds to them.
            if (start==1){
                listBean.clear();
            }
            listBean.addAll(mapList);
            userAdapter.setData(listBean);
            // Runs after every list page; its code-2 reply has no branch here beyond the base
            // class handling.
            readStatus();

        }else   if(code == 1){   //添加关注
            // Takes the oldest box still waiting for a reply, which pairs replies with taps in the
            // order they were sent.
            CheckBox pendingCheck = pendingFollowChecks.poll();
            if (pendingCheck != null) {
                followStatusCheck = pendingCheck;
            }
            Gson gson=new Gson();
            Type type = new TypeToken<Map<String,Integer>>(){}.getType();
            Map<String,Integer> map= gson.fromJson(bean,type);
           // The status value picks the drawable: 0 gives the not-followed look, 1 the followed
           // look, and any other value the third look.
           Integer status= map.get("status");
            if (status==0){
                followStatusCheck.setBackgroundResource(R.drawable.follow_no_status);
            }
            else  if (status==1){
                followStatusCheck.setBackgroundResource(R.drawable.followyes);
            }
            else {
                followStatusCheck.setBackgroundResource(R.drawable.followtwo);
            }

        }

    }

    @Override
    public void fail(int code, String msg) {
        super.fail(code, msg);
        // Only follow failures touch the queue; list and read-status failures get the base class
        // handling alone.
        if (code == 1) {
            pendingFollowChecks.poll();
        }
    }
    //获取粉丝列表
    private void getList(){
        setTokenHeader();
        Map<String, String> map = new HashMap<>();
        // Query string for a page, for example condition=noRead and start=2 on the second
        // load-more page.
        map.put("condition","noRead");
        map.put("start",String.valueOf(start));
        // Request code 0 routes the reply to the list branch of success.
        net(true,false).get(0,"member/cp-member-follow/fans/index",map);
    }
    //添加关注
    private void addFollow(String id){
        // The follow call sends a JSON body, so the JSON header is set instead of the token header
        // used by the list GET.
        setJsonHeader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("followId", id);
            // Body sent is {"followId": id, "type": 0}.
            jsonObject.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // Request code 1 routes the reply to the follow branch of success and to fail.
        net(false,false).putJson(1, "member/cp-member-follow/add", requestBody);
    }
    //更新已读状态
    private void  readStatus(){
        setJsonHeader();
        JSONObject jsonObject = new JSONObject();
        try {
            // type goes out as the string "3", not a number.
            jsonObject.put("type","3");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // Request code 2; success has no branch for it.
        net(false,false).putJson(2, "notice/cp-notice/read/status", requestBody);
    }
}
