/*
 * Hosts the Mine tab's pages, MineDynamicFragment and MineCollectionFragment, in a bare
 * AppCompatActivity and checks them against the store. host() adds the fragment with commitNow, so
 * its views exist as soon as it returns, and post() stores a type-0 post that can be flagged as an
 * article. The tests check three things: only the member's own posts are listed, newest first;
 * collected posts and articles are counted separately while the list shows the post; and tab
 * clicks and swipes move the same ViewPager.
 */
package com.norvovan.norvovan.mine.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;
import com.norvovan.norvovan.home.DynamicDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.Store;

/** The Mine tab's two pages: my posts, and my collections (posts and articles). */
@RunWith(RobolectricTestRunner.class)
public class MinePostsTest {
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Returns the stored post so that tests can compare its id with what the screens send.
     */
    private Store.Post post(Store.Member author, String text, boolean article) {
        Store.Post p = new Store.Post();
        p.type = 0;
        p.content = text;
        p.article = article;
        return server.store.addPost(author, p);
    }

    private AppCompatActivity host(Fragment page) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host;
    }

    private static String content(View row) {
        return ((TextView) row.findViewById(R.id.view_content_text)).getText().toString();
    }

    @Test
    public void myPostsAreListedNewestFirstAndOpen() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000531");
        post(me, "第一条", false);
        Store.Post last = post(me, "第二条", false);
        // This post belongs to another member; the wait for exactly two rows shows that it is left
        // out.
        post(server.store.addMember("13800000532", "别人"), "别人的", false);
        AppCompatActivity host = host(new MineDynamicFragment());
        RecyclerView list = host.findViewById(R.id.view_recycle_id);
        TestSupport.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("第二条|第一条", content(list.getChildAt(0)) + "|" + content(list.getChildAt(1)));
        list.getChildAt(0).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(last.id, open.getStringExtra("id"));
    }

    @Test
    public void collectionsAreCountedAndACollectedPostIsLiked() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000533");
        Store.Member author = server.store.addMember("13800000534", "作者");
        // One star per post links the member to a plain post and to an article; informationId
        // holds the id of the starred post.
        for (Store.Post p : new Store.Post[]{post(author, "收藏的动态", false), post(author, "收藏的文章", true)}) {
            Store.Star star = new Store.Star();
            star.id = server.store.nextId();
            star.memberId = me.id;
            star.informationId = p.id;
            server.store.stars.add(star);
        }
        AppCompatActivity host = host(new MineCollectionFragment());
        TextView posts = host.findViewById(R.id.mine_but1_size), articles = host.findViewById(R.id.mine_btn2_size);
        // The list is not in the view hierarchy right after host() returns, so it is looked up
        // only once this wait sees it.
        TestSupport.idleUntil(() -> host.findViewById(R.id.view_recycle_id) != null);
        RecyclerView list = host.findViewById(R.id.view_recycle_id);
        // The counts 1 and 1 come from one starred post and one starred article; the list holds
        // only the post.
        TestSupport.idleUntil(() -> "1".equals(posts.getText().toString()) && list.getChildCount() == 1);
        assertEquals("1", articles.getText().toString());
        assertEquals("收藏的动态", content(list.getChildAt(0)));

        CheckBox like = list.getChildAt(0).findViewById(R.id.view_approval_check);
        like.performClick();
        TextView likes = list.getChildAt(0).findViewById(R.id.view_approval_num);
        TestSupport.idleUntil(() -> "1".equals(likes.getText().toString()));
        assertEquals(true, like.isChecked());
        assertEquals(me.id, server.store.approvals.get(0).memberId);
    }

    @Test
    public void afterSwipingToTheSecondPageTheFirstTabGoesBack() throws Exception {
        TestSupport.signIn(server, "13800000535");
        AppCompatActivity host = host(new MineCollectionFragment());
        ViewPager pager = host.findViewById(R.id.mine_viewPager);
        // The swipe coordinates need the laid-out width, which stays zero until layout has run.
        TestSupport.idleUntil(() -> pager.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        int w = pager.getWidth();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        int[] xs = {w - 10, w - 60, 10, 10}; // a drag from right to left across the pager
        for (int i = 0; i < actions.length; i++) {
            // Events share one down time and are 100 ms apart; with width w the finger goes from
            // w-10 through w-60 to x=10 at y=100, far enough left for the pager to move one page.
            MotionEvent e = MotionEvent.obtain(t, t + i * 100, actions[i], xs[i], 100, 0);
            pager.dispatchTouchEvent(e);
            e.recycle();
        }
        // Idling the main looper lets the pager finish settling before its current item is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());

        // Tapping the first tab must bring the pager back to page 0.
        host.findViewById(R.id.mine_but1).performClick();
        assertEquals(0, pager.getCurrentItem());
    }
}
