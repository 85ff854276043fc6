/*
 * Checks the privacy settings screen against the store: the comment switch mirrors and updates the
 * member's commentStatus, a stored ID number is shown masked, and the blacklist entry opens
 * BlacklistActivity.
 */
package com.norvovan.norvovan.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;
import com.norvovan.norvovan.blacklist.BlacklistActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsActivityTest {
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void commentSwitchAuthStatusAndBlacklist() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000001");
        me.commentStatus = 0;
        server.store.idCards.put(me.id, "110105199003071239");
        PrivacySettingsActivity a = Robolectric.buildActivity(PrivacySettingsActivity.class).setup().get();
        CheckBox light = a.findViewById(R.id.mine_light);
        TestSupport.idleUntil(() -> !light.isChecked());
        // The 18-character number keeps only its first four and last four characters, with ten
        // asterisks between them; with a number on file, the check view is hidden.
        assertEquals("1101**********1239", ((TextView) a.findViewById(R.id.view_id_card)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.view_id_card_check).getVisibility());

        // Tapping the unticked switch turns it on, and the wait sees the store's commentStatus
        // move from 0 to 1.
        light.performClick();
        TestSupport.idleUntil(() -> me.commentStatus == 1);

        a.findViewById(R.id.blacklist_view_id).performClick();
        assertEquals(BlacklistActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
