/*
 * Lets the user choose one of a fixed set of help topics and submit it. initView fills a vertical
 * list with six CustomerBean entries, and the adapter's callback stores the tapped text in
 * content. The submit button passes content to addHelp, which posts it as JSON under request id 0.
 * success matches that id to show a confirmation toast, and fail only defers to the base class.
 */
package com.norvovan.norvovan.mine.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.adapter.CustomerAdapter;
import com.norvovan.norvovan.mine.bean.CustomerBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerActivity extends BaseAppCompatActivity {
    private RecyclerView recyclerView;
    private CustomerAdapter customerAdapter;
    /**
     * Latest topic reported by the adapter; it stays null until the first pick, and addHelp
     * rejects null with a toast.
     */
    private String content;

    @Override
    protected void initView() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.custome_back://返回
                        finish();
                        break;
                    case R.id.tijao_click://确认提交
                        // content is read at click time, so the most recent selection is the one
                        // sent.
                        addHelp(content);
                        break;
                }
            }
        }, R.id.custome_back, R.id.tijao_click);

        recyclerView = (RecyclerView) get(R.id.help_recycle_id);
        //布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        List<CustomerBean> list = new ArrayList<>();
        CustomerBean customerBean1 = new CustomerBean("产品出故障，我要报bug(故障)");
        CustomerBean customerBean2 = new CustomerBean("缓存、收藏发布等数据丢失，要找回");
        CustomerBean customerBean3 = new CustomerBean("订单有问题？");
        CustomerBean customerBean4 = new CustomerBean("支付问题");
        CustomerBean customerBean5 = new CustomerBean("提产品建议");
        CustomerBean customerBean6 = new CustomerBean("注销账户");
        list.add(customerBean1);
        list.add(customerBean2);
        list.add(customerBean3);
        list.add(customerBean4);
        list.add(customerBean5);
        list.add(customerBean6);
        customerAdapter = new CustomerAdapter(this);
        customerAdapter.setData(list);
        recyclerView.setAdapter(customerAdapter);
        customerAdapter.setOnCircleListener(new CustomerAdapter.OnCircleListener() {
            @Override
            public void click(String st) {
                // Each tap overwrites the earlier pick, so only one topic is kept.
                content = st;
            }
        });

    }

    @Override
    public void success(int id, String msg) {
        super.success(id, msg);
        // 0 is the request id addHelp passes to postJson, so this toast follows a submitted
        // question.
        if (id == 0) {
            toast("问题已提交，等待客服处理");
        }
    }

    @Override
    public void fail(int id, String msg) {
        super.fail(id, msg);
    }

    //发起帮助
    private void addHelp(String str) {
        // TextUtils.isEmpty is true for both null and "", so nothing is posted before a topic is
        // chosen.
        if (TextUtils.isEmpty(str)) {
            toast("请选择问题！");
            return;
        }
        setJsonHeader();
        JSONObject job = new JSONObject();
        try {
            job.put("content", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is the object as text, for example {"content":"支付问题"} when that topic was
        // tapped.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), job.toString());
        net(true, false).postJson(0, "member/cp-member-help/add", body);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer;
    }

    @Override
    protected void initData() {

    }
}
