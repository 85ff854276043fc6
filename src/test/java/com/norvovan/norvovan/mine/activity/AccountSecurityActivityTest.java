/*
 * Checks the account security screen for a signed-in member. The phone is shown masked, and a
 * WeChat openid bound in the store brings a nickname from the backend. Confirming the unbind
 * dialog clears both the label and the store's openid, while with no openid the bind row closes
 * the screen.
 */
package com.norvovan.norvovan.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountSecurityActivityTest {
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsPhoneAndWechatAndUnbinds() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000001");
        // The binding is made by setting openid straight on the store's member before the screen
        // is built; the expected nickname ends with the openid's last four characters, 1234.
        me.openid = "oWx0001234";
        AccountSecurityActivity a = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        // Only the first three and the last four digits stay visible, after the +86 prefix.
        assertEquals("+86 138****0001", ((TextView) a.findViewById(R.id.view_phone_text)).getText().toString());
        TextView nick = a.findViewById(R.id.view_wx_nickname);
        // The nickname arrives after a request, so the test waits for the label to be non-empty
        // before comparing it.
        TestSupport.idleUntil(() -> nick.length() > 0);
        assertEquals("微信用户1234", nick.getText().toString());

        a.findViewById(R.id.view_bind_wx).performClick();
        // Confirms the latest dialog, which is the unbind prompt opened by the row.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_determine).performClick();
        TestSupport.idleUntil(() -> "未绑定".equals(nick.getText().toString()));
        // The unbind must also reach the backend, so the store's member loses its openid.
        assertNull(me.openid);
    }

    @Test
    public void unboundAsksWechatAndCloses() throws Exception {
        TestSupport.signIn(server, "13800000001");
        AccountSecurityActivity a = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        TextView nick = a.findViewById(R.id.view_wx_nickname);
        // A member with no openid must first see the unbound label.
        TestSupport.idleUntil(() -> "未绑定".equals(nick.getText().toString()));
        a.findViewById(R.id.view_bind_wx).performClick();
        // With nothing bound, the row finishes this screen instead of offering to unbind.
        assertTrue(a.isFinishing());
    }
}
