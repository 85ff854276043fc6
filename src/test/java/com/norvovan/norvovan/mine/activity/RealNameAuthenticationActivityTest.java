package com.norvovan.norvovan.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
public class RealNameAuthenticationActivityTest {
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void verifiedNameGoesBackToThePetCard() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000042");
        RealNameAuthenticationActivity activity = Robolectric.buildActivity(RealNameAuthenticationActivity.class,
                new Intent().putExtra("location", "editPet").putExtra("petId", "9")).setup().get();
        ((EditText) activity.findViewById(R.id.view_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.view_id_card)).setText("110105194912310021");
        activity.getRightTextView().performClick();
        assertEquals("身份证不符合规范", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.view_id_card)).setText("11010519491231002X");
        activity.getRightTextView().performClick();
        TestSupport.idleUntil(activity::isFinishing);
        assertEquals("张三", server.store.realNames.get(me.id));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("9", shadowOf(activity).getResultIntent().getStringExtra("petId"));
    }
}
