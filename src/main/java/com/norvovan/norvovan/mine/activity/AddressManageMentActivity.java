/*
 * Lists the member's saved addresses and links to adding and editing them. initData fetches the
 * list with request code 0. success then parses the JSON array, builds a new adapter on it and
 * attaches an item click listener that opens ModifyInformationActivity with the tapped address id.
 * The plus image opens AddedReceivingActivity.
 */
package com.norvovan.norvovan.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.adapter.AddressManageMentAdapter;
import com.norvovan.norvovan.mine.bean.AddressManageBean;

import java.util.ArrayList;

public class AddressManageMentActivity extends BaseAppCompatActivity {
    private static final String TAG = "AddressMageMentActivity";
    private RelativeLayout dRelativeAddressManament;
    private RecyclerView dAddressManagementRecycle;
    private ImageView dImageAddressManagement;
    private AddedReceivingActivity addedReceivingActivity;
    /**
     * Holds the same list the adapter displays, so an adapter position indexes it directly.
     */
    private ArrayList<AddressManageBean> addressManageBean;
    private AddressManageMentAdapter addressManageMentAdapter;


    @Override
    protected void initView() {
        dRelativeAddressManament = get(R.id.relativelayout_address_management);
        dAddressManagementRecycle = get(R.id.address_management_recycler);
        dImageAddressManagement = get(R.id.image_address_management);
        // A vertical linear layout manager lays the address items out one under another.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dAddressManagementRecycle.setLayoutManager(linearLayoutManager);
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.relativelayout_address_management:
                        finish();
                        break;
                    case R.id.image_address_management:

                        Intent intent = new Intent(AddressManageMentActivity.this, AddedReceivingActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        }, R.id.relativelayout_address_management, R.id.image_address_management);
    }

    @Override
    protected void initData() {
        requestWithRecordData();
    }

    @Override
    public void success(int status, String response) {
        super.success(status, response);
        switch (status) {
            case 0:
                // Each reply replaces both the list and the adapter instead of updating the old
                // adapter.
                addressManageBean = new Gson().fromJson(response, new TypeToken<ArrayList<AddressManageBean>>() {
                }.getType());
                addressManageMentAdapter = new AddressManageMentAdapter(R.layout.item_address_management, addressManageBean);
                dAddressManagementRecycle.setAdapter(addressManageMentAdapter);
                break;
        }
        // This runs after the switch for every reply, so it needs the adapter built in case 0;
        // this activity only issues request code 0.
        addressManageMentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position maps straight into addressManageBean because that list was handed
                // to the adapter; for example, tapping the third row passes the id of element 2.
                ModifyInformationActivity.launch(AddressManageMentActivity.this,addressManageBean.get(position).getId());
            }
        });
    }

    /**
     * Sets the token header and sends a GET with no parameters under request code 0.
     */
    public void requestWithRecordData() {
        setTokenHeader();
        net(false, false).get( 0,"member/cp-member-address/index", null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_management;
    }
}
