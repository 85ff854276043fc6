/*
 * Opens the two help-style web screens and checks which address each loads, the title a caller
 * passes, and that the back control closes the privacy page. The help screen shows the page and
 * title given in its intent and falls back to the help document when none is given.
 */
package com.norvovan.norvovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void privacyPageLoadsAndBackCloses() {
        WebViewActivityTwo activity = Robolectric.buildActivity(WebViewActivityTwo.class).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        // With no extras the privacy screen loads the privacy agreement page.
        assertEquals("https://www.petapp.example/privacy-agreement.html", shadowOf(web).getLastLoadedUrl());
        // The back control finishes the activity instead of navigating inside the web view.
        activity.findViewById(R.id.webview_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpPageShowsTheGivenPageOrTheHelpDocument() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivityHelp.class)
                .putExtra("title", "宠物证件").putExtra("url", "https://www.pet-app.example/card.html");
        WebViewActivityHelp given = Robolectric.buildActivity(WebViewActivityHelp.class, intent).setup().get();
        assertEquals("宠物证件", ((TextView) given.findViewById(R.id.view_title)).getText().toString());
        assertEquals("https://www.pet-app.example/card.html", shadowOf((WebView) given.findViewById(R.id.webview)).getLastLoadedUrl());

        // Without a url extra the help screen loads the help document.
        WebViewActivityHelp plain = Robolectric.buildActivity(WebViewActivityHelp.class).setup().get();
        assertEquals("https://www.pet-app.example/help_document.html",
                shadowOf((WebView) plain.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
