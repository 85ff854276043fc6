/*
 * Walks the two-step phone change against a per-test backend. The current number is confirmed with
 * the SMS code the backend stored for it; a new number then gets its own code, after which the
 * member, the saved preference and the next screen must all show the new number. Codes are read
 * from the store's smsCodes map. A second test enters a code that cannot match and expects the
 * server's error text, with no next screen.
 */
package com.norvovan.norvovan.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;
import com.ralravan.ming.base.utils.SharedPreUtils;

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
public class ChangePhoneTest {
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Waits until the backend has stored a code for the phone and then reads it; asking for the
     * code is left to the screens.
     */
    private String sms(String phone) throws Exception {
        TestSupport.idleUntil(() -> code(phone) != null);
        return code(phone);
    }

    private String code(String phone) {
        // The read holds the store's monitor, so it is ordered with any writer that also locks the
        // store.
        synchronized (server.store) {
            return server.store.smsCodes.get(phone);
        }
    }

    /**
     * The first screen is given the current number as its phone extra.
     */
    private SetPhoneActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPhoneActivity.class)
                .putExtra("phone", "13800000001");
        return Robolectric.buildActivity(SetPhoneActivity.class, intent).setup().get();
    }

    @Test
    public void currentThenNewNumberByCode() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000001");
        SetPhoneActivity a = open();
        ((EditText) a.findViewById(R.id.view_edit_sms)).setText(sms("13800000001"));
        a.findViewById(R.id.view_next).performClick();
        // The step to the next screen waits on the server's check of the code.
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();

        // The intent started by the first screen is replayed to build the second one.
        SetPhoneCodeActivity b = Robolectric.buildActivity(SetPhoneCodeActivity.class, next).setup().get();
        ((EditText) b.findViewById(R.id.view_edit_phone)).setText("13900000002");
        // Here the button press is needed before a code for the new number exists.
        b.findViewById(R.id.view_get_sms).performClick();
        ((EditText) b.findViewById(R.id.view_edit_sms)).setText(sms("13900000002"));
        b.findViewById(R.id.view_next).performClick();
        TestSupport.idleUntil(b::isFinishing);

        // The member record, the saved phone preference and the screen started next must all
        // follow the change.
        assertEquals("13900000002", me.phone);
        assertEquals("13900000002", SharedPreUtils.getString(b, "phone"));
        assertEquals(AccountSecurityActivity.class.getName(),
                shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() throws Exception {
        TestSupport.signIn(server, "13800000001");
        SetPhoneActivity a = open();
        String code = sms("13800000001");
        ((EditText) a.findViewById(R.id.view_edit_sms)).setText(code.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.view_next).performClick();
        TestSupport.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must not start any further screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
