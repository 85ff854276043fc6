/*
 * Beautician screen that inflates its layout and, in initData, turns on the base class title bar
 * with a back button and this screen's title.
 */
package com.norvovan.norvovan.mine.activity;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.norvovan.norvovan.R;

/**
 * 美容师
 */
public class BeauticianActivity extends BaseAppCompatActivity {


    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        setShowTitle(true);
        isShowBack(true);
        setTitle("美容师");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_beautician;
    }

}
