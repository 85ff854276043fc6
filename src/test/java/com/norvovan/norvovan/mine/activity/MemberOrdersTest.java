/*
 * Covers buying a membership and paying for orders against a local backend. The member centre
 * creates an order and hands it to the pay screen. On return, the pay screen reads the order again
 * and finishes with RESULT_OK once the backend reports it paid, and the centre then reloads into
 * its renewal state. Tests move orders to paid by calling Store.markPaid directly, and the last
 * test reads a membership order and a pet-card order back in the order list.
 */
package com.norvovan.norvovan.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MemberOrdersTest {
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void memberCentreOrdersAMembershipAndShowsItsTermOncePaid() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000101");
        MemberCenterActivity centre = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        // Waits until the centre has loaded and shows the not-yet-a-member text next to the open
        // button.
        TestSupport.idleUntil(() -> Screens.text(centre).contains("您还不是宠它会员哦！|立即开通"));

        centre.findViewById(R.id.view_confirm_pay).performClick();
        // Waiting for a started activity is also the wait for the order, which the test reads from
        // the store straight after.
        TestSupport.idleUntil(() -> shadowOf(centre).peekNextStartedActivity() != null);
        Store.Order order = server.store.orders.get(0);
        assertEquals(me.id, order.memberId);
        // A new order carries pay status 2 until markPaid changes it, as the payment test also
        // checks.
        assertEquals(2, order.payStatus);
        PetMembersOrderActivity pay = Screens.next(centre, PetMembersOrderActivity.class);
        // The pay screen shows the product, the price 9900/100 as 99.0, and the order id.
        assertTrue(Screens.text(pay).contains("宠它会员|99.0|" + order.id));

        server.store.markPaid(order.id);
        // Delivers RESULT_OK to the centre as the pay screen would on success; the centre should
        // then reload and show the renew button and the expiry date.
        shadowOf(centre).receiveResult(new Intent(centre, PetMembersOrderActivity.class), Activity.RESULT_OK, null);
        TestSupport.idleUntil(() -> Screens.text(centre).contains("立即续费"));
        assertTrue(ShadowToast.showedToast("开通身份成功"));
        // The expiry is one year after payTime, as computed by Screens.yearLater.
        assertTrue(Screens.text(centre).contains("有效期至" + Screens.yearLater(order.payTime) + "|"));
    }

    @Test
    public void payTappedBeforeThePricesArrivePlacesNoOrder() throws Exception {
        TestSupport.signIn(server, "13800000104");
        MemberCenterActivity centre;
        synchronized (server.store) { // the backend answers only once the tap is done
            centre = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
            // Tapped while the store is locked, before the prices can arrive, so no order may be
            // created.
            centre.findViewById(R.id.view_confirm_pay).performClick();
        }
        TestSupport.idleUntil(() -> Screens.text(centre).contains("您还不是宠它会员哦！|立即开通"));
        assertTrue(server.store.orders.isEmpty());

        // Once the prices are shown, the same tap places exactly one order.
        centre.findViewById(R.id.view_confirm_pay).performClick();
        TestSupport.idleUntil(() -> shadowOf(centre).peekNextStartedActivity() != null);
        assertEquals(1, server.store.orders.size());
    }

    @Test
    public void paymentIsAskedOfAlipayAndTheOrderShowsPaidOnlyOnceMarkedPaid() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000102");
        Store.Order order = server.store.addOrder(me.id, "role", 2, 9900);
        // orderInfo is the order as JSON, with its id and a price of 9900 in hundredths.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PetMembersOrderActivity.class)
                .putExtra("orderInfo", "{\"id\":\"" + order.id + "\",\"price\":9900}")
                .putExtra("rightsType", 2).putExtra("action", "member");
        PetMembersOrderActivity pay = Robolectric.buildActivity(PetMembersOrderActivity.class, intent).setup().get();
        // Alipay is selected first and then pay is tapped; here the request ends with the 重复请求
        // toast and the order must still be unpaid.
        pay.findViewById(R.id.alipay_pay).performClick();
        pay.findViewById(R.id.pet_order_pay).performClick();
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("重复请求", ShadowToast.getTextOfLatestToast());
        assertEquals(2, order.payStatus);

        // Back from the payment app (as WeChat's answer would bring it): the order is read again.
        intent = new Intent(RuntimeEnvironment.getApplication(), PetMembersOrderActivity.class)
                .putExtra("payOrderId", order.id).putExtra("action", "member").putExtra("payType", 1);
        // Reopening with payOrderId acts as the return from the payment app; the screen reads the
        // order, which is still unpaid, so the failure toast appears.
        ActivityController<PetMembersOrderActivity> again = Robolectric.buildActivity(PetMembersOrderActivity.class, intent).setup();
        TestSupport.idleUntil(() -> ShadowToast.showedToast("支付失败"));
        server.store.markPaid(order.id);
        // After markPaid, pausing and resuming makes the screen check again, and it then finishes
        // with RESULT_OK.
        again.pause().resume();
        TestSupport.idleUntil(() -> again.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(again.get()).getResultCode());
    }

    @Test
    public void myOrdersListMembershipAndPetCardOrders() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000103");
        Store.Order member = server.store.addOrder(me.id, "role", 2, 9900);
        server.store.markPaid(member.id);
        Store.Order card = server.store.addOrder(me.id, "card", 0, 990);
        card.petId = TestSupport.addPet(server, me, "豆豆").id;
        // The creation day as the list prints it: a Store.now() starting YYYY-MM-DD gives
        // YYYY.MM.DD.
        String day = Store.now().substring(0, 10).replace('-', '.');

        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // Waits until both the card row and the membership row are present.
        TestSupport.idleUntil(() -> Screens.text(orders).contains("宠物身份ID") && Screens.text(orders).contains("宠它会员"));
        String text = Screens.text(orders);
        // 9900 shows as 99.0 and 990 as 9.9; the paid membership reads 已付款 and the unpaid card
        // reads 待付款.
        assertTrue(text, text.contains("宠它会员|创建时间   " + day + "|订单编号   " + member.id + "|99.0|已付款"));
        assertTrue(text, text.contains("宠物身份ID|创建时间   " + day + "|订单编号   " + card.id + "|9.9|待付款"));
    }
}
