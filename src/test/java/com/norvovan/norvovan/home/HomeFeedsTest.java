/*
 * Robolectric tests build MainActivity against a per-test BackendServer and check the home feeds.
 * They cover the follow, territory and featured pages, likes, paging, pull-to-refresh, the banner,
 * and recreation. page() finds a page's view by searching the top-level fragments and one level of
 * child fragments. pull() fakes a drag gesture. post() and follow() seed the store directly and
 * are also used by the other home tests.
 */
package com.norvovan.norvovan.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.MainActivity;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;
import com.norvovan.norvovan.WebViewsActivity;
import com.stx.xhb.xbanner.XBanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class HomeFeedsTest {
    private final BackendServer server = TestSupport.startServer();
    private MainActivity main;

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Sets only type 0 and the content. Callers change the group, type or media on the returned
     * post afterwards.
     */
    static Store.Post post(BackendServer server, Store.Member author, String content) {
        Store.Post p = new Store.Post();
        p.type = 0;
        p.content = content;
        return server.store.addPost(author, p);
    }

    /** The view of the home page shown by the fragment of that class. */
    private View page(Class<? extends Fragment> type) {
        // Searches only two levels: top-level fragments and their direct children. A miss fails
        // the test with the class name.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(c)) return c.getView();
            }
        }
        throw new AssertionError(type.getName());
    }

    private static String firstRow(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.view_content_text)).getText().toString();
    }

    /** Drags the view down (dy > 0) or up and lets go. */
    static void pull(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        // y values for the down, the first move and the final position; for dy = 600 they are 100,
        // 140 and 700. Math.min reuses index 2 for both the last move and the up, so the finger
        // lets go at 100 + dy. All four events share time t.
        int[] ys = {100, 100 + Integer.signum(dy) * 40, 100 + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t, actions[i], 50, ys[Math.min(i, 2)], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /**
     * Callers here pass type 0 with a member id and type 1 with a group id.
     */
    static void follow(BackendServer server, Store.Member fan, String id, int type) {
        Store.Follow f = new Store.Follow();
        f.id = server.store.nextId();
        f.memberId = fan.id;
        f.followId = id;
        f.type = type;
        server.store.follows.add(f);
    }

    @Test
    public void followAndTerritoryPagesListTheirPostsAndOpenGroupsAndPosts() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000102");
        Store.Member a = server.store.addMember("13900000102", "阿黄");
        Store.Member b = server.store.addMember("13900000103", "小黑");
        Store.InfoGroup group = server.store.infoGroups.get(0);
        Store.Post inGroup = post(server, b, "圈里的帖");
        // inGroup is placed in the first info group already in the store, after addPost has
        // returned it.
        inGroup.informationGroup = group.id;
        post(server, a, "阿黄的帖");
        // At first only member a is followed, so the follow page lists just a's post. Following
        // the group and pulling to refresh adds inGroup, giving two rows.
        follow(server, me, a.id, 0);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View followPage = page(FollowFragment.class);
        RecyclerView follows = followPage.findViewById(R.id.view_recycle_id);
        TestSupport.idleUntil(() -> follows.getChildCount() == 1);
        assertEquals("阿黄的帖", firstRow(follows));
        follow(server, me, group.id, 1);
        pull(followPage, 600);
        TestSupport.idleUntil(() -> follows.getChildCount() == 2);

        View territory = page(TerritoryFragment.class);
        RecyclerView groups = territory.findViewById(R.id.recyclerView);
        RecyclerView posts = territory.findViewById(R.id.view_recycle_id);
        // Waits for three group rows and one post row; inGroup is the only post placed in a group.
        TestSupport.idleUntil(() -> groups.getChildCount() == 3 && posts.getChildCount() == 1);
        assertEquals("圈里的帖", firstRow(posts));
        posts.getChildAt(0).findViewById(R.id.view_approval_check).performClick();
        TextView likes = posts.getChildAt(0).findViewById(R.id.view_approval_num);
        TestSupport.idleUntil(() -> "1".equals(likes.getText().toString()));
        assertEquals(inGroup.id, server.store.approvals.get(0).informationId);
        // Tapping a post row starts DynamicDetailsActivity with the post id. Tapping a group row
        // starts NewsActivity with the group id and location "dynamic".
        posts.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(inGroup.id, detail.getStringExtra("id"));
        groups.getChildAt(0).performClick();
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(group.id, news.getStringExtra("id"));
        assertEquals("dynamic", news.getStringExtra("location"));
    }

    @Test
    public void featuredPageListsPageByPageRefreshesAndOpensItsBanner() throws Exception {
        TestSupport.signIn(server, "13800000101");
        Store.Member other = server.store.addMember("13900000101", "阿黄");
        // Eleven posts give a first page of 10 rows with the last one added (i = 10) on top.
        // Scrolling to the end then loads the eleventh.
        for (int i = 0; i < 11; i++) post(server, other, "帖子" + i);
        Store.Ad ad = new Store.Ad();
        ad.place = "5";
        ad.imgSrc = server.baseUrl() + "files/a.png";
        ad.url = "https://example.org/event";
        ad.jumpType = 2;
        server.store.ads.add(ad);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View selected = page(SelectedFragment.class);
        RecyclerView list = selected.findViewById(R.id.view_recycle_id);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("帖子10", firstRow(list));

        // Scrolls far past the end to reach the last row and trigger the next page.
        list.scrollBy(0, 100000);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 11);

        // After a new post, a pull from the top goes back to one page of 10 with the new post
        // first. The wait makes sure the scroll back to the top has settled before the pull.
        post(server, other, "新帖");
        list.scrollToPosition(0);
        TestSupport.idleUntil(() -> !list.canScrollVertically(-1));
        pull(selected, 600);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 10 && "新帖".equals(firstRow(list)));

        XBanner banner = selected.findViewById(R.id.xbanner);
        // One ad in the store gives one banner child. Tapping it starts WebViewsActivity with the
        // ad's url.
        TestSupport.idleUntil(() -> banner.getChildCount() == 1);
        banner.getChildAt(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewsActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/event", web.getStringExtra("url"));
        // This member follows no one, and the follow page shows its default layout.
        assertEquals(View.VISIBLE, page(FollowFragment.class).findViewById(R.id.default_page_layout).getVisibility());
    }

    @Test
    public void twoQuickLikesOnTheFollowPageEachCountOnTheirOwnRow() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000103");
        Store.Member a = server.store.addMember("13900000104", "阿黄");
        post(server, a, "第一帖");
        post(server, a, "第二帖");
        follow(server, me, a.id, 0);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView follows = page(FollowFragment.class).findViewById(R.id.view_recycle_id);
        TestSupport.idleUntil(() -> follows.getChildCount() == 2);
        // both taps before either reply is handled
        follows.getChildAt(0).findViewById(R.id.view_approval_check).performClick();
        follows.getChildAt(1).findViewById(R.id.view_approval_check).performClick();
        // Each row must read 1, so each reply updates its own row and not the other one.
        TestSupport.idleUntil(() -> "1".equals(TestSupport.text(follows.getChildAt(0), R.id.view_approval_num))
                && "1".equals(TestSupport.text(follows.getChildAt(1), R.id.view_approval_num)));
    }

    @Test
    public void recreatedMainKeepsOneOfEachTabAndItsFeaturedPageListsPosts() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000104");
        post(server, server.store.addMember("13900000105", "阿黄"), "精选的帖");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for the featured post and the member's invite code, so the first instance has
        // fully loaded before it is recreated.
        TestSupport.idleUntil(() -> TestSupport.texts(controller.get().findViewById(R.id.frame_layout)).contains("精选的帖")
                && me.inviteCode.equals(TestSupport.text(controller.get(), R.id.text_view_Invitecode)));
        main = controller.recreate().get();
        View frame = main.findViewById(R.id.frame_layout);
        TestSupport.idleUntil(() -> TestSupport.texts(frame).contains("精选的帖"));
        List<String> shown = new ArrayList<>(), all = new ArrayList<>();
        // Only fragments in frame_layout count. After recreate there must be exactly one of each
        // tab, in that order, and only the home tab may be visible.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() != R.id.frame_layout) continue;
            all.add(f.getClass().getSimpleName());
            if (!f.isHidden()) shown.add(f.getClass().getSimpleName());
        }
        assertEquals("[HomeFragMent, TiktokFragment, MessageFragMent, MineFragment]", all.toString());
        assertEquals("[HomeFragMent]", shown.toString());
    }
}
