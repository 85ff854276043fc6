/*
 * Hosts an H5 page in a WebView and bridges it to native code; the page address comes from the
 * "url" intent extra. Page script calls getUri and setTopTitle on the "globalJsbridge" object, and
 * answers go back through javaCallJs, which runs callFromAndroid(id, json) in the page. Navigation
 * goes through WebViewsClient. A file input stores the page's callback, asks for storage and
 * camera permissions and opens the image picker; the callback is then completed with the picked
 * image or with null. The Back key and the back button step through the WebView history before
 * closing the screen.
 */
package com.norvovan.norvovan;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.norvovan.norvovan.util.PermissionHelperUtil;
import com.norvovan.norvovan.util.PictureUtils;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WebViewsActivity extends BaseAppCompatActivity {

    private static final String TAG = "WebViewsActivity";
    /**
     * Starting address of the page, and also the origin that getUri checks the current page
     * against.
     */
    private String Url = "";
    private WebView webView;
    /**
     * The page's pending file-chooser callback. It is answered and cleared on every path: with
     * null on permission denial, or with the pick result in onActivityResultAboveL.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private RelativeLayout back;
    /**
     * Request code for the picker; onActivityResult routes only this code to the file-chooser
     * handling.
     */
    int FILE_CHOOSER_RESULT_CODE = 1092;
    private TextView title;
    @Override
    protected void initView() {

        Url = getIntent().getStringExtra("url");

        webView = findViewById(R.id.webview);
        back = findViewById(R.id.relativelayout_back);
        title = findViewById(R.id.title);



        Log.e(TAG, Url);
        //绑定h5 调用native方法
        webView.addJavascriptInterface(this, "globalJsbridge");
        //设置webview
        initWebSettings();
        //加载h5
        webView.loadUrl(Url);

        // Installs WebViewsClient for navigation and a chrome client for console logging and file
        // inputs.
        initWebViewClient();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same history-first rule as the key listener in initWebSettings: go back a page
                // when possible, otherwise close the screen.
                if (webView.canGoBack()){
                    webView.goBack();
                }else {
                    finish();
                }
            }
        });


    }


    /**
     * WebView calls bridge methods on a background thread, so the work moves to the UI thread,
     * where webView.getUrl() can be read. data is not read. The reply to callbackId is a JSON
     * object with code 200 and a data array holding a fixed base address and the stored "token"
     * value.
     */
    @JavascriptInterface
    public void getUri(String callbackId, String data){
        //data 为 前端提供的参数
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a page with the same scheme, host and port as the starting address gets a
                // reply. For any other page the call is ignored and its callback never fires.
                if (!isSameOrigin(webView.getUrl(), Url)) {
                    return;
                }
                Map<String, Object> resp = new HashMap<>();
                resp.put("code", 200);
                List<String>list = new ArrayList<String>();
                list.add("https://www.petapp-cn.example/");
                list.add(SharedPreUtils.getString(WebViewsActivity.this,"token"));
                resp.put("data", list);
                JSONObject jsonObject = new JSONObject(resp);
                // javaCallJs posts to the UI thread again, so the reply runs on a later loop pass,
                // not inline.
                javaCallJs(callbackId, jsonObject.toString());
            }
        });
    }

    /**
     * Compares parsed origins; case is ignored for scheme and host, and the page must be http or
     * https and have a host. Example: an https page on host "A" with no port matches a base of
     * "HTTPS" on host "a" with no port, since both getPort values are -1. A port of 443 written on
     * one side only gives 443 against -1, so the origins do not match.
     */
    private static boolean isSameOrigin(String pageUrl, String baseUrl) {
        // A null on either side means no match, which includes the time before the page has a URL.
        if (pageUrl == null || baseUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(baseUrl);
        String scheme = page.getScheme();
        String host = page.getHost();
        if (scheme == null || host == null
                || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        return scheme.equalsIgnoreCase(base.getScheme())
                && host.equalsIgnoreCase(base.getHost())
                && page.getPort() == base.getPort();
    }



    /**
     * Parses data as JSON into a Map on the bridge thread, then sets the title on the UI thread.
     * Example: {"title":"Vaccines"} shows Vaccines. A missing title key yields null, which clears
     * the text.
     */
    @JavascriptInterface
    public void setTopTitle(String callbackId, String data){
        //data 为 前端提供的参数
        Gson gson = new Gson();
        Map args = gson.fromJson(data, Map.class);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                title.setText((CharSequence) args.get("title"));
            }
        });


    }

    /**
     * Builds a javascript: URL that calls callFromAndroid, with id inserted as script and arg
     * inside single quotes, and loads it on the UI thread. Example: id 5 and arg {"code":200} give
     * javascript:callFromAndroid(5,'{"code":200}'). The page must define callFromAndroid globally.
     */
    public void javaCallJs(final String id, final String arg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:callFromAndroid("+id+",'"+arg+"')");
            }
        });
    }


    /**
     * Turns on JavaScript, which the bridge depends on, along with DOM storage, an app cache in
     * the app's cache directory, file access and wide-viewport fitting.
     */
    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webView.requestFocusFromTouch();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //支持DOM Storage
        webSettings.setDomStorageEnabled(true);
        //缓存
        webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        //启用缓存
        webSettings.setAppCacheEnabled(true);
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        //请求获取焦点
        webSettings.setNeedInitialFocus(true);
        // Images load automatically only from KitKat up; on older versions automatic image loading
        // is turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webSettings.setNeedInitialFocus(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Appends "norvovan-android" directly, with no separator; for example, an agent ending in
        // "Safari/X" becomes "Safari/Xnorvovan-android".
        webSettings.setUserAgentString(webView.getSettings().getUserAgentString() + "norvovan" + "-android");
        //点击返回按钮时返回上一个页面
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Consumes only the key-down of Back, and only while there is history; returning
                // false lets the activity handle Back and close.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void initWebViewClient() {
        WebViewsClient webViewClient = new WebViewsClient(this);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // 调用Log.e()
                Log.e(TAG, consoleMessage.message() + " -- line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                // Returning true marks the console message as handled here.
                return true;
            }

            //拍照
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Stored before the permission request because both the denial path and the picker
                // result complete the callback later from this field.
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }

        });
    }

    private void openImageChooserActivity() {
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .onGranted(permissions -> {
                    new PictureUtils();
                    // The picker uses FILE_CHOOSER_RESULT_CODE, so its result comes back through
                    // onActivityResult.
                    PictureUtils.chooseImages(WebViewsActivity.this, FILE_CHOOSER_RESULT_CODE, false, 1);
                })
                .onDenied(permissions -> {
                    // On denial the page's file input receives null, so it is released instead of
                    // left waiting.
                    if (uploadMessageAboveL != null) {
                        uploadMessageAboveL.onReceiveValue(null);
                        uploadMessageAboveL = null;
                    }
                    //判断用户是不是不在小心点了了拒绝权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The settings dialog appears only when a permission is denied for good; a
                        // plain denial just cancels.
                        if (AndPermission.hasAlwaysDeniedPermission(WebViewsActivity.this, permissions)) {
                            new AlertDialog.Builder(WebViewsActivity.this)
                                    .setTitle("权限获取失败")
                                    .setMessage("没有权限该功能不能使用，是否进入应用设置中进行权限中设置!")
                                    .setPositiveButton("好的", (dialog, which) -> {
                                        PermissionHelperUtil.simpleSetting(WebViewsActivity.this);
                                    })
                                    .setNegativeButton("取消", null)
                                    .create()
                                    .show();
                        }
                    }
                })
                .start();
    }

    /**
     * Overrides the activity callback; results with other request codes stop after the base call.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            onActivityResultAboveL(requestCode, resultCode, data);
        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        // Also returns when no callback is pending, for example when a denial has already answered
        // it.
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        // A cancelled pick or missing data leaves results null, which tells the page that nothing
        // was chosen.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Only the first selected item is used; its file path is parsed into a Uri.
                results = new Uri[]{Uri.parse(PictureSelector.obtainMultipleResult(data).get(0).getPath())};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        // Cleared after answering, so a late or repeated result cannot reach a callback that has
        // already completed.
        uploadMessageAboveL = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webviews;
    }

    @Override
    protected void initData() {

    }
}
