package com.norvovan.norvovan.mine.activity;

import static org.junit.Assert.assertEquals;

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

    @Test
    public void listsNewFansMarksThemReadAndFollowsBack() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000041");
        Store.Follow fan = new Store.Follow();
        fan.id = server.store.nextId();
        fan.memberId = server.store.addMember("13900000041", "新粉丝").id;
        fan.followId = me.id;
        fan.createTime = Store.now();
        server.store.follows.add(fan);
        NewGuanZhuActivity activity = Robolectric.buildActivity(NewGuanZhuActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.view_recycler_list);
        TestSupport.idleUntil(() -> list.getChildCount() == 1 && server.store.notices.size() == 1
                && server.store.notices.get(0).readId == server.store.lastId());
        View row = list.getChildAt(0);
        assertEquals("新粉丝", ((TextView) row.findViewById(R.id.view_nickname)).getText().toString());

        row.findViewById(R.id.view_follow_status).performClick();
        TestSupport.idleUntil(() -> server.store.follows.size() == 2);
        assertEquals(me.id, server.store.follows.get(1).memberId);
        assertEquals(fan.memberId, server.store.follows.get(1).followId);
    }
}
