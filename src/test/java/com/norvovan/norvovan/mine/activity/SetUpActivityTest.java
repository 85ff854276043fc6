/*
 * Checks the settings screen: each of six entries starts its own activity from the same package as
 * SetUpActivity. Logging out finishes the screen, removes the member's token both on the server
 * and in local preferences, and opens the login screen.
 */
package com.norvovan.norvovan.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;
import com.ralravan.ming.base.utils.SharedPreUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class SetUpActivityTest {
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void entriesOpenTheirScreensAndLogOutEndsTheSession() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000001");
        SetUpActivity a = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        // ids and screens are parallel arrays: entry i must start screens[i], so the two must
        // always be edited together.
        int[] ids = {R.id.view_account_security, R.id.view_privacy, R.id.view_notification, R.id.view_address,
                R.id.view_help, R.id.view_about};
        String[] screens = {"AccountSecurityActivity", "PrivacySettingsActivity", "NotificationActivity",
                "AddressManageMentActivity", "CustomerActivity", "AboutNorvoVanActivity"};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            // Each click is checked before the next one, because getNextStartedActivity takes the
            // started intent off the queue.
            assertEquals(SetUpActivity.class.getPackage().getName() + "." + screens[i], shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }

        a.findViewById(R.id.view_logout).performClick();
        TestSupport.idleUntil(a::isFinishing);
        assertFalse(server.store.tokens.containsValue(me.id));
        assertEquals("", SharedPreUtils.getString(a, "token"));
        assertEquals("com.norvovan.norvovan.LoginActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
