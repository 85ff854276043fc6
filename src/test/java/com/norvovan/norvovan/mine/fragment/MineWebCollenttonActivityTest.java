/*
 * Robolectric tests for the collections list and the collected-article screen, each run against an
 * in-process backend. Each test writes posts, stars and members straight into the backend store
 * and signs in a member. It then builds the screen and taps its views. Between taps it polls with
 * TestSupport.idleUntil until the screen or the store shows the result of the network round trip.
 * Outcomes are checked on both sides: the text of the views and the contents of the store.
 */
package com.norvovan.norvovan.mine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;
import com.norvovan.norvovan.report.ReportActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MineWebCollenttonActivityTest {
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Adds the post directly to the store's list, not through a request. The content is UTF-8 HTML
     * encoded as Base64 with no line breaks.
     */
    private Store.Post article(Store.Member author) {
        Store.Post p = new Store.Post();
        p.id = server.store.nextId();
        p.memberId = author.id;
        p.article = true;
        p.title = "养猫指南";
        p.content = Base64.encodeToString("<p>先备好猫砂</p>".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        p.createTime = Store.now();
        server.store.posts.add(p);
        return p;
    }

    /**
     * An empty star count means the article has not arrived yet, so the helper waits until that
     * text is non-empty before returning.
     */
    private MineWebCollenttonActivity open(String id) throws Exception {
        MineWebCollenttonActivity activity = Robolectric.buildActivity(MineWebCollenttonActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        TextView stars = activity.findViewById(R.id.mine_text_view_star_num);
        TestSupport.idleUntil(() -> stars.getText().length() > 0);
        return activity;
    }

    @Test
    public void collectedArticleIsOpenedLikedUncollectedCommentedAndReported() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000061");
        Store.Post post = article(server.store.addMember("13800000062", "作者"));
        Store.Star star = new Store.Star();
        star.id = server.store.nextId();
        star.memberId = me.id;
        star.informationId = post.id;
        // Seeding one star for the signed-in member on this post is what makes the collections
        // fragment list exactly one row.
        server.store.stars.add(star);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its RecyclerView can be found on the
        // next line.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MineCollenttonStartFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.mine_collentton_recyclerview);
        TestSupport.idleUntil(() -> list.getChildCount() == 1);
        assertEquals("养猫指南", ((TextView) list.getChildAt(0).findViewById(R.id.hot_adapter_layout_item)).getText().toString());
        list.getChildAt(0).performClick();
        // Robolectric records the started intent instead of launching it, so the detail screen is
        // built separately below from the same id.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(post.id, next.getStringExtra("id"));

        MineWebCollenttonActivity activity = open(post.id);
        // The count reads "1" because of the star seeded at the start of the test.
        assertEquals("1", ((TextView) activity.findViewById(R.id.mine_text_view_star_num)).getText().toString());
        activity.findViewById(R.id.mine_image_view_dianzan).performClick();
        TextView likes = activity.findViewById(R.id.mine_text_view_dianzani_num);
        TestSupport.idleUntil(() -> "1".equals(likes.getText().toString()));
        activity.findViewById(R.id.mine_image_view_star).performClick();
        // Tapping the star on an already collected article removes the star, so the wait ends when
        // the store holds no stars.
        TestSupport.idleUntil(() -> server.store.stars.isEmpty());

        activity.findViewById(R.id.mine_comment_edit).performClick();
        // The comment popup is the dialog most recently shown, so getLatestDialog picks it up.
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.et_comment)).setText("写得好");
        comment.findViewById(R.id.xpopup_comment_btn).performClick();
        TestSupport.idleUntil(() -> server.store.comments.size() == 1);
        assertEquals("写得好", server.store.comments.get(0).content);

        activity.findViewById(R.id.mine_fenxiang).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_report_layout).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The report screen receives the post id under the key "reportId", not "id".
        assertEquals(post.id, report.getStringExtra("reportId"));
    }

    @Test
    public void ownArticleIsDeleted() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000063");
        Store.Post post = article(me);
        MineWebCollenttonActivity activity = open(post.id);
        activity.findViewById(R.id.mine_fenxiang).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_dele).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_determine).performClick();
        TestSupport.idleUntil(activity::isFinishing);
        // The assertion passes whether the post is removed from the store or kept with a non-zero
        // status.
        assertTrue(server.store.post(post.id) == null || server.store.post(post.id).status != 0);
    }

    @Test
    public void shareBeforeTheArticleHasLoadedOpensTheSheet() throws Exception {
        TestSupport.signIn(server, "13800000064");
        Store.Post post = article(server.store.addMember("13800000065", "作者"));
        MineWebCollenttonActivity activity;
        // According to its comment, holding the store's monitor keeps the server from answering.
        // The share tap therefore lands before the article has loaded.
        synchronized (server.store) { // the server answers nothing until the tap is made
            activity = Robolectric.buildActivity(MineWebCollenttonActivity.class, new Intent().putExtra("id", post.id)).setup().get();
            activity.findViewById(R.id.mine_fenxiang).performClick();
        }
        // Before the article data arrives, the sheet keeps the share_blacklist_dele entry hidden.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.share_blacklist_dele).getVisibility());
        TextView stars = activity.findViewById(R.id.mine_text_view_star_num);
        // Once the lock is released, the load completes and the star count shows "0", because no
        // star was seeded in this test.
        TestSupport.idleUntil(() -> "0".equals(stars.getText().toString()));
    }
}
