/*
 * Lists logistics entries. requestLogisForData, run from initData, sends a GET under request code
 * 0. success parses the reply as a JSON array of LogisticeInforBean and hands that list to a new
 * LogisticeInforAdapter on the RecyclerView. The vertical LinearLayoutManager is attached in
 * initView, and the back control finishes the screen.
 */
package com.norvovan.norvovan.mine.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.adapter.LogisticeInforAdapter;
import com.norvovan.norvovan.mine.bean.LogisticeInforBean;

import java.util.ArrayList;

/**
 * 物流信息列表
 */
public class LogisticsInformationActivity extends BaseAppCompatActivity {

    private static final String TAG = "LogisticsInformationActivity";
    private RelativeLayout mRelativeLogisticsBack;
    private RecyclerView wRecyclerLogisticeInfor;
    private  LogisticeInforAdapter logisticeInforAdapter;
     private ArrayList<LogisticeInforBean>logisticeInforBean;


    @Override
    public int getLayoutId() {
        return R.layout.activity_logistics_information;
    }

    @Override
    protected void initData() {

      requestLogisForData();

    }

    @Override
    protected void initView() {

       mRelativeLogisticsBack =  get(R.id.relativelayout_logistics_back);
       wRecyclerLogisticeInfor =  get(R.id.recyclerview_logistice_infor);

        //适配器用的布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A RecyclerView lays out no items without a layout manager, so it is set here before any
        // adapter arrives from success.
        wRecyclerLogisticeInfor.setLayoutManager(linearLayoutManager);

        setOnClick(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.relativelayout_logistics_back:
                        finish();
                        break;
                        default:
                            break;
                }

            }
        }, R.id.relativelayout_logistics_back);

    }


    //数据请求成功作的操作
    @Override
    public void success(int type, String response) {
        super.success(type, response);


        switch (type) {
            case 0:
                Gson gson = new Gson();
                // The TypeToken subclass keeps the generic element type at run time; with a plain
                // ArrayList.class Gson would fill the list with maps instead of LogisticeInforBean
                // objects.
                java.lang.reflect.Type fatType = new TypeToken<ArrayList<LogisticeInforBean>>() {
                }.getType();

                 logisticeInforBean = gson.fromJson(response, fatType);

              // A fresh adapter is built on every type 0 reply and replaces whatever adapter the
              // RecyclerView held, so a repeated request rebuilds the list rather than appending
              // to it.
              logisticeInforAdapter = new LogisticeInforAdapter(R.layout.item_logistice_infor,logisticeInforBean);
               wRecyclerLogisticeInfor.setAdapter(logisticeInforAdapter);

                break;
            default:
                break;
        }
    }

    /**
     * 请求数据
     */
    public void requestLogisForData() {

        //设置请求头，必须在net调用前设置
        setTokenHeader();
        // No parameter map is given for this request.
        net(false, false).get(0, "order/cp-member-address-order/index", null);

    }
}
