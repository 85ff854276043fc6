package com.norvovan.norvovan.home;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.WebViewsClient;

/**
 * Shows one fixed page in a WebView; initData does nothing.
 */
public class SelectedWebViewActivity extends BaseAppCompatActivity {
    private WebView WebViewSelected;
    private static final String TAG="SelectedWebViewActivity";
    @Override
    protected void initView() {
        WebViewSelected = get(R.id.selected_webview);

        WebViewSelected.loadUrl(System.getProperty("norvovan.insure.url", "http://192.168.0.105:10086/#/pages/InsureList/center"));
        // Returning true after loading the URL keeps every followed http(s) link inside this
        // WebView; a link of another scheme is passed to another app.
        WebViewSelected.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (WebViewsClient.openOutside(SelectedWebViewActivity.this, url)) {
                    return true;
                }
                view.loadUrl(url);//在当前的webview中跳转到新的url
                return true;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_selected_webview;
    }
}
