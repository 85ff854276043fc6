/*
 * Notification screen that loads activity_notification and fetches no data. Its only behaviour is
 * closing when relativelayout_back is tapped.
 */
package com.norvovan.norvovan.mine.activity;

import android.view.View;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.norvovan.norvovan.R;

public class NotificationActivity extends BaseAppCompatActivity {

    private static final String TAG = "NotificationActivity";

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification;
    }

    /**
     * There is nothing to load, so the screen shows only what the layout defines.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.relativelayout_back:
                        finish();
                        break;
                }
            }
        },R.id.relativelayout_back);
    }
}
