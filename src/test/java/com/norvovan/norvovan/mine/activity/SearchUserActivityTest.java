/*
 * Runs SearchUserActivity against the store for members (type 0) and for posts (type 3), and
 * checks paging, follow and like. search() first confirms that an empty query only shows a toast.
 * It then searches, waits for a first page of ten rows, scrolls to the tenth row to load the rest
 * up to the expected total, and scrolls back so that row 0 is laid out. Each test then acts on
 * that first row and reads the effect from the server store.
 */
package com.norvovan.norvovan.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;
import com.norvovan.norvovan.home.DynamicDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class SearchUserActivityTest {
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    /** Searches the words and waits for the first page, then scrolls to its end for the second. */
    private RecyclerView search(int type, String words, int total) throws Exception {
        SearchUserActivity a = Robolectric.buildActivity(SearchUserActivity.class, new Intent().putExtra("type", type)).setup().get();
        a.findViewById(R.id.view_search_button).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.view_search_content)).setText(words);
        a.findViewById(R.id.view_search_button).performClick();
        RecyclerView list = a.findViewById(R.id.view_recycler_list);
        // Ten is the size of the first page here: 12 matches arrive as 10 then 2, and 11 posts as
        // 10 then 1.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 10);
        // Reaching the last loaded row is what makes the list fetch the next page.
        list.scrollToPosition(9);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == total);
        // getChildAt returns only laid-out rows, so the list goes back to the top before callers
        // read child 0.
        list.scrollToPosition(0);
        TestSupport.idleUntil(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void membersAreFoundPageByPageAndFollowed() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000551");
        for (int i = 0; i < 12; i++) {
            // Phones run from 13900000510 to 13900000521 and nicknames from 狗友0 to 狗友11, all
            // matching the query; the 猫友 member added below must not match.
            server.store.addMember("139000005" + (10 + i), "狗友" + i);
        }
        server.store.addMember("13900000530", "猫友");
        RecyclerView list = search(0, "狗友", 12);
        View row = list.getChildAt(0);
        assertEquals("狗友0", ((TextView) row.findViewById(R.id.view_nickname)).getText().toString());
        row.findViewById(R.id.view_follow_status).performClick();
        TestSupport.idleUntil(() -> shadowOf(row.findViewById(R.id.view_follow_status).getBackground())
                .getCreatedFromResId() == R.drawable.followyes);
        // 狗友0 was added with phone 13900000510, so this lookup finds the member whose row was
        // followed.
        assertTrue(server.store.follows(me.id, server.store.byPhone("13900000510").id));
    }

    @Test
    public void searchingAgainAfterTheSecondPageListsEachMemberOnce() throws Exception {
        TestSupport.signIn(server, "13800000554");
        for (int i = 0; i < 12; i++) {
            server.store.addMember("139000005" + (40 + i), "猫友" + i);
        }
        RecyclerView list = search(0, "猫友", 12);
        ((Activity) list.getContext()).findViewById(R.id.view_search_button).performClick();
        // Searching the same words again must replace the twelve rows, not add to them: the wait
        // ends once the count leaves 12, and exactly 10 means only a fresh first page remains.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() >= 10 && list.getAdapter().getItemCount() != 12);
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void postsAreFoundPageByPageLikedAndOpened() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000552");
        Store.Member author = server.store.addMember("13800000553", "作者");
        for (int i = 0; i < 11; i++) {
            Store.Post p = new Store.Post();
            p.type = 0;
            p.content = "周末遛狗" + i;
            server.store.addPost(author, p);
        }
        RecyclerView list = search(3, "遛狗", 11);
        View row = list.getChildAt(0);
        // Posts come newest first, so the last of the eleven added, 周末遛狗10, heads the list, and
        // posts.get(10) below is that same post.
        assertEquals("周末遛狗10", ((TextView) row.findViewById(R.id.view_content_text)).getText().toString());
        CheckBox like = row.findViewById(R.id.view_approval_check);
        like.performClick();
        TextView likes = row.findViewById(R.id.view_approval_num);
        TestSupport.idleUntil(() -> "1".equals(likes.getText().toString()));
        assertTrue(like.isChecked());
        assertEquals(me.id, server.store.approvals.get(0).memberId);

        row.performClick();
        Intent open = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(server.store.posts.get(10).id, open.getStringExtra("id"));
    }
}
