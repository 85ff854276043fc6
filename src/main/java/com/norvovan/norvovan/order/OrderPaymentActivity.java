/*
 * Payment screen whose only behaviour is closing itself when the back area is tapped; it supplies
 * its layout id to the base activity and loads no data.
 */
package com.norvovan.norvovan.order;

import android.view.View;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.norvovan.norvovan.R;

public class OrderPaymentActivity extends BaseAppCompatActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_order_payment;
    }

    @Override
    protected void initView() {

        // 返回上一页
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch matches the single id passed to setOnClick; any other id does
                // nothing.
                switch (v.getId()) {
                    case R.id.relativelayout_back:
                        finish();
                        break;
                }
            }
        },R.id.relativelayout_back);

    }

    @Override
    protected void initData() {

    }
}
