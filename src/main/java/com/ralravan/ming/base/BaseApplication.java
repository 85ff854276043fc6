package com.ralravan.ming.base;

import android.app.Application;

import com.ralravan.ming.base.utils.ToastUtils;

/**
 * The app's Application: sets up the toast helper and the WeChat OpenSDK entry.
 */
public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtils.init(this);
        Constants.init(this);
    }
}
