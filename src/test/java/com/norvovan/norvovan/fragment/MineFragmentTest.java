/*
 * One test of the mine tab in MainActivity on a 400x900dp screen. It seeds a profile with a
 * follower, a remark, an identity label, a paid role order, a pet and a post, waits until the tab
 * has loaded them, and checks the shown fields. It then copies the invite code, uploads a new
 * avatar, taps the pet, and opens the stat tiles and every menu entry, checking each started
 * intent. After the test any open alert is dismissed and the server stopped.
 */
package com.norvovan.norvovan.fragment;

import static com.norvovan.norvovan.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.MainActivity;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;
import com.norvovan.norvovan.util.AlertUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class MineFragmentTest {
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        // Any alert still on screen is dismissed before the server stops.
        AlertUtil.dismissAlert();
        server.stop();
    }


    @Test
    public void profileIsShownAvatarChangedInviteCopiedAndMenuEntriesOpen() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000501");
        Store.Member fan = server.store.addMember("13800000502", "粉丝");
        fan.inviterId = me.id;
        Seed.follow(server, fan, me);
        me.remark = "爱猫人士";
        me.identityLabel = server.store.identityLabels.get(0).id;
        // The order is marked paid as soon as it is added; after loading, the roles list must hold
        // exactly one item.
        server.store.markPaid(server.store.addOrder(me.id, "role", 2, 100).id);
        Store.Pet pet = TestSupport.addPet(server, me, null);
        Seed.post(server, me).content = "我的动态";
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");

        // The "location" extra set to "mine" makes MainActivity show this tab, and the tab's view
        // is taken from its MineFragment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("location", "mine")).setup().get();
        View tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get().getView();
        RecyclerView pets = tab.findViewById(R.id.recyclerView_pet_avatar);
        RecyclerView roles = tab.findViewById(R.id.text_view_icon);
        RecyclerView labels = tab.findViewById(R.id.mine_recyclerView_topic);
        // Invite code, pets, roles and the post list load asynchronously, so all four are awaited
        // before any assertion.
        TestSupport.idleUntil(() -> me.inviteCode.equals(text(tab, R.id.text_view_Invitecode))
                && pets.getChildCount() == 1 && roles.getAdapter().getItemCount() == 1
                && ((RecyclerView) tab.findViewById(R.id.view_recycle_id)).getChildCount() == 1);
        assertEquals("我的动态", text(tab, R.id.view_content_text));
        assertEquals(me.nickname + "|爱猫人士", text(tab, R.id.text_view_nickname) + "|" + text(tab, R.id.text_view_introduction));
        // Reads follows 0, fans 1 from the seeded follow, approvals 0 and members 1.
        assertEquals("0|1|0|1", text(tab, R.id.text_followCount) + "|" + text(tab, R.id.text_fansCount) + "|"
                + text(tab, R.id.text_approvalCount) + "|" + text(tab, R.id.text_memberCount));
        assertEquals(1, labels.getAdapter().getItemCount());

        tab.findViewById(R.id.image_button).performClick();
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(me.inviteCode, clip.getPrimaryClip().getItemAt(0).getText().toString());

        tab.findViewById(R.id.image_view_head_portrait).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_view_replace_picture).performClick();
        TestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The started picker is answered with TestSupport.picked(); the upload then replaces
        // me.photo with a URL under the server's files/ path.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, TestSupport.picked());
        TestSupport.idleUntil(() -> me.photo.startsWith(server.baseUrl() + "files/"));
        // The stored file is found by the last path segment of the new URL and must be 3 bytes
        // long.
        assertEquals(3, server.store.files.get(me.photo.substring(me.photo.lastIndexOf('/') + 1)).length);

        pets.getChildAt(0).findViewById(R.id.image_view_petavatar).performClick();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(pet.id + "|me", home.getStringExtra("petId") + "|" + home.getStringExtra("location"));
        // tiles and tabs are parallel; each tile's intent carries its tab title in the "datas"
        // extra.
        int[] tiles = {R.id.linearlayout_focuson, R.id.linearlayout_fans, R.id.linearlayout_won_praise, R.id.linearlayout_members};
        String[] tabs = {"关注", "粉丝", "获赞", "我的会员"};
        for (int i = 0; i < tiles.length; i++) {
            tab.findViewById(tiles[i]).performClick();
            assertEquals(tabs[i], shadowOf(main).getNextStartedActivity().getStringExtra("datas"));
        }
        int[] entries = {R.id.linearlayout_setup, R.id.linearlayout_my_order, R.id.linearlayout_myall,
                R.id.linearlayout_member, R.id.view_user_search};
        String[] screens = {"SetUpActivity", "MyOrderActivity", "MyWalletActivity", "MemberCenterActivity", "SearchUserActivity"};
        for (int i = 0; i < entries.length; i++) {
            // The menu popup is opened again for every entry, and the latest popup window is read
            // each time.
            tab.findViewById(R.id.image_view_personal_message).performClick();
            View menu = shadowOf(app).getLatestPopupWindow().getContentView();
            menu.findViewById(entries[i]).performClick();
            assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith(screens[i]));
        }
    }
}
