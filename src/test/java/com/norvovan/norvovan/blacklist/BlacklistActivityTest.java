/*
 * Checks the blocked-members list: it loads ten rows a page, loads the rest when scrolled, and
 * drops a row when it is unblocked. A page that failed while the session was refused can be loaded
 * again once the session is accepted. The store is filled directly, and the screen's results are
 * read from the adapter and the store.
 */
package com.norvovan.norvovan.blacklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class BlacklistActivityTest {
    /**
     * A fresh backend for each test, stopped after it.
     */
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    /** Twelve members blocked by the signed-in one, and the screen listing the first page of them. */
    private BlacklistActivity twelveBlocked(String phone) throws Exception {
        // Twelve blocks are put straight into the store for the signed-in member before the screen
        // is built, so its first request sees all of them.
        Store.Member me = TestSupport.signIn(server, phone);
        for (int i = 0; i < 12; i++) {
            Store.Block block = new Store.Block();
            block.id = server.store.nextId();
            block.memberId = me.id;
            // i % 10 repeats phone endings, so i=10 and i=11 use 13900000000 and 13900000001
            // again.
            block.blacklistMemberId = server.store.addMember("1390000000" + (i % 10), "被拉黑" + i).id;
            block.createTime = Store.now();
            server.store.blocks.add(block);
        }
        BlacklistActivity activity = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.blacklist_recycle_id);
        // Returns once the first page is shown: 10 of the 12 blocks.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 10);
        return activity;
    }

    @Test
    public void listsPageByPageAndUnblocks() throws Exception {
        BlacklistActivity activity = twelveBlocked("13800000002");
        RecyclerView list = activity.findViewById(R.id.blacklist_recycle_id);

        // Scrolling to the last row of the first page loads the next page, bringing the total to
        // 12.
        list.scrollToPosition(9);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 12);

        list.scrollToPosition(0);
        TestSupport.idleUntil(() -> list.getChildCount() > 0);
        String first = ((TextView) list.getChildAt(0).findViewById(R.id.item_nickname)).getText().toString();
        list.getChildAt(0).findViewById(R.id.item_cancel).performClick();
        // Unblocking removes the block on the server, and the list reloads from the first page: 11
        // left, 10 shown.
        TestSupport.idleUntil(() -> server.store.blocks.size() == 11 && list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(0);
        TestSupport.idleUntil(() -> list.getChildCount() > 0);
        // The top row now shows a different member than the one unblocked.
        assertFalse(first.equals(((TextView) list.getChildAt(0).findViewById(R.id.item_nickname)).getText().toString()));
        assertEquals(11, server.store.blocks.size());
    }

    @Test
    public void aFailedNextPageCanBeLoadedAgain() throws Exception {
        BlacklistActivity activity = twelveBlocked("13800000003");
        RecyclerView list = activity.findViewById(R.id.blacklist_recycle_id);
        // Copied first, so the same sessions can be put back later.
        Map<String, String> tokens = new HashMap<>(server.store.tokens);
        server.store.tokens.clear(); // the session is refused for a while
        list.scrollToPosition(9);
        // The refused page request reports that login is needed.
        TestSupport.idleUntil(() -> ShadowToast.showedToast("请先登录"));

        server.store.tokens.putAll(tokens);
        // Scrolling up and back down to the last row asks for the next page again; with the
        // session restored it loads, so the failure did not stop later loads.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(9);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 12);
    }
}
