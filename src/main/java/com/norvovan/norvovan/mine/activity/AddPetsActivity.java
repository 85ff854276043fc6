/*
 * Add-pet screen that inflates its layout and, in initData, turns on the base class title bar with
 * a back button and this screen's title.
 */
package com.norvovan.norvovan.mine.activity;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.norvovan.norvovan.R;

/**
 * 添加宠物
 */
public class AddPetsActivity extends BaseAppCompatActivity {


    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        setShowTitle(true);
        isShowBack(true);
        setTitle("添加宠物");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_pets;
    }

}
