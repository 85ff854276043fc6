/*
 * Drives the profile screen shown for another member against a fresh test backend and checks what
 * it loads and what its buttons do. open() launches OtherMineActivity with the member's id and
 * waits until the nickname arrives, and follow() reads which drawable the follow button was built
 * from, so a change in follow state shows up as a change of resource id. The first test walks one
 * screen through loading, pet tap, follow, chat, block and report in that order, reading each
 * result from the shared server store; the second checks that a member's own page hides follow and
 * chat.
 */
package com.norvovan.norvovan.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;
import com.norvovan.norvovan.mine.fragment.PetHomePageActivity;
import com.norvovan.norvovan.report.ReportActivity;
import com.norvovan.norvovan.util.AlertUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;
import io.rong.imkit.conversation.RongConversationActivity;

@RunWith(RobolectricTestRunner.class)
public class OtherMineActivityTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own server and
     * store.
     */
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        AlertUtil.dismissAlert();
        server.stop();
    }

    private OtherMineActivity open(Store.Member m) throws Exception {
        OtherMineActivity a = Robolectric.buildActivity(OtherMineActivity.class,
                new Intent().putExtra("userId", m.id)).setup().get();
        TextView name = a.findViewById(R.id.text_view_nickname);
        // The nickname is the first sign that the profile request has come back, and every later
        // read in the tests relies on this wait.
        TestSupport.idleUntil(() -> m.nickname.equals(name.getText().toString()));
        return a;
    }

    private static int follow(Activity a) {
        return shadowOf(a.findViewById(R.id.view_other_personal_message_follow).getBackground()).getCreatedFromResId();
    }

    @Test
    public void profilePetsAndPostsShowThenFollowChatBlockAndReport() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000541");
        Store.Member other = server.store.addMember("13800000542", "乙");
        other.remark = "金毛主人";
        Store.Pet pet = TestSupport.addPet(server, other, "大黄");
        Store.Post post = new Store.Post();
        post.content = "乙的动态";
        server.store.addPost(other, post);
        // My own post must stay out of this list: the wait below requires exactly one row, the
        // other member's.
        server.store.addPost(me, new Store.Post());
        OtherMineActivity a = open(other);
        RecyclerView pets = a.findViewById(R.id.recyclerView_pet_avatar);
        TestSupport.idleUntil(() -> pets.getChildCount() == 1 && a.findViewById(R.id.view_recycle_id) != null
                && ((RecyclerView) a.findViewById(R.id.view_recycle_id)).getChildCount() == 1);
        // Screens.text joins view texts with "|", so the trailing bar makes the match end where
        // the text ends.
        assertTrue(Screens.text(a).contains("乙的动态|"));
        assertTrue(Screens.text(a).contains("金毛主人|"));
        assertEquals(R.drawable.button_notfollow, follow(a));
        pets.getChildAt(0).findViewById(R.id.image_view_petavatar).performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(PetHomePageActivity.class.getName(), home.getComponent().getClassName());
        // Both extras are compared in one string, for example "<pet id>|other", so a failure shows
        // both values at once.
        assertEquals(pet.id + "|other", home.getStringExtra("petId") + "|" + home.getStringExtra("location"));

        a.findViewById(R.id.view_other_personal_message_follow).performClick();
        TestSupport.idleUntil(() -> follow(a) == R.drawable.button_follow);
        assertTrue(server.store.follows(me.id, other.id));

        a.findViewById(R.id.view_other_personal_message_send).performClick();
        Activity chat = Screens.next(a, RongConversationActivity.class);
        assertEquals("乙", ((TextView) chat.findViewById(android.R.id.title)).getText().toString());

        a.findViewById(R.id.other_personal_message_icon).performClick();
        // Blocking takes two steps: the sheet's blacklist entry, then the confirm button of the
        // dialog that follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_blacklist_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_determine).performClick();
        TestSupport.idleUntil(() -> "拉黑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(other.id, server.store.blocks.get(0).blacklistMemberId);

        a.findViewById(R.id.other_personal_message_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_report_layout).performClick();
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(1, report.getIntExtra("type", 0));
        assertEquals(other.id, report.getStringExtra("reportId"));
    }

    @Test
    public void myOwnPageHidesFollowAndChat() throws Exception {
        OtherMineActivity a = open(TestSupport.signIn(server, "13800000543"));
        assertEquals(View.GONE, a.findViewById(R.id.view_other_personal_message_follow).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.view_other_personal_message_send).getVisibility());
    }
}
