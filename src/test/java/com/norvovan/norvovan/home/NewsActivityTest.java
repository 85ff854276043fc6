/*
 * Robolectric tests open NewsActivity for a group, named by the id and location extras, against a
 * per-test BackendServer. They check the header count, the follow toggle, the tabs, article rows
 * and the link to MoreTopicsActivity. tab() finds the HotFragment whose condition argument matches
 * and returns its list, so it works only once the fragments have views.
 */
package com.norvovan.norvovan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;
import com.norvovan.norvovan.home.news.HotFragment;
import com.norvovan.norvovan.home.news.MoreTopicsActivity;
import com.norvovan.norvovan.mine.fragment.MineWebCollenttonActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Throws AssertionError when no HotFragment has that condition. A fragment without a view yet
     * would make f.getView() null.
     */
    private static RecyclerView tab(NewsActivity a, int condition) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof HotFragment && f.getArguments().getInt("condition") == condition) {
                return f.getView().findViewById(R.id.hot_recylerview);
            }
        }
        throw new AssertionError("tab " + condition);
    }

    @Test
    public void headerFollowUnfollowTabsAndMoreTopics() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000111");
        Store.Member other = server.store.addMember("13900000111", "阿黄");
        Store.InfoGroup group = server.store.infoGroups.get(0);
        HomeFeedsTest.post(server, other, "圈外的帖");
        // other writes three posts: one outside the group, one in it, and a video in it. Tab 0
        // then lists two posts and tab 2 lists one.
        HomeFeedsTest.post(server, other, "圈里的帖").informationGroup = group.id;
        Store.Post video = HomeFeedsTest.post(server, other, "圈里的视频");
        video.type = 2;
        video.video = server.baseUrl() + "files/v.mp4";
        video.informationGroup = group.id;
        // other already follows the group, so the count starts at 1 and my follow takes it to 2.
        HomeFeedsTest.follow(server, other, group.id, 1);
        NewsActivity a = Robolectric.buildActivity(NewsActivity.class,
                new Intent().putExtra("location", "dynamic").putExtra("id", group.id)).setup().get();
        TextView count = a.findViewById(R.id.count_text_id);
        RecyclerView chips = a.findViewById(R.id.topic_recyclerview);
        // The count and the topic chips load asynchronously, so one wait checks both together.
        TestSupport.idleUntil(() -> "1".equals(count.getText().toString()) && chips.getChildCount() == 3);
        assertEquals("萌宠日常", ((TextView) a.findViewById(R.id.name_text_id)).getText().toString());
        CheckBox follow = a.findViewById(R.id.follow_status_id);
        assertFalse(follow.isChecked());
        TestSupport.idleUntil(() -> tab(a, 0).getAdapter().getItemCount() == 2 && tab(a, 2).getAdapter().getItemCount() == 1);

        // Follow, then unfollow: the count goes 1, 2, 1, and my follow record is added and then
        // removed.
        follow.performClick();
        TestSupport.idleUntil(() -> "2".equals(count.getText().toString()));
        assertTrue(follow.isChecked() && server.store.follows.stream().anyMatch(f -> f.memberId.equals(me.id)));
        follow.performClick();
        TestSupport.idleUntil(() -> "1".equals(count.getText().toString()));
        assertFalse(follow.isChecked() || server.store.follows.stream().anyMatch(f -> f.memberId.equals(me.id)));

        a.findViewById(R.id.image_view_moretopics).performClick();
        Intent more = shadowOf(a).getNextStartedActivity();
        // Robolectric records the started intent instead of launching it, so the test builds
        // MoreTopicsActivity from that intent by hand.
        MoreTopicsActivity topics = Robolectric.buildActivity(MoreTopicsActivity.class, more).setup().get();
        RecyclerView names = topics.findViewById(R.id.more_topic_recylerview);
        // Three topic rows are there right after setup, with no wait.
        assertEquals(3, names.getChildCount());
        assertEquals("晒猫", ((TextView) names.getChildAt(0).findViewById(R.id.text_view_moretopics)).getText().toString());
    }

    @Test
    public void articleGroupListsArticlesThatOpenTheirPage() throws Exception {
        TestSupport.signIn(server, "13800000112");
        // The second group is switched to type 1 and opened with location "information". The row
        // shows the article's title, not its content.
        Store.InfoGroup group = server.store.infoGroups.get(1);
        group.type = 1;
        Store.Post article = HomeFeedsTest.post(server, server.store.addMember("13900000112", "编辑"), "正文");
        article.article = true;
        article.title = "幼猫喂养";
        article.informationGroup = group.id;
        NewsActivity a = Robolectric.buildActivity(NewsActivity.class,
                new Intent().putExtra("location", "information").putExtra("id", group.id)).setup().get();
        TestSupport.idleUntil(() -> tab(a, 0).getChildCount() == 1);
        assertEquals("幼猫喂养", ((TextView) tab(a, 0).getChildAt(0).findViewById(R.id.hot_adapter_layout_item)).getText().toString());
        // Tapping an article starts MineWebCollenttonActivity with the article id.
        tab(a, 0).getChildAt(0).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(MineWebCollenttonActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(article.id, page.getStringExtra("id"));
    }

    @Test
    public void anUnknownGroupShowsItsMessageAndMoreTopicsStillOpens() throws Exception {
        TestSupport.signIn(server, "13800000113");
        // An id that no group in the store has: the expected toast shows, and more topics still
        // opens, with an empty list.
        NewsActivity a = Robolectric.buildActivity(NewsActivity.class,
                new Intent().putExtra("location", "dynamic").putExtra("id", "404")).setup().get();
        TestSupport.idleUntil(() -> ShadowToast.showedToast("话题不存在"));
        a.findViewById(R.id.image_view_moretopics).performClick();
        MoreTopicsActivity topics = Robolectric.buildActivity(MoreTopicsActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(0, ((RecyclerView) topics.findViewById(R.id.more_topic_recylerview)).getChildCount());
    }
}
