/*
 * Tests the list screens reached from a member's statistics, with all data written straight into
 * the backend store. Helpers find each list by its fragment type, read a row's nickname and the
 * drawable resource behind its follow button, and add follow records. For the signed-in member,
 * four lists are checked for their rows, and tapping a follow button must change both the drawable
 * and the store's follow record. For another member's page, following a fan must change only the
 * signed-in member's follow, and a recreated activity must show the same rows.
 */
package com.norvovan.norvovan.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;
import com.norvovan.norvovan.mine.fragment.FansFragment;
import com.norvovan.norvovan.mine.fragment.FocusonFragment;
import com.norvovan.norvovan.mine.fragment.MembersFragment;
import com.norvovan.norvovan.mine.fragment.OtherFansFragment;
import com.norvovan.norvovan.mine.fragment.OtherFollowFragment;
import com.norvovan.norvovan.mine.fragment.WonPraiseFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import backend.Store;

/** The follows, fans, likes and members lists of the Mine tab, and of another member's page. */
@RunWith(RobolectricTestRunner.class)
public class DataStatisticsActivityTest {
    /**
     * A new server per test instance, stopped after each test.
     */
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Returns the list of the first fragment of the given type; that fragment must already have
     * its view, and a type that is absent fails the test with its name.
     */
    static RecyclerView list(FragmentActivity a, Class<? extends Fragment> page) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(R.id.view_recycler_list);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /**
     * row is an index among laid-out children, so the row must be on screen.
     */
    static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.view_nickname)).getText().toString();
    }

    /**
     * Reads the resource id the follow button's background was created from, so the follow state
     * is compared by resource rather than by image.
     */
    static int icon(RecyclerView list, int row) {
        return shadowOf(list.getChildAt(row).findViewById(R.id.view_follow_status).getBackground()).getCreatedFromResId();
    }

    /**
     * Writes a follow straight into the store, fan following member, with a fresh id and the
     * current time, without going through any request.
     */
    private void follow(Store.Member fan, Store.Member member) {
        Store.Follow f = new Store.Follow();
        f.id = server.store.nextId();
        f.memberId = fan.id;
        f.followId = member.id;
        f.createTime = Store.now();
        server.store.follows.add(f);
    }

    @Test
    public void myFourListsShowAndFollowsToggle() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000521");
        Store.Member idol = server.store.addMember("13800000522", "偶像");
        Store.Member fan = server.store.addMember("13800000523", "粉丝");
        // This member's inviter is me, which makes them the one the members list should show.
        server.store.addMember("13800000524", "会员").inviterId = me.id;
        follow(me, idol);
        follow(fan, me);
        // A like by the fan on my only post, so the likes list shows the fan.
        Store.Post post = new Store.Post();
        server.store.addPost(me, post);
        Store.Approval like = new Store.Approval();
        like.id = server.store.nextId();
        like.memberId = fan.id;
        like.informationId = post.id;
        like.createTime = Store.now();
        server.store.approvals.add(like);

        // Built with the datas extra; all four list fragments must have their views right after
        // setup.
        DataStatisticsActivity a = Robolectric.buildActivity(DataStatisticsActivity.class,
                new Intent().putExtra("datas", "粉丝")).setup().get();
        RecyclerView follows = list(a, FocusonFragment.class), fans = list(a, FansFragment.class);
        RecyclerView likes = list(a, WonPraiseFragment.class), members = list(a, MembersFragment.class);
        // Each list holds one row once all four loads have come back.
        TestSupport.idleUntil(() -> follows.getChildCount() == 1 && fans.getChildCount() == 1
                && likes.getChildCount() == 1 && members.getChildCount() == 1);
        // Names in the order follows, fans, likes, members; the fan appears twice because they
        // both follow me and liked my post.
        assertEquals("偶像|粉丝|粉丝|会员", name(follows, 0) + "|" + name(fans, 0) + "|" + name(likes, 0) + "|" + name(members, 0));
        assertEquals("赞了我的动态", ((TextView) likes.getChildAt(0).findViewById(R.id.view_default_text)).getText().toString());
        assertEquals(R.drawable.follow_no_status, icon(fans, 0));

        fans.getChildAt(0).findViewById(R.id.view_follow_status).performClick();
        // Following the fan changes the icon to followtwo and adds a follow from me to the fan in
        // the store.
        TestSupport.idleUntil(() -> icon(fans, 0) == R.drawable.followtwo);
        assertTrue(server.store.follows(me.id, fan.id));
        follows.getChildAt(0).findViewById(R.id.view_follow_status).performClick();
        // Tapping in the follows list unfollows the idol, so the icon goes back to
        // follow_no_status and the store record is gone.
        TestSupport.idleUntil(() -> icon(follows, 0) == R.drawable.follow_no_status);
        assertFalse(server.store.follows(me.id, idol.id));

        fans.getChildAt(0).findViewById(R.id.view_top_parent_layout).performClick();
        // The row opens the fan's page, passing the fan's id as the userId extra.
        assertEquals(fan.id, shadowOf(a).getNextStartedActivity().getStringExtra("userId"));
    }

    @Test
    public void anotherMembersFollowsAndFansShowAndFollowToggles() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000525");
        Store.Member other = server.store.addMember("13800000526", "乙");
        Store.Member idol = server.store.addMember("13800000527", "乙的偶像");
        Store.Member fan = server.store.addMember("13800000528", "乙的粉丝");
        follow(other, idol);
        follow(fan, other);
        // The controller is kept so the activity can be recreated later in the test.
        ActivityController<OtherDataStatisticsActivity> controller = Robolectric.buildActivity(OtherDataStatisticsActivity.class,
                new Intent().putExtra("userId", other.id).putExtra("datas", "粉丝")).setup();
        OtherDataStatisticsActivity a = controller.get();
        RecyclerView follows = list(a, OtherFollowFragment.class), fans = list(a, OtherFansFragment.class);
        TestSupport.idleUntil(() -> follows.getChildCount() == 1 && fans.getChildCount() == 1);
        assertEquals("乙的偶像|乙的粉丝", name(follows, 0) + "|" + name(fans, 0));

        fans.getChildAt(0).findViewById(R.id.view_follow_status).performClick();
        // On another member's page, a followed row shows followyes.
        TestSupport.idleUntil(() -> icon(fans, 0) == R.drawable.followyes);
        assertTrue(server.store.follows(me.id, fan.id));
        assertFalse(server.store.follows(me.id, other.id));
        assertTrue(server.store.follows(fan.id, other.id));

        // recreate rebuilds the activity as after a configuration change; the lists are looked up
        // again on the new instance, and each must load its row again.
        OtherDataStatisticsActivity again = controller.recreate().get();
        RecyclerView follows2 = list(again, OtherFollowFragment.class), fans2 = list(again, OtherFansFragment.class);
        TestSupport.idleUntil(() -> follows2.getChildCount() == 1 && fans2.getChildCount() == 1);
        assertEquals("乙的偶像|乙的粉丝", name(follows2, 0) + "|" + name(fans2, 0));
    }
}
