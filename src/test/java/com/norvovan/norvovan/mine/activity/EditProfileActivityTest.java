/*
 * Drives the profile editor end to end against a local backend: each row opens its sub-screen, the
 * test fills it in and saves, goes back to the editor, and checks both the member record in the
 * store and the text the editor shows. All steps run in one fixed order on one signed-in member.
 * Each later check therefore relies on the earlier saves having left the editor loaded.
 */
package com.norvovan.norvovan.mine.activity;

import static com.norvovan.norvovan.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;
import com.norvovan.norvovan.UserLabelActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }


    @Test
    public void nicknameRemarkGenderBirthdayAndLabelsAreSavedAndShownBack() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000511");
        // Set on the stored member before the editor opens, so the first load reads it; the
        // assertion below expects value 1 to be shown as 男.
        me.sex = 1;
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // Waits for the asynchronous profile load; the nickname matching is the sign that the
        // server has answered.
        TestSupport.idleUntil(() -> me.nickname.equals(text(edit, R.id.text_view_nickname)));
        assertEquals("男", text(edit, R.id.text_view_sex));

        edit.findViewById(R.id.relativelayout_nikename).performClick();
        ModifyNicknameActivity nickname = Screens.next(edit, ModifyNicknameActivity.class);
        ((EditText) nickname.findViewById(R.id.publish_ed_desc)).setText("阿花");
        nickname.findViewById(R.id.button_save_nikeName).performClick();
        TestSupport.idleUntil(nickname::isFinishing);
        // The editor's label is checked only after Screens.back, so the new nickname has to reach
        // the editor through that return path.
        Screens.back(edit, nickname);
        assertEquals("阿花", text(edit, R.id.text_view_nickname));

        edit.findViewById(R.id.relativelayout_personal_profile).performClick();
        PersonalProfileActivity remark = Screens.next(edit, PersonalProfileActivity.class);
        // Saving with the field still empty must be refused with a toast and leave the screen
        // open, which is why the same button is clicked again below.
        remark.findViewById(R.id.button_save_nikeName).performClick();
        assertEquals("请输入您的简介", ShadowToast.getTextOfLatestToast());
        ((EditText) remark.findViewById(R.id.publish_ed_desc)).setText("每天遛狗");
        remark.findViewById(R.id.button_save_nikeName).performClick();
        TestSupport.idleUntil(remark::isFinishing);
        Screens.back(edit, remark);
        assertEquals("每天遛狗", me.remark);
        assertEquals("每天遛狗", text(edit, R.id.text_view_remark));

        edit.findViewById(R.id.relativelayout_gender).performClick();
        GenderActivity gender = Screens.next(edit, GenderActivity.class);
        ((RadioButton) gender.findViewById(R.id.view_girl)).setChecked(true);
        gender.findViewById(R.id.button_save).performClick();
        TestSupport.idleUntil(gender::isFinishing);
        Screens.back(edit, gender);
        // Choosing the girl option must store 2 on the member and show 女 in the editor.
        assertEquals(2, me.sex);
        assertEquals("女", text(edit, R.id.text_view_sex));

        edit.findViewById(R.id.relativelayout_time).performClick();
        // Confirms the date dialog without moving it, so the expected birthday is today in ISO
        // form (YYYY-MM-DD); the stored value only has to start with it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        String today = LocalDate.now().toString();
        TestSupport.idleUntil(() -> today.equals(text(edit, R.id.text_view_birth)));
        assertTrue(me.birth.startsWith(today));

        edit.findViewById(R.id.view_label_layout).performClick();
        UserLabelActivity labels = Screens.next(edit, UserLabelActivity.class);
        RecyclerView identity = labels.findViewById(R.id.recyclerView_Identity_tags);
        RecyclerView social = labels.findViewById(R.id.recyclerView_Social_label);
        // Both tag lists fill asynchronously, and getChildAt would return null before their rows
        // exist.
        TestSupport.idleUntil(() -> identity.getChildCount() > 0 && social.getChildCount() > 0);
        // Picks the second identity tag and the first social tag; the editor then shows their
        // names joined by a comma in that order.
        identity.getChildAt(1).performClick();
        social.getChildAt(0).performClick();
        labels.findViewById(R.id.button_next).performClick();
        TestSupport.idleUntil(labels::isFinishing);
        Screens.back(edit, labels);
        TestSupport.idleUntil(() -> "宠物医生,找玩伴".equals(text(edit, R.id.view_label_content)));
    }
}
