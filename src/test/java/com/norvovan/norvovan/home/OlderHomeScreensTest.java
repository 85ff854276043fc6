/*
 * Checks two screens under Robolectric: the information details screen must put exactly one root
 * view into its content frame, and the insurance web screen must load the address it is given
 * through a system property.
 */
package com.norvovan.norvovan.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.norvovan.norvovan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OlderHomeScreensTest {

    @Test
    public void informationDetailsShowsItsLayout() {
        InformationDetailsActivity a = Robolectric.buildActivity(InformationDetailsActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void insurancePageLoadsTheConfiguredAddress() {
        // The property is set before the activity is built, so it is already in place when setup
        // creates the screen.
        System.setProperty("norvovan.insure.url", "http://127.0.0.1:9/#/pages/InsureList/center");
        try {
            SelectedWebViewActivity a = Robolectric.buildActivity(SelectedWebViewActivity.class).setup().get();
            assertEquals("http://127.0.0.1:9/#/pages/InsureList/center",
                    shadowOf((WebView) a.findViewById(R.id.selected_webview)).getLastLoadedUrl());
        } finally {
            // Cleared in finally so the property cannot leak into later tests in the same JVM,
            // even when the assertion fails.
            System.clearProperty("norvovan.insure.url");
        }
    }
}
