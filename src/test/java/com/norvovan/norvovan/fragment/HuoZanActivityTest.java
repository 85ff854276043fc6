/*
 * A single test checks that HuoZanActivity pages through likes. It seeds eleven likes on a post
 * and one like on the member's own comment. It then checks that ten rows load first and the other
 * two after scrolling, that the like notice (type 1) is read up to the Store's last id, and that
 * the comment like comes first.
 */
package com.norvovan.norvovan.fragment;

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
public class HuoZanActivityTest {
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void listsLikesPageByPageThenMarksThemRead() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000021");
        Store.Post post = Seed.post(server, me);
        Store.Comment mine = Seed.comment(server, me, post, "我的评论");
        for (int i = 0; i < 11; i++) {
            // Eleven post likes plus one comment like make twelve, so a first page of ten leaves
            // two for the second.
            Seed.like(server, server.store.addMember("1390000002" + (i % 10), "赞" + i), post.id, null);
        }
        Seed.like(server, server.store.addMember("13900000030", "赞评论"), post.id, mine.id);
        HuoZanActivity activity = Robolectric.buildActivity(HuoZanActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.view_recycler_list);
        // The notice check waits until opening the screen has moved that notice's readId to the
        // last id issued by the Store.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 10 && Seed.notice(server, me, 1) != null
                && Seed.notice(server, me, 1).readId == server.store.lastId());

        // Scrolling to row 9, the last row of the first page, makes the screen load the remaining
        // two rows.
        list.scrollToPosition(9);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(0);
        TestSupport.idleUntil(() -> list.getChildCount() > 0);
        // The first row is the comment like, which is seeded last, so it must show the liker's
        // name, the comment-like text and the comment itself.
        View first = list.getChildAt(0);
        assertEquals("赞评论", ((TextView) first.findViewById(R.id.view_nickname)).getText().toString());
        assertEquals("赞了我的评论", ((TextView) first.findViewById(R.id.view_default_text)).getText().toString());
        assertEquals("我的评论", ((TextView) first.findViewById(R.id.view_comment_content)).getText().toString());
    }
}
