/*
 * Robolectric tests for the report screen, run against an in-process backend. One checks that a
 * signed-in submit stores a report with the reporter, the target id, the chosen reason and the
 * text, then shows a toast and closes. The other checks that submitting without sign-in stores
 * nothing and keeps the screen open.
 */
package com.norvovan.norvovan.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void reportIsStoredWithTheChosenReason() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("type", 0).putExtra("reportId", "42");
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();

        activity.findViewById(R.id.view_button_1).performClick();
        // Two reason buttons are tapped in turn, and a single reason string, "垃圾广告", is what gets
        // stored.
        activity.findViewById(R.id.view_button_4).performClick();
        ((EditText) activity.findViewById(R.id.view_content)).setText("广告刷屏");
        activity.findViewById(R.id.view_commit).performClick();
        // The activity finishing after the server replies is the signal that the request
        // completed.
        TestSupport.idleUntil(activity::isFinishing);

        assertEquals(1, server.store.reports.size());
        Store.Report report = server.store.reports.get(0);
        assertEquals(me.id, report.memberId);
        assertEquals("42", report.reportId);
        assertEquals("垃圾广告", report.reportType);
        assertEquals("广告刷屏", report.content);
        assertTrue(ShadowToast.showedToast("官方正在审核，感谢您的支持"));
    }

    @Test
    public void withoutSignInNothingIsStoredAndTheScreenStays() throws Exception {
        // Built without sign-in and without extras, and then submitted at once.
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        activity.findViewById(R.id.view_commit).performClick();
        // The wait ends on any toast, and the next line checks which one was shown.
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.showedToast("请先登录"));
        assertTrue(server.store.reports.isEmpty());
        assertTrue(!activity.isFinishing());
    }
}
