/*
 * Shows a fixed privacy-agreement page in a WebView, with a back control that closes the screen.
 * Links the page opens go through a custom WebViewClient. Links not starting with "http" are
 * handed to another app through WebViewsClient.openOutside, and all others load in this same
 * WebView.
 */
package com.norvovan.norvovan;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ralravan.ming.base.BaseAppCompatActivity;

public class WebViewActivityTwo extends BaseAppCompatActivity {

    private static final String TAG = "WebViewActivityTwo";

    private WebView webview;
    private RelativeLayout webview_back;
    @Override
    protected void initView() {

        webview=findViewById(R.id.webview);
        webview_back=findViewById(R.id.webview_back);

        Log.e(TAG, "WebViewActivityTwo" );
        // WebView does not pass loadUrl calls to shouldOverrideUrlLoading, so the client set below
        // governs only navigation that the page starts.
        webview.loadUrl("https://www.petapp.example/privacy-agreement.html");
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (WebViewsClient.openOutside(WebViewActivityTwo.this, url)) {
                    return true;
                }
                // Loads the link here and returns true, so WebView does not handle it a second
                // time.
                view.loadUrl(url);
                return true;
            }
        });

        webview_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview_two;
    }

    @Override
    protected void initData() {

    }
}
