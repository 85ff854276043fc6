/*
 * Drives two screens against a local backend whose in-memory store the assertions read. The
 * label-picking screen must get one identity label and may get a social label; the choices are
 * written to the signed-in member before the main screen opens. The second test starts the main
 * screen with an update offer and walks through the startup dialog, the pet popup and all four
 * bottom tabs, then one back press. Sign-in first saves a token locally, so the screens' requests
 * reach the store as that member.
 */
package com.norvovan.norvovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.norvovan.norvovan.fabu.PushActivity;
import com.norvovan.norvovan.fragment.HomeFragMent;
import com.norvovan.norvovan.fragment.MessageFragMent;
import com.norvovan.norvovan.fragment.MineFragment;
import com.norvovan.norvovan.mine.activity.EditPetProfileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class LabelsAndMainTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own server and a
     * fresh store; starting it also points the app's base URL at it.
     */
    private final BackendServer server = TestSupport.startServer();

    /**
     * Stops the server after each test so its port and threads do not outlive the test.
     */
    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void newMemberChoosesLabelsThenEnters() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000001");
        UserLabelActivity a = Robolectric.buildActivity(UserLabelActivity.class,
                new Intent().putExtra("title", "由此进入")).setup().get();
        RecyclerView identity = a.findViewById(R.id.recyclerView_Identity_tags);
        RecyclerView social = a.findViewById(R.id.recyclerView_Social_label);
        // The label adapters fill after the backend's reply reaches the main looper; six identity
        // and five social rows are what the store offers.
        TestSupport.idleUntil(() -> identity.getChildCount() == 6 && social.getChildCount() == 5);
        assertEquals("铲屎官", ((TextView) identity.getChildAt(0).findViewById(R.id.text_view_identity_tags)).getText());
        a.findViewById(R.id.button_next).performClick();
        // With no identity label chosen, the next button only shows this toast and the screen
        // stays open.
        assertEquals("请选择身份标签", ShadowToast.getTextOfLatestToast());

        // Row positions match store order: row 1 is identityLabels[1] and row 0 is
        // socialLabels[0], which is what is asserted below.
        identity.getChildAt(1).performClick();
        social.getChildAt(0).performClick();
        a.findViewById(R.id.button_next).performClick();
        // Saving is a network round trip, and the screen finishes only once it succeeds.
        TestSupport.idleUntil(a::isFinishing);
        assertEquals(server.store.identityLabels.get(1).id, me.identityLabel);
        assertEquals(server.store.socialLabels.get(0).id, me.socialLabel);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Idles the main looper first so pending fragment transactions are committed. It then reports
     * whether the first fragment of that type is visible, and false if none has been added.
     */
    private static boolean shown(Activity a, Class<? extends Fragment> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : ((MainActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return !f.isHidden();
        }
        return false;
    }

    @Test
    public void mainTabsRulesAndBack() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000001");
        // Every type-2 rule config is changed before the activity is built, so the first fetch on
        // startup already sees it; other configs keep their status.
        for (Store.RuleConfig c : server.store.ruleConfigs) {
            c.status = c.type == 2 ? 0 : c.status; // an update is offered
        }
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both the update dialog and the pet popup appear only after startup replies, so both are
        // awaited before either is used.
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", shadowOf(update).getTitle().toString());
        update.dismiss();
        // The popup's pet image button opens the pet editor in add mode.
        PopupWindow petId = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        petId.getContentView().findViewById(R.id.pet_imageview_button).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(EditPetProfileActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("add", add.getStringExtra("action"));
        assertTrue(shown(a, HomeFragMent.class));

        a.findViewById(R.id.button1).performClick();
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals(FlutterBoostActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("videoPage", video.getStringExtra("url"));
        // Cancelling the video page must leave the home tab in front.
        shadowOf(a).receiveResult(video, Activity.RESULT_CANCELED, null);
        assertTrue(shown(a, HomeFragMent.class));

        a.findViewById(R.id.button2).performClick();
        assertEquals(PushActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.button3).performClick();
        // Switching tabs hides the previous fragment rather than removing it, so the home fragment
        // is still found but reported hidden.
        assertTrue(shown(a, MessageFragMent.class) && !shown(a, HomeFragMent.class));
        a.findViewById(R.id.button4).performClick();
        assertTrue(shown(a, MineFragment.class));
        TextView invite = a.findViewById(R.id.text_view_Invitecode);
        // The mine tab fills the invite code from a backend reply, so the test waits for the
        // member's own code.
        TestSupport.idleUntil(() -> me.inviteCode.equals(invite.getText().toString()));

        // A single back press only warns with a toast; the activity keeps running.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
