package com.ralravan.ming.base;

import android.app.Application;

import com.norvovan.norvovan.IMxiaoxi.config.MyExtensionConfig;
import com.ralravan.ming.base.utils.ToastUtils;

import io.rong.imkit.conversation.extension.RongExtensionManager;

/**
 * The app's Application: sets up the toast helper, the WeChat OpenSDK entry and the IM chat's extension config.
 */
public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtils.init(this);
        Constants.init(this);
        RongExtensionManager.getInstance().setExtensionConfig(new MyExtensionConfig());
    }
}
