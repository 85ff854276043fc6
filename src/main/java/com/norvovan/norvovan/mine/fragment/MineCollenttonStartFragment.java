/*
 * Shows the user's collected articles as a paged list that grows by load-more. initView builds the
 * refresh layout and the list, and initData reads the token and asks for page 1.
 * MineCollenttonStartUtil sends request code 1 with the current start page. success turns the JSON
 * into MineArticleBean items and either replaces or extends the list, then shows the empty-page
 * layout or hides it. fail moves start back one page after a failed load-more, and tapping an item
 * opens MineWebCollenttonActivity with that item's id.
 */
package com.norvovan.norvovan.mine.fragment;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseFragment;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.adapter.MineCollenttonAdapter;
import com.norvovan.norvovan.mine.bean.MineArticleBean;
import com.norvovan.norvovan.util.dianzan.LikeButton;
import com.norvovan.norvovan.util.dianzan.OnLikeListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineCollenttonStartFragment extends BaseFragment implements OnLikeListener {

    private SmartRefreshLayout mCollenttonSmartFresh;
    private RecyclerView mCollenttonRecyclerView;
    private MineCollenttonAdapter mineCollenttonAdapter;
    /**
     * The same list object is handed to the adapter in success, and item clicks index into it by
     * position, so list order and adapter order stay the same.
     */
    private List<MineArticleBean> mineArticleBeans = new ArrayList<>();
    /**
     * Page number sent as "start", beginning at 1; load-more raises it before the request and fail
     * lowers it again, so a failed request for page 3 leaves it at 2.
     */
    int start = 1;
    private RelativeLayout defaultPageLayout;
    private String token;

    @Override
    protected void initData() {
        token = SharedPreUtils.getString(getActivity(),"token");
        MineCollenttonStartUtil();
    }

    @Override
    protected void initView(View view) {
        mCollenttonRecyclerView = get(R.id.mine_collentton_recyclerview);
        defaultPageLayout = get(R.id.default_page_layout);
        mCollenttonSmartFresh = get(R.id.collentton_smart_fresh);
        mCollenttonSmartFresh.setRefreshHeader(new ClassicsHeader(getContext()));
        mCollenttonSmartFresh.setRefreshFooter(new ClassicsFooter(getContext()));
        mCollenttonSmartFresh.setEnableLoadmore(true);
        // Pull-to-refresh is switched off, so a fresh first page comes from toResume rather than
        // from onRefresh.
        mCollenttonSmartFresh.setEnableRefresh(false);
        mCollenttonSmartFresh.setEnableOverScrollDrag(false);

        LinearLayoutManager commentManager = new LinearLayoutManager(getActivity());
        commentManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentManager.setAutoMeasureEnabled(true);
        mCollenttonRecyclerView.setLayoutManager(commentManager);
        // The adapter starts with no data; rows appear only when success calls setNewData.
        mineCollenttonAdapter = new MineCollenttonAdapter(R.layout.hot_adapter_layout_item,null);
        mCollenttonRecyclerView.setAdapter(mineCollenttonAdapter);
        mineCollenttonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position maps straight into mineArticleBeans because that list is the adapter's
                // data.
                MineWebCollenttonActivity.launch(getActivity(), mineArticleBeans.get(position).getInfo().getId());
            }
        });

        mCollenttonSmartFresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                start ++;
                MineCollenttonStartUtil();
                // Called right after the request is sent, not when the reply arrives, so the
                // footer stops before the new rows show.
                mCollenttonSmartFresh.finishLoadmore();//完成加载更多
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                start = 1;
                MineCollenttonStartUtil();
                mCollenttonSmartFresh.finishRefresh();//完成刷新

            }
        });
    }
    /**
     * 页面重新进入调用
     */
    public void toResume() {
        // Going back to page 1 makes success clear the list instead of appending to it.
        start = 1;
        MineCollenttonStartUtil();
        mCollenttonSmartFresh.finishRefresh();
    }

    @Override
    public void liked(LikeButton likeButton) {
        Toast.makeText(getActivity(), "Liked!",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void unLiked(LikeButton likeButton) {
        Toast.makeText(getActivity(), "Disliked!",
                Toast.LENGTH_SHORT).show();
    }

     /**
     * Android单行日志有长度上限（约4K），超长内容分段输出
     */
    private static final String TAG = "MineCollenttonStartFragment";
    /**
     * Writes the text in slices of 3072 characters, each as its own error log line; for 7000
     * characters that is 3072, 3072, then 856. Nothing is logged when the tag or the text is null
     * or empty.
     */
    public static void eLength(String tag, String string) {
        int maxLength = 3072;
        if(tag == null || tag.length() == 0|| string == null || string.length() == 0){
        }else if (string.length() <= maxLength) {
            Log.e(tag, string);
        } else {
            while (string.length() > maxLength) {
                String logContent = string.substring(0, maxLength);
                string = string.substring(maxLength);
                Log.e(tag, logContent);
            }
            Log.e(tag, string);
        }
    }
    @Override
    public void success(int requestCode, String data) {
        super.success(requestCode, data);
        // The whole response body is logged under the tag "fragment" before parsing.
        eLength("fragment", data);
        switch (requestCode){
            case 1:
                //转模型对象
                Type type = new TypeToken<List<MineArticleBean>>(){}.getType();
                List<MineArticleBean> list = new Gson().fromJson(data, type);
                // Page 1 means a fresh load, so old rows are dropped before the new ones are
                // added.
                if (start==1){
                    mineArticleBeans.clear();
                }
                mineArticleBeans.addAll(list);
                // The empty page appears only when the first page has no items; an empty later
                // page leaves the existing rows on screen.
                if (start==1 && mineArticleBeans.size() == 0){
                    defaultPageLayout.setVisibility(View.VISIBLE);
                }else {
                    defaultPageLayout.setVisibility(View.GONE);

                }
                mineCollenttonAdapter.setNewData(mineArticleBeans);
                break;
        }
    }

    @Override
    public void fail(int requestCode, String data) {
        super.fail(requestCode, data);
        // Only a failed load-more is undone, so start never drops below 1.
        if (requestCode == 1 && start > 1) {
            start--;
        }
    }

    /**
     * 获得数据
     */
    private void MineCollenttonStartUtil() {
        setTokenHeader();
        Map<String,String> parms = new HashMap();
        // "type" is always "1" here, and "start" carries the page number as text.
        parms.put("type","1");
        parms.put("start",start+"");
        // Request code 1 sends the reply to case 1 in success.
        net(false,false).get(1,"member/cp-collection/index",parms);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_collentton_start;
    }
}
