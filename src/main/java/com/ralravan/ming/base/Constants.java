package com.ralravan.ming.base;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * App-wide values of the base module.
 */
public class Constants {
    /** WeChat app id (the same placeholder the payment screen registers with). */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /** WeChat OpenSDK entry, created once when the app starts (see {@link #init}). */
    public static IWXAPI wx_api;

    public static void init(Context context) {
        wx_api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        wx_api.registerApp(WX_APP_ID);
    }
}
