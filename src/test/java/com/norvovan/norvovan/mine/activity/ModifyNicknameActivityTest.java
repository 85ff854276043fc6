/*
 * Checks the nickname editor: an empty save is refused with a toast, and a real save updates the
 * member in the backend, finishes the screen and returns the new name in the result intent under
 * nickname.
 */
package com.norvovan.norvovan.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ModifyNicknameActivityTest {
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void emptyNameShowsItsMessageThenTheNameIsSaved() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000041");
        ModifyNicknameActivity activity = Robolectric.buildActivity(ModifyNicknameActivity.class).setup().get();
        // With the field empty, the toast is checked at once with no waiting, and the screen stays
        // open for the next try.
        activity.findViewById(R.id.button_save_nikeName).performClick();
        assertEquals("请输入您的昵称", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.publish_ed_desc)).setText("新名字");
        activity.findViewById(R.id.button_save_nikeName).performClick();
        // The save goes through the backend, so the test waits for the screen to finish before it
        // reads the member.
        TestSupport.idleUntil(activity::isFinishing);
        assertEquals("新名字", me.nickname);
        assertEquals("新名字", shadowOf(activity).getResultIntent().getStringExtra("nickname"));
    }
}
