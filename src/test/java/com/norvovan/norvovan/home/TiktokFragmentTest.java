/*
 * Drives the video feed fragment hosted by the main screen against a backend server started for
 * each test. Posts come from the feed test's helper and are turned into video posts, and the
 * fragment's pager list is found by its type in the fragment manager and forced visible. One test
 * covers playback, the page's counter, deleting a comment from the comment sheet and deleting the
 * post itself. The other taps the like button on two comment rows back to back and expects each
 * row to count its own like.
 */
package com.norvovan.norvovan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ceshi.jzvideo.jzvds.Jzvd;
import com.norvovan.norvovan.MainActivity;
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
public class TiktokFragmentTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own server, which
     * stop() shuts down afterwards.
     */
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Reuses the feed test's post helper, then turns the post into a video: type 2 and a video
     * address under the server's files path, named after the post id.
     */
    private static Store.Post video(BackendServer server, Store.Member author, String content) {
        Store.Post p = HomeFeedsTest.post(server, author, content);
        p.type = 2;
        p.video = server.baseUrl() + "files/" + p.id + ".mp4";
        return p;
    }

    /** The pages of the video screen on the main screen. */
    private static RecyclerView pages(MainActivity main) {
        // Relies on the main screen having added a TiktokFragment; if it has added more than one,
        // the last one listed is used.
        Fragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TiktokFragment) tab = f;
        }
        // No tab of the main screen shows it (the video tab opens the Flutter page): shown here by hand.
        main.getSupportFragmentManager().beginTransaction().show(tab).commitNow();
        // commitNow runs the show synchronously, so the fragment's view is ready when it is read
        // here.
        return tab.getView().findViewById(R.id.rv_fragment_tiktok);
    }

    /**
     * row is an index among the list's laid-out child views, not an adapter position.
     */
    private static String likes(RecyclerView comments, int row) {
        return TestSupport.text(comments.getChildAt(row), R.id.dynamic_item_dianzani_num);
    }

    @Test
    public void videoPlaysIsLikedAndItsCommentsAndItAreDeletedOnTheMainScreen() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000141");
        Store.Member other = server.store.addMember("13900000141", "阿黄");
        // The other member's video is made first and mine second, yet the first page is expected
        // to show mine.
        video(server, other, "别人的");
        Store.Post mine = video(server, me, "我的");
        DynamicDetailsActivityTest.comment(server, other, mine, null, "他说");
        DynamicDetailsActivityTest.comment(server, me, mine, null, "我说");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView pages = pages(main);
        // Two videos exist, so the pager is complete once its adapter reports two items.
        TestSupport.idleUntil(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 2);
        View page = pages.getChildAt(0);
        assertEquals("@" + me.nickname, ((TextView) page.findViewById(R.id.text_view_follow_name)).getText().toString());
        // Waits for the player's static current instance to hold this page's video address, which
        // shows the first page was started.
        TestSupport.idleUntil(() -> Jzvd.CURRENT_JZVD != null && mine.video.equals(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl()));
        page.findViewById(R.id.tv_comment).performClick();
        // Tapping tv_comment is expected to raise the counter in tv_commentzi from nothing to 1.
        TestSupport.idleUntil(() -> "1".equals(((TextView) page.findViewById(R.id.tv_commentzi)).getText().toString()));

        page.findViewById(R.id.pinglun).performClick();
        // Opens the comment sheet from the page and takes its list through the details test's
        // shared helper.
        RecyclerView comments = DynamicDetailsActivityTest.popupList(null);
        TestSupport.idleUntil(() -> comments.getChildCount() == 2);
        // Row 0 must be my own comment: once it is deleted, only the other member's comment is
        // left.
        comments.getChildAt(0).performLongClick();
        DynamicDetailsActivityTest.deleteFromSheet();
        // First the store must drop to one comment, then the sheet's list must show the same.
        TestSupport.idleUntil(() -> server.store.comments.size() == 1);
        // the list is loaded again in place of the old one, not added to it
        TestSupport.idleUntil(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals("他说", ((TextView) comments.getChildAt(0).findViewById(R.id.dynamic_item_content)).getText().toString());

        // The share button opens the sheet that holds the delete action for my own post; deleting
        // it leaves one page, and the main screen stays open.
        page.findViewById(R.id.fenxiang).performClick();
        DynamicDetailsActivityTest.deleteFromSheet();
        TestSupport.idleUntil(() -> pages.getAdapter().getItemCount() == 1);
        assertFalse(main.isFinishing());
    }

    @Test
    public void twoQuickLikesInTheCommentSheetEachCountOnTheirOwnRow() throws Exception {
        // Only the other member's video exists, so the pager has one page, and that post has two
        // comments.
        TestSupport.signIn(server, "13800000142");
        Store.Member other = server.store.addMember("13900000142", "阿黄");
        Store.Post theirs = video(server, other, "别人的");
        DynamicDetailsActivityTest.comment(server, other, theirs, null, "一楼");
        DynamicDetailsActivityTest.comment(server, other, theirs, null, "二楼");
        RecyclerView pages = pages(Robolectric.buildActivity(MainActivity.class).setup().get());
        TestSupport.idleUntil(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 1);
        pages.getChildAt(0).findViewById(R.id.pinglun).performClick();
        RecyclerView comments = DynamicDetailsActivityTest.popupList(null);
        TestSupport.idleUntil(() -> comments.getChildCount() == 2);
        // both taps before either reply is handled
        comments.getChildAt(0).findViewById(R.id.dynamic_item_dianzan).performClick();
        comments.getChildAt(1).findViewById(R.id.dynamic_item_dianzan).performClick();
        // Both rows must read 1, so neither reply may land on the other row.
        TestSupport.idleUntil(() -> "1".equals(likes(comments, 0)) && "1".equals(likes(comments, 1)));
    }
}
