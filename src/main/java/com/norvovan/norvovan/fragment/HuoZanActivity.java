/*
 * Shows a paged list of praise records fetched from the server, with pull-to-refresh and
 * load-more. The page number in start drives each request: refresh resets it to 1, load-more
 * increases it, and a failed request for a later page rolls it back. A successful list response
 * (tag 0) is parsed, merged into listBean and pushed to the adapter, then a PUT (tag 1) reports
 * the notices as read.
 */
package com.norvovan.norvovan.fragment;

import android.view.View;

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
import com.norvovan.norvovan.mine.adapter.ZanAdapter;
import com.norvovan.norvovan.mine.bean.WonPraiseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HuoZanActivity extends BaseAppCompatActivity {
    private static final String TAG = "HuoZanActivity";
    private ZanAdapter zanAdapter;
    private List<WonPraiseBean> listBean = new ArrayList<>();
    /**
     * A 1-based page number sent as the start query parameter, shared by getList, the refresh
     * listener, success and fail.
     */
    int start = 1;
    private SmartRefreshLayout mSelectdySmartFresh;

    @Override
    protected void initData() {
        getList();
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = (RecyclerView) get(R.id.view_recycler_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        zanAdapter = new ZanAdapter(HuoZanActivity.this);
        recyclerView.setAdapter(zanAdapter);
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.huozan_back){
                    finish();
                }
            }
        },R.id.huozan_back);
        mSelectdySmartFresh = (SmartRefreshLayout) get(R.id.selectdy_smart_fresh);
        mSelectdySmartFresh.setRefreshHeader(new ClassicsHeader(this));
        mSelectdySmartFresh.setRefreshFooter(new ClassicsFooter(this));
        mSelectdySmartFresh.setEnableLoadmore(true);
        mSelectdySmartFresh.setEnableRefresh(true);
        mSelectdySmartFresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

                // Advanced before the request so getList sends the next page. For example it goes
                // from 1 to 2, and fail puts it back to 1 if that call fails.
                start = start + 1;
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                start = 1;
                getList();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_huozan;
    }


    @Override
    public void success(int tag, String json) {
        super.success(tag, json);
        // Both spinners are stopped whichever action started the call, and also for the tag-1
        // read-status response.
        mSelectdySmartFresh.finishRefresh();
        mSelectdySmartFresh.finishLoadmore();
        if (tag == 0) {
            List<WonPraiseBean> SDydBean = new Gson().fromJson(json, new TypeToken<List<WonPraiseBean>>() {
            }.getType());
            // Page 1 replaces the list, so a refresh drops old rows; later pages append to what is
            // already shown.
            if (start == 1) {
                listBean.clear();
            }
            listBean.addAll(SDydBean);
            zanAdapter.setData(listBean);
            // Sent after each successful list load, including every load-more page.
            readStatus();
        }
    }


    @Override
    public void fail(int tag, String error) {
        super.fail(tag, error);
        mSelectdySmartFresh.finishRefresh();
        mSelectdySmartFresh.finishLoadmore();
        // Rolling back keeps the next load-more on the page that failed instead of skipping it;
        // page 1 is never reduced below 1.
        if (tag == 0 && start > 1) {
            start = start - 1;
        }
    }

    private void getList() {
        // The token header is set just before the request and readStatus switches to a JSON
        // header, so each call sets its own header first.
        setTokenHeader();
        Map<String, String> map = new HashMap<>();
        map.put("condition", "noRead");
        map.put("start", String.valueOf(start));
        net(true,false).get(0,"member/cp-approval/index", map);

    }

    private void readStatus(){
        setJsonHeader();
        JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        net(false,false).putJson(1,"notice/cp-notice/read/status", requestBody);
    }



}
