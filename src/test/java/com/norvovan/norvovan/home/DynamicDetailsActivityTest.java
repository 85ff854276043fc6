/*
 * Robolectric tests drive DynamicDetailsActivity on a 400dp by 900dp screen against a per-test
 * BackendServer. They cover liking, starring, following, commenting, replying, deleting,
 * reporting, and the permission step before the picture preview. post() signs in and seeds both
 * members, and open() builds the activity with the post id extra and waits for the content text.
 * The static helpers type(), deleteFromSheet() and popupList() act on whichever dialog is newest,
 * so each must run right after the tap that opens its dialog.
 */
package com.norvovan.norvovan.home;

import static com.norvovan.norvovan.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;
import com.norvovan.norvovan.report.ReportActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import backend.Store;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class DynamicDetailsActivityTest {
    private final BackendServer server = TestSupport.startServer();
    private Store.Member me, other;

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The content text is filled only after the post's details arrive, so waiting for it shows the
     * first load finished. post.content must be non-null or the wait throws.
     */
    private DynamicDetailsActivity open(Store.Post post) throws Exception {
        DynamicDetailsActivity a = Robolectric.buildActivity(DynamicDetailsActivity.class,
                new Intent().putExtra("id", post.id)).setup().get();
        TextView content = a.findViewById(R.id.dynamic_follow_content);
        TestSupport.idleUntil(() -> post.content.equals(content.getText().toString()));
        return a;
    }



    /** Types the text into the comment popup just opened and sends it. */
    static void type(String s) {
        // Assumes the comment popup is the newest dialog. Callers pass " " to check the blank-text
        // toast.
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.et_comment)).setText(s);
        popup.findViewById(R.id.xpopup_comment_btn).performClick();
    }

    /** Deletes from the share sheet just opened, confirming. */
    public static void deleteFromSheet() {
        // Two lookups in order: the first newest dialog is the share sheet, and the second is the
        // confirm dialog that its delete entry opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_dele).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_determine).performClick();
    }

    /** The list of the newest popup but the given one, once it shows. */
    public static RecyclerView popupList(Dialog shown) throws InterruptedException {
        // With null, any dialog holding a recyclerView is accepted. With a dialog, the wait lasts
        // until a newer one shows, and dialogs without that list are skipped.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != shown
                && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView) != null);
        return ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
    }

    /** Presses the view as a finger does, long enough for a long press, and lets go. */
    public static void longPress(View v) {
        // Both events carry down time t, so they form one gesture. The main looper is advanced by
        // the long-press timeout plus 100 ms, so the pending long-press fires before the up event
        // arrives.
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0);
        v.dispatchTouchEvent(down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        MotionEvent up = MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0);
        v.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
        // Obtained events come from a pool and are handed back here after dispatch.
        down.recycle();
        up.recycle();
    }

    /**
     * pid and tid both point at the replied-to comment, and both are null when to is null. No
     * createTime is set, unlike Seed.comment.
     */
    public static Store.Comment comment(BackendServer server, Store.Member author, Store.Post post, Store.Comment to, String s) {
        Store.Comment c = new Store.Comment();
        c.id = server.store.nextId();
        c.memberId = author.id;
        c.informationId = post.id;
        c.pid = to == null ? null : to.id;
        c.tid = to == null ? null : to.id;
        c.content = s;
        server.store.comments.add(c);
        return c;
    }

    /**
     * Signs in first, then adds the second member; mine picks which of them is the author. Type 1
     * and two comma-separated image URLs on the test server give the page two pictures.
     */
    private Store.Post post(boolean mine) {
        me = TestSupport.signIn(server, "13800000121");
        other = server.store.addMember("13900000121", "阿黄");
        Store.Post p = HomeFeedsTest.post(server, mine ? me : other, "今天遛狗");
        p.type = 1;
        p.images = server.baseUrl() + "files/1.png," + server.baseUrl() + "files/2.png";
        return p;
    }

    @Test
    public void likeStarFollowCommentAndPreviewPictures() throws Exception {
        Store.Post p = post(false);
        DynamicDetailsActivity a = open(p);
        assertEquals("阿黄", text(a, R.id.dynamic_name));
        assertEquals("+关注", text(a, R.id.dynamic_focus));

        a.findViewById(R.id.dynamic_image_view_dianzan).performClick();
        a.findViewById(R.id.dynamic_image_view_star).performClick();
        a.findViewById(R.id.dynamic_focus).performClick();
        // The three taps send requests that may finish in any order, so one wait checks the like
        // count, the star count and the follow label together.
        TestSupport.idleUntil(() -> "1".equals(text(a, R.id.dynamic_text_view_dianzani_num))
                && "1".equals(text(a, R.id.dynamic_text_view_star_num)) && "已关注".equals(text(a, R.id.dynamic_focus)));
        assertEquals(p.id, server.store.approvals.get(0).informationId);
        assertEquals(p.id, server.store.stars.get(0).informationId);
        assertTrue(server.store.follows(me.id, other.id));

        a.findViewById(R.id.dynamic_comment_edit).performClick();
        // A blank comment is refused with a toast. The box is then tapped again to open a fresh
        // popup for the real comment.
        type(" ");
        TestSupport.idleUntil(() -> ShadowToast.showedToast("请输入评论内容"));
        a.findViewById(R.id.dynamic_comment_edit).performClick();
        type("真可爱");
        RecyclerView comments = a.findViewById(R.id.dynamic_comments_rv);
        TestSupport.idleUntil(() -> comments.getChildCount() == 1);
        assertEquals("真可爱", text(comments.getChildAt(0), R.id.dynamic_item_content));
        assertTrue(ShadowToast.showedToast("评论成功"));

        ViewGroup pictures = a.findViewById(R.id.dynamic_pictures);
        pictures.getChildAt(1).performClick();
        // Without the storage permission, a tap on a picture toasts and asks for it. The test
        // grants it and calls onRequestPermissionsResult directly, after which the preview
        // activity is started.
        assertEquals("图片预览暂无系统权限", ShadowToast.getTextOfLatestToast());
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(1, asked, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertEquals(BGAPhotoPreviewActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commentsLikeReplyShowRepliesAndDeleteOwn() throws Exception {
        Store.Post p = post(false);
        // One top-level comment and one reply to it, so the list shows one row and its reply
        // counter reads one reply.
        Store.Comment first = comment(server, other, p, null, "第一条");
        comment(server, other, p, first, "楼中楼");
        DynamicDetailsActivity a = open(p);
        RecyclerView comments = a.findViewById(R.id.dynamic_comments_rv);
        TestSupport.idleUntil(() -> comments.getChildCount() == 1);
        View row = comments.getChildAt(0);
        assertEquals("1条回复", text(row, R.id.dynamic_item_reply));

        row.findViewById(R.id.dynamic_item_dianzan).performClick();
        TestSupport.idleUntil(() -> "1".equals(text(comments.getChildAt(0), R.id.dynamic_item_dianzani_num)));
        assertEquals(first.id, server.store.approvals.get(0).commentId);

        // Tapping a row replies to that comment, so the third stored comment has first as its pid.
        comments.getChildAt(0).performClick();
        type("回一句");
        TestSupport.idleUntil(() -> server.store.comments.size() == 3);
        assertEquals(first.id, server.store.comments.get(2).pid);

        TestSupport.idleUntil(() -> "2条回复".equals(text(comments.getChildAt(0), R.id.dynamic_item_reply)));
        comments.getChildAt(0).findViewById(R.id.dynamic_item_reply).performClick();
        // Null because no earlier dialog needs skipping; the first dialog with a recyclerView is
        // taken.
        RecyclerView replies = popupList(null);
        TestSupport.idleUntil(() -> replies.getChildCount() == 2);
        assertEquals("回一句", text(replies.getChildAt(1), R.id.dynamic_item_reply_content));
        // Sending from the replies popup with nothing typed shows a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.send_message_btn).performClick();
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());

        replies.getChildAt(1).performLongClick();
        deleteFromSheet();
        TestSupport.idleUntil(() -> replies.getChildCount() == 1);
        assertEquals(2, server.store.comments.size());
    }

    @Test
    public void commentsOnOwnPostAndThePostAreDeletedOthersReported() throws Exception {
        Store.Post mine = post(true);
        comment(server, other, mine, null, "路过");
        DynamicDetailsActivity a = open(mine);
        // On my own post the follow button is hidden.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.dynamic_focus).getVisibility());
        RecyclerView comments = a.findViewById(R.id.dynamic_comments_rv);
        TestSupport.idleUntil(() -> comments.getChildCount() == 1);
        comments.getChildAt(0).performLongClick();
        deleteFromSheet();
        TestSupport.idleUntil(() -> comments.getChildCount() == 0 && server.store.comments.isEmpty());
        a.findViewById(R.id.dynamic_share_btn).performClick();
        deleteFromSheet();
        // Deleting the post from the share sheet finishes the activity and empties the store's
        // posts.
        TestSupport.idleUntil(a::isFinishing);
        assertTrue(server.store.posts.isEmpty());

        Store.Post theirs = HomeFeedsTest.post(server, other, "别人的帖");
        DynamicDetailsActivity b = open(theirs);
        b.findViewById(R.id.dynamic_share_btn).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // the sheet takes the screen's width, so each of the five targets in its row can be seen
        shadowOf(Looper.getMainLooper()).idle();
        // The idle lets layout run so getWidth() is non-zero. Five equal targets across the full
        // width would each take a fifth, which clears the eighth required here.
        assertTrue(share.findViewById(R.id.share_weibo).getWidth() > b.getResources().getDisplayMetrics().widthPixels / 8);
        // On another member's post the blacklist-delete entry is gone, and report starts
        // ReportActivity with the post id as reportId.
        assertEquals(View.GONE, share.findViewById(R.id.share_blacklist_dele).getVisibility());
        share.findViewById(R.id.share_report_layout).performClick();
        Intent report = shadowOf(b).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(theirs.id, report.getStringExtra("reportId"));
    }

    @Test
    public void shareBeforeThePostHasLoadedOpensTheSheet() throws Exception {
        Store.Post p = post(false);
        DynamicDetailsActivity a;
        synchronized (server.store) { // the server answers nothing until the tap is made
            // Built and tapped inside the block, so the share sheet opens while the post details
            // are still unloaded. The final wait shows the load completes once the block ends.
            a = Robolectric.buildActivity(DynamicDetailsActivity.class, new Intent().putExtra("id", p.id)).setup().get();
            a.findViewById(R.id.dynamic_share_btn).performClick();
        }
        Dialog share = ShadowDialog.getLatestDialog();
        // Even before the details load, the sheet opens and hides the blacklist entry.
        assertEquals(View.GONE, share.findViewById(R.id.share_blacklist_dele).getVisibility());
        TestSupport.idleUntil(() -> p.content.equals(text(a, R.id.dynamic_follow_content)));
    }

    @Test
    public void commentBoxAfterAReplyCommentsOnThePost() throws Exception {
        Store.Post p = post(false);
        comment(server, other, p, null, "第一条");
        DynamicDetailsActivity a = open(p);
        RecyclerView comments = a.findViewById(R.id.dynamic_comments_rv);
        TestSupport.idleUntil(() -> comments.getChildCount() == 1);
        comments.getChildAt(0).performClick();
        type("回一句");
        TestSupport.idleUntil(() -> server.store.comments.size() == 2);
        // After a reply, the bottom box must comment on the post again, so the third comment has
        // no pid.
        a.findViewById(R.id.dynamic_comment_edit).performClick();
        type("说帖子");
        TestSupport.idleUntil(() -> server.store.comments.size() == 3);
        assertEquals("说帖子", server.store.comments.get(2).content);
        assertNull(server.store.comments.get(2).pid);
    }

    @Test
    public void longPressOnAReplyOpensOnlyItsSheet() throws Exception {
        Store.Post p = post(false);
        // The inner call makes the top-level comment; the outer call makes a reply to it.
        comment(server, other, p, comment(server, other, p, null, "第一条"), "楼中楼");
        DynamicDetailsActivity a = open(p);
        RecyclerView comments = a.findViewById(R.id.dynamic_comments_rv);
        TestSupport.idleUntil(() -> comments.getChildCount() == 1);
        comments.getChildAt(0).findViewById(R.id.dynamic_item_reply).performClick();
        RecyclerView replies = popupList(null);
        TestSupport.idleUntil(() -> replies.getChildCount() == 1);
        // Uses real touch events rather than performLongClick, so the row's own touch handling
        // runs. The newest dialog must be a sheet with the report entry.
        longPress(replies.getChildAt(0));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.share_report_layout));
    }
}
