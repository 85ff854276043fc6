/*
 * Robolectric tests drive PingLunActivity against a BackendServer that each test instance starts
 * and stop() shuts down after each test. They check the single comment row, replying through the
 * popup dialog, and liking. open() signs in, seeds a post of mine with one comment from another
 * member, builds the activity and waits for exactly one row. reply() then works on that row. Both
 * tests read the server's store directly to see what the screen sent.
 */
package com.norvovan.norvovan.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class PingLunActivityTest {
    /**
     * A field initializer, so each test method gets its own server, because JUnit makes a fresh
     * instance of the class per test.
     */
    private final BackendServer server = TestSupport.startServer();
    private Store.Member me;
    private Store.Comment received;

    @After
    public void stop() {
        server.stop();
    }

    /** The comments screen showing one comment another member left on my post. */
    private View open() throws Exception {
        // Seeding follows sign-in so that the post's author is the signed-in member. The activity
        // is built only after the comment is in the store, so its first load lists it.
        me = TestSupport.signIn(server, "13800000031");
        received = Seed.comment(server, server.store.addMember("13900000031", "路人"), Seed.post(server, me), "好可爱");
        PingLunActivity activity = Robolectric.buildActivity(PingLunActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.view_recycler_list);
        // Rows load asynchronously, so the test polls until the list shows exactly the seeded
        // comment.
        TestSupport.idleUntil(() -> list.getChildCount() == 1);
        return list.getChildAt(0);
    }

    private static void reply(View row, String text) {
        row.findViewById(R.id.view_reply_comment).performClick();
        // The newest dialog is taken as the reply popup, so nothing else may open a dialog between
        // the click and this lookup.
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.et_comment)).setText(text);
        popup.findViewById(R.id.xpopup_comment_btn).performClick();
    }

    @Test
    public void listsMarksReadRepliesAndLikes() throws Exception {
        View row = open();
        assertEquals("评论了你的动态", ((TextView) row.findViewById(R.id.view_default_text)).getText().toString());
        assertEquals("好可爱", ((TextView) row.findViewById(R.id.view_comment_content)).getText().toString());
        TestSupport.idleUntil(() -> Seed.notice(server, me, 2) != null);

        reply(row, "谢谢");
        TestSupport.idleUntil(() -> ShadowToast.showedToast("回复成功"));
        // Index 1 is the reply because open() stored exactly one comment before it, at index 0.
        Store.Comment reply = server.store.comments.get(1);
        assertEquals(me.id, reply.memberId);
        assertEquals(received.id, reply.pid);
        assertEquals(received.id, reply.tid);
        assertEquals("谢谢", reply.content);

        CheckBox like = row.findViewById(R.id.view_approval);
        like.performClick();
        TestSupport.idleUntil(() -> server.store.approvals.size() == 1);
        assertEquals(received.id, server.store.approvals.get(0).commentId);
        assertTrue(like.isChecked());
    }

    @Test
    public void anEmptyReplyShowsItsMessageAndStoresNothing() throws Exception {
        // A single space counts as blank: the expected toast shows and the store still holds only
        // the seeded comment.
        reply(open(), " ");
        TestSupport.idleUntil(() -> ShadowToast.showedToast("请输入评论内容"));
        assertEquals(1, server.store.comments.size());
    }
}
