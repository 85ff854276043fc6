package com.norvovan.norvovan.order;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.norvovan.norvovan.R;

/**
 * Search for the service tab: a title bar with back above a search box.
 */
public class SearchActivity extends BaseAppCompatActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        setShowTitle(true);
        isShowBack(true);
        setTitle("搜索");
    }
}
