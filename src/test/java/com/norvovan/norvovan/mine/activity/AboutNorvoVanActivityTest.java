/*
 * Checks the about screen for a signed-in member: its version label, and the update check both
 * when the backend offers no update and after the store's rules are changed so that it does. It
 * also checks the two rows that open web pages, one of them followed through to the address its
 * web view loads.
 */
package com.norvovan.norvovan.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;
import com.norvovan.norvovan.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class AboutNorvoVanActivityTest {
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void versionUpdateCheckAndPages() throws Exception {
        TestSupport.signIn(server, "13800000001");
        AboutNorvoVanActivity a = Robolectric.buildActivity(AboutNorvoVanActivity.class).setup().get();
        // The label must carry the fixed version 1.2.4 after its prefix.
        assertEquals("当前版本1.2.4", ((TextView) a.findViewById(R.id.view_version)).getText().toString());
        a.findViewById(R.id.view_update_status).performClick();
        // With the store as seeded, the check is expected to end in a toast and not a dialog.
        TestSupport.idleUntil(() -> ShadowToast.showedToast("已是最新版本"));

        // Sets the status of every rule config of type 2 to 0 and leaves the others as they were;
        // after this, the same check must open an update dialog.
        for (Store.RuleConfig c : server.store.ruleConfigs) {
            c.status = c.type == 2 ? 0 : c.status;
        }
        a.findViewById(R.id.view_update_status).performClick();
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // Both the dialog's title and its message come from the backend's reply.
        assertEquals("版本更新", shadowOf(offer).getTitle().toString());
        assertEquals("修复已知问题，优化使用体验", shadowOf(offer).getMessage().toString());

        // The first row must start WebViewActivity, and the rules row's intent is then replayed
        // into WebViewActivityThree to read the page it loads.
        a.findViewById(R.id.linear_layout).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.fabuguize).performClick();
        Intent rules = shadowOf(a).getNextStartedActivity();
        WebView web = Robolectric.buildActivity(WebViewActivityThree.class, rules).setup().get().findViewById(R.id.webview);
        assertEquals("https://www.petapp.example/release-rules.html", shadowOf(web).getLastLoadedUrl());
    }
}
