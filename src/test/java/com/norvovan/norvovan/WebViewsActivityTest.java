/*
 * Checks the web screen that hosts a page with a JavaScript bridge. The activity itself is
 * registered as the bridge object, so the test calls its methods as page script would. Replies go
 * back by loading a javascript: URL, which lets the test read them as the last loaded URL. The
 * saved token is handed out only while the view is on the page's own origin.
 */
package com.norvovan.norvovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralravan.ming.base.utils.SharedPreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewsActivityTest {
    /**
     * The page loaded in both tests; its origin is the one allowed to receive the token.
     */
    private static final String PAGE = "https://m.app.example/#/pages/InsureList/center";

    @Test
    public void pageGetsTheTokenOnlyOnItsOwnOriginAndSetsTheTitle() {
        SharedPreUtils.put(RuntimeEnvironment.getApplication(), "token", "tok123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewsActivity.class).putExtra("url", PAGE);
        WebViewsActivity a = Robolectric.buildActivity(WebViewsActivity.class, intent).setup().get();
        WebView web = a.findViewById(R.id.webview);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

        // The bridge object is the activity itself, registered under this name.
        WebViewsActivity bridge = (WebViewsActivity) shadowOf(web).getJavascriptInterface("globalJsbridge");
        // The first argument is the callback id that the reply calls back with.
        bridge.getUri("7", "{}");
        bridge.setTopTitle("8", "{\"title\":\"保险中心\"}");
        // Bridge replies are posted to the main looper, so it must idle before they are loaded.
        shadowOf(Looper.getMainLooper()).idle();
        String call = shadowOf(web).getLastLoadedUrl();
        // The reply calls callFromAndroid with id 7 and carries the saved token tok123.
        assertTrue(call, call.startsWith("javascript:callFromAndroid(7,") && call.contains("tok123"));
        assertEquals("保险中心", ((TextView) a.findViewById(R.id.title)).getText().toString());

        web.loadUrl("https://other.example/page");
        bridge.getUri("9", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        // Once the view is on another origin, getUri loads nothing, so the last URL is still the
        // other page and no token leaves.
        assertEquals("https://other.example/page", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aLinkThePaymentSdkDoesNotTakeOpensInThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewsActivity.class).putExtra("url", PAGE);
        WebView web = Robolectric.buildActivity(WebViewsActivity.class, intent).setup().get().findViewById(R.id.webview);
        // Returning true means the client handled the link itself by loading it into the same view
        // instead of handing it elsewhere.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.app.example/next"));
        assertEquals("https://m.app.example/next", shadowOf(web).getLastLoadedUrl());
    }
}
