package com.norvovan.norvovan.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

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
public class PetMembersOrderActivityTest {
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void petCardOrderIsShownAndStaysUnpaid() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000031");
        Store.CardOrder order = new Store.CardOrder();
        order.id = server.store.nextId();
        order.memberId = me.id;
        order.petId = "7";
        order.price = 1990;
        order.createTime = "2024-05-01 10:00:00";
        server.store.cardOrders.add(order);
        Intent intent = new Intent().putExtra("action", "pet").putExtra("petId", "7")
                .putExtra("orderInfo", "{\"id\":\"" + order.id + "\",\"price\":1990,\"createTime\":\"2024-05-01 10:00:00\"}");
        PetMembersOrderActivity activity = Robolectric.buildActivity(PetMembersOrderActivity.class, intent).setup().get();
        assertEquals("19.9", ((TextView) activity.findViewById(R.id.view_pay_price)).getText().toString());

        activity.findViewById(R.id.pet_order_pay).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.alipay_pay).performClick();
        activity.findViewById(R.id.pet_order_pay).performClick();
        TestSupport.idleUntil(() -> !"请选择支付方式".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(activity.isFinishing());
        assertEquals(2, order.payStatus);
    }
}
