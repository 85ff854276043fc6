/*
 * Tests the new-followers screen against a local backend: fans are seeded straight into the store,
 * the screen lists them and records a read notice, and each row's button follows that fan back.
 * The second test taps two rows before any reply is handled and checks that both rows end up in
 * the followed style.
 */
package com.norvovan.norvovan.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class NewGuanZhuActivityTest {
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Adds a new member with the given phone and name who follows me, using the store's id
     * sequence and current time, and returns the follow record.
     */
    private Store.Follow fan(Store.Member me, String phone, String name) {
        Store.Follow fan = new Store.Follow();
        fan.id = server.store.nextId();
        fan.memberId = server.store.addMember(phone, name).id;
        fan.followId = me.id;
        fan.createTime = Store.now();
        server.store.follows.add(fan);
        return fan;
    }

    /**
     * Returns the resource id the follow button's background was built from, which tells the
     * followed style from the unfollowed one.
     */
    private static int icon(RecyclerView list, int row) {
        return shadowOf(list.getChildAt(row).findViewById(R.id.view_follow_status).getBackground()).getCreatedFromResId();
    }

    @Test
    public void listsNewFansMarksThemReadAndFollowsBack() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000041");
        Store.Follow fan = fan(me, "13900000041", "新粉丝");
        NewGuanZhuActivity activity = Robolectric.buildActivity(NewGuanZhuActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.view_recycler_list);
        // Waits for the row and for a single notice whose readId equals the latest id the store
        // issued, which shows the screen marked the fans as read.
        TestSupport.idleUntil(() -> list.getChildCount() == 1 && server.store.notices.size() == 1
                && server.store.notices.get(0).readId == server.store.lastId());
        View row = list.getChildAt(0);
        assertEquals("新粉丝", ((TextView) row.findViewById(R.id.view_nickname)).getText().toString());

        row.findViewById(R.id.view_follow_status).performClick();
        // A follow-back adds a second follow with the roles reversed: me as memberId and the fan
        // as followId.
        TestSupport.idleUntil(() -> server.store.follows.size() == 2);
        assertEquals(me.id, server.store.follows.get(1).memberId);
        assertEquals(fan.memberId, server.store.follows.get(1).followId);
    }

    @Test
    public void twoQuickFollowBacksStyleBothRows() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000042");
        fan(me, "13900000042", "甲");
        fan(me, "13900000043", "乙");
        NewGuanZhuActivity activity = Robolectric.buildActivity(NewGuanZhuActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.view_recycler_list);
        TestSupport.idleUntil(() -> list.getChildCount() == 2);

        // Both taps come before either reply is handled, so each reply has to restyle its own row.
        list.getChildAt(0).findViewById(R.id.view_follow_status).performClick();
        list.getChildAt(1).findViewById(R.id.view_follow_status).performClick();
        // Four follows means two seeded fans plus two follow-backs; row 1 is waited on, and row 0
        // is checked afterwards.
        TestSupport.idleUntil(() -> server.store.follows.size() == 4 && icon(list, 1) == R.drawable.followtwo);
        assertEquals(R.drawable.followtwo, icon(list, 0));
    }
}
