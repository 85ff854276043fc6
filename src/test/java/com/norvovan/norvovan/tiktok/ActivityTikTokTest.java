/*
 * Robolectric tests for the vertical video pager, run against an in-process backend and the Jzvd
 * player. Video posts and comments are written into the store, and the pager is opened on one post
 * id. Taps then drive liking, starring, following, the comments popup with its replies and
 * sending, and the share sheet's report and delete entries. Each result is awaited with
 * TestSupport.idleUntil and checked in both the views and the store.
 */
package com.norvovan.norvovan.tiktok;

import static com.norvovan.norvovan.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ceshi.jzvideo.jzvds.Jzvd;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;
import com.norvovan.norvovan.home.DynamicDetailsActivityTest;
import com.norvovan.norvovan.report.ReportActivity;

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
public class ActivityTikTokTest {
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Static so other tests can create video posts too. Type 2 marks a video, and the file URL on
     * the test server is built from the content text. It returns whatever addPost returns.
     */
    static Store.Post video(BackendServer server, Store.Member author, String content) {
        Store.Post p = new Store.Post();
        p.type = 2;
        p.content = content;
        p.video = server.baseUrl() + "files/" + content + ".mp4";
        return server.store.addPost(author, p);
    }


    private ActivityTikTok open(Store.Post p) throws Exception {
        ActivityTikTok a = Robolectric.buildActivity(ActivityTikTok.class,
                new Intent().putExtra("informationId", p.id)).setup().get();
        RecyclerView pages = a.findViewById(R.id.rv_tiktok);
        // Waits until the pager has laid out at least one page.
        TestSupport.idleUntil(() -> pages.getChildCount() > 0);
        return a;
    }

    @Test
    public void videoPlaysAndIsLikedStarredFollowedAndReported() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000131");
        Store.Member other = server.store.addMember("13900000131", "阿黄");
        video(server, other, "较新");
        // Two videos by the same author exist, and the pager opens on the second. The playing URL
        // below confirms that the page shown is the requested one.
        Store.Post p = video(server, other, "较早");
        ActivityTikTok a = open(p);
        View page = ((RecyclerView) a.findViewById(R.id.rv_tiktok)).getChildAt(0);
        assertEquals("@阿黄", text(page, R.id.text_view_follow_name));
        // Jzvd.CURRENT_JZVD is a static field that stays null until a player starts, so its being
        // set marks playback.
        TestSupport.idleUntil(() -> Jzvd.CURRENT_JZVD != null);
        assertEquals(p.video, Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl());

        page.findViewById(R.id.tv_comment).performClick();
        // The three taps are a like, which is stored as an approval, a star and a follow. The wait
        // checks both counters and the follow icon hiding.
        page.findViewById(R.id.shoucang).performClick();
        page.findViewById(R.id.tiktok_item_image).performClick();
        TestSupport.idleUntil(() -> "1".equals(text(page, R.id.tv_commentzi)) && "1".equals(text(page, R.id.shoucangzi))
                && page.findViewById(R.id.tiktok_item_image).getVisibility() == View.GONE);
        assertEquals(p.id, server.store.approvals.get(0).informationId);
        assertEquals(p.id, server.store.stars.get(0).informationId);
        assertTrue(server.store.follows(me.id, other.id));

        page.findViewById(R.id.fenxiang).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // On another member's video, the share sheet hides the share_blacklist_dele entry.
        assertEquals(View.GONE, share.findViewById(R.id.share_blacklist_dele).getVisibility());
        share.findViewById(R.id.share_report_layout).performClick();
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(p.id, report.getStringExtra("reportId"));
    }

    @Test
    public void commentsPopupLikesShowsRepliesAndSends() throws Exception {
        TestSupport.signIn(server, "13800000133");
        Store.Member other = server.store.addMember("13900000133", "阿黄");
        Store.Post p = video(server, other, "视频");
        Store.Comment first = DynamicDetailsActivityTest.comment(server, other, p, null, "第一");
        // A top-level comment and a reply to it are seeded, but the popup list shows one row, so
        // replies stay out of the main list.
        DynamicDetailsActivityTest.comment(server, other, p, first, "楼中楼");
        ActivityTikTok a = open(p);
        ((RecyclerView) a.findViewById(R.id.rv_tiktok)).getChildAt(0).findViewById(R.id.pinglun).performClick();
        RecyclerView list = DynamicDetailsActivityTest.popupList(null);
        Dialog comments = ShadowDialog.getLatestDialog();
        TestSupport.idleUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.dynamic_item_dianzan).performClick();
        TestSupport.idleUntil(() -> "1".equals(text(list.getChildAt(0), R.id.dynamic_item_dianzani_num)));
        list.getChildAt(0).findViewById(R.id.dynamic_item_reply).performClick();
        RecyclerView replies = DynamicDetailsActivityTest.popupList(comments);
        // The reply tap opens a second list inside the same dialog, holding the one reply.
        TestSupport.idleUntil(() -> replies.getChildCount() == 1);

        ((EditText) comments.findViewById(R.id.message_input)).setText("好看");
        comments.findViewById(R.id.send_message_btn).performClick();
        TestSupport.idleUntil(() -> ShadowToast.showedToast("评论成功"));
        // Index 2 is the new comment, because the two seeded comments come first.
        assertEquals("好看", server.store.comments.get(2).content);
    }

    @Test
    public void ownVideoIsDeleted() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000132");
        // The video belongs to the signed-in member, so the share sheet offers delete.
        ActivityTikTok a = open(video(server, me, "我的"));
        ((RecyclerView) a.findViewById(R.id.rv_tiktok)).getChildAt(0).findViewById(R.id.fenxiang).performClick();
        DynamicDetailsActivityTest.deleteFromSheet();
        TestSupport.idleUntil(a::isFinishing);
        // After the delete, the store holds no posts at all.
        assertTrue(server.store.posts.isEmpty());
    }
}
