/*
 * System-messages screen built on activity_xitong, whose only behaviour is a back control that
 * closes the activity.
 */
package com.norvovan.norvovan.IMxiaoxi;

import android.view.View;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.norvovan.norvovan.R;

public class XiTongActivity extends BaseAppCompatActivity {

    private static final String TAG = "XiTongActivity";


    @Override
    protected void initView() {


        // The listener is attached only to xitong_back, so the switch has just that one case.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.xitong_back:
                        finish();
                        break;
                }

            }
        },R.id.xitong_back);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xitong;
    }

    @Override
    protected void initData() {

    }
}
