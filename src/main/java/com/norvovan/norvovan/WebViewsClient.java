/*
 * Navigation client for WebViewsActivity. Links not starting with "http" are handed to the system.
 * Other links are first offered to the Alipay SDK payment interceptor, and any link it does not
 * take loads in the same WebView. When a payment finishes with a return address, that address is
 * loaded on the UI thread through LoadUrlRunnable. Page start, page finish and load errors are
 * only logged.
 */
package com.norvovan.norvovan;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;

public class WebViewsClient extends WebViewClient {
    final WebViewsActivity activity;

    WebViewsClient(WebViewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.e("WebViewsActivity","start");
    }

    @Override
    public void onLoadResource(WebView view, String url) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {


        Log.e("WebViewsActivity","onPageFinished");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (openOutside(activity, url)) {
            return true;
        }
        // A new PayTask is made for every navigation, bound to the activity.
        PayTask task = new PayTask(activity);
        boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
            @Override
            public void onPayResult(final H5PayResultModel result) {
                // 支付结果返回
                final String url = result.getReturnUrl();
                // An empty return address means there is nothing to load. A non-empty one is
                // posted through runOnUiThread because the WebView must be used from the UI
                // thread.
                if (!TextUtils.isEmpty(url)) {
                    activity.runOnUiThread(new LoadUrlRunnable(WebViewsClient.this, view, url));
                }
            }
        });
        if (!isIntercepted) {
            view.loadUrl(url);
        }
        // True on every path: the URL was handed to another app, taken by the payment interceptor,
        // or loaded here.
        return true;
    }

    /** A link of another scheme than http(s) goes to the app that handles it; true when it was handed on. */
    public static boolean openOutside(Context context, String url) {
        // Any URL starting with "http" stays in the WebView, so both http and https do. A failed
        // hand-off is only logged and still returns true, so the WebView does not try to load that
        // link itself.
        if (url.startsWith("http")) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.e("WebViewsActivity", "no activity for " + url);
        }
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.e("WebViewsActivity", String.valueOf(errorCode));
        Log.e("WebViewsActivity", description);

    }
}
