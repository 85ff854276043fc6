/*
 * Screen that only sets its layout; it loads no data and wires no views.
 */
package com.norvovan.norvovan.mine.activity;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.norvovan.norvovan.R;

public class EncourageActivity extends BaseAppCompatActivity {

    private static final String TAG = "EncourageActivity";

    @Override
    public int getLayoutId() {
        return R.layout.activity_encourage;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }
}
