/*
 * Screen that only inflates the be-praised layout; its own initView and initData hooks are empty.
 */
package com.norvovan.norvovan.mine.activity;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.norvovan.norvovan.R;

public class BePraisedActivity extends BaseAppCompatActivity {

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_be_praised;
    }
}
