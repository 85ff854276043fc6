/*
 * Checks the customer help screen for a signed-in member: submitting with no topic chosen shows a
 * prompt, and choosing a topic sends it to the backend as one help record for that member.
 */
package com.norvovan.norvovan.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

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
public class CustomerActivityTest {
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void chosenTopicIsSubmitted() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000001");
        CustomerActivity a = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        a.findViewById(R.id.tijao_click).performClick();
        // The prompt is checked at once, with no wait, since no request is expected before a topic
        // is chosen.
        assertTrue(ShadowToast.showedToast("请选择问题！"));

        RecyclerView list = a.findViewById(R.id.help_recycle_id);
        // Measures and lays out the list by hand at 480 by 1600 so that its rows exist as
        // children; without a layout pass, getChildAt would find none.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // The fourth row (index 3) is expected to be the topic whose text becomes the record's
        // content.
        list.getChildAt(3).findViewById(R.id.item_content).performClick();
        a.findViewById(R.id.tijao_click).performClick();
        TestSupport.idleUntil(() -> ShadowToast.showedToast("问题已提交，等待客服处理"));
        // Exactly one record must be stored, holding that topic and the signed-in member's id.
        assertEquals(1, server.store.helps.size());
        assertEquals("支付问题", server.store.helps.get(0).content);
        assertEquals(me.id, server.store.helps.get(0).memberId);
    }
}
