/*
 * Follows the real-name flow from the privacy screen and back. The privacy screen starts
 * RealNameAuthenticationActivity for a result, and the test builds that activity from the very
 * intent that was started. It then submits a name and ID number and feeds the finished activity's
 * result back, so that the privacy screen reloads and shows the masked number.
 */
package com.norvovan.norvovan.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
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
    public void fromPrivacyNameAndIdAreSentAndTheStatusShows() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000001");
        PrivacySettingsActivity privacy = Robolectric.buildActivity(PrivacySettingsActivity.class).setup().get();
        privacy.findViewById(R.id.view_id_card_layout).performClick();
        ShadowActivity.IntentForResult open = shadowOf(privacy).getNextStartedActivityForResult();

        // receiveResult below gets this same intent and uses it to find the request code, so the
        // activity must be built from open.intent.
        RealNameAuthenticationActivity a = Robolectric.buildActivity(RealNameAuthenticationActivity.class, open.intent).setup().get();
        // The right-hand title text acts as the submit button; with the name empty it stops at a
        // toast.
        a.getRightTextView().performClick();
        assertTrue(ShadowToast.showedToast("请填写姓名"));
        ((EditText) a.findViewById(R.id.view_name)).setText("张三");
        ((EditText) a.findViewById(R.id.view_id_card)).setText("110105199003071239");
        a.getRightTextView().performClick();
        // The test reads the store and the result only after the activity is finishing.
        TestSupport.idleUntil(a::isFinishing);
        assertEquals("张三", server.store.realNames.get(me.id));

        shadowOf(privacy).receiveResult(open.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        TextView id = privacy.findViewById(R.id.view_id_card);
        TestSupport.idleUntil(() -> id.length() > 0);
        assertEquals("1101**********1239", id.getText().toString());
    }
}
