/*
 * Exercises the shipping address screens and the logistics list against a per-test backend.
 * Addresses are added, listed, changed and deleted through the list, add and modify screens, with
 * Screens.next picking up each screen that is started. A blank field must stop the add before
 * anything is stored. The logistics test seeds three insurance orders in different states and
 * checks the text shown for them.
 */
package com.norvovan.norvovan.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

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
public class AddressLogisticsTest {
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Sets three EditTexts by id from values in the order name, phone, details, so values must
     * hold at least three entries.
     */
    private static void fill(Activity a, int name, int phone, int details, String... values) {
        ((EditText) a.findViewById(name)).setText(values[0]);
        ((EditText) a.findViewById(phone)).setText(values[1]);
        ((EditText) a.findViewById(details)).setText(values[2]);
    }

    @Test
    public void addressesAreAddedListedChangedAndDeleted() throws Exception {
        TestSupport.signIn(server, "13800000401");
        AddressManageMentActivity list = Robolectric.buildActivity(AddressManageMentActivity.class).setup().get();
        list.findViewById(R.id.image_address_management).performClick();
        // The plus button on the list starts the add screen, which Screens.next builds from the
        // started intent.
        AddedReceivingActivity add = Screens.next(list, AddedReceivingActivity.class);
        fill(add, R.id.added_receiv_edittext_name, R.id.added_receiv_edittext_phone, R.id.added_receiv_edittext_added_mana,
                "李四", "13800000401", "上海市浦东新区2号");
        add.findViewById(R.id.added_button_receiving).performClick();
        // The add screen finishing is the sign that the save has returned.
        TestSupport.idleUntil(add::isFinishing);
        assertTrue(ShadowToast.showedToast("添加成功"));

        // A fresh list screen is built so that its rows come from a new load that already includes
        // the added address.
        AddressManageMentActivity listed = Robolectric.buildActivity(AddressManageMentActivity.class).setup().get();
        RecyclerView rows = listed.findViewById(R.id.address_management_recycler);
        TestSupport.idleUntil(() -> rows.getChildCount() == 1);
        // The expected text puts name, phone and details next to each other, separated by |.
        assertTrue(Screens.text(listed).contains("李四|13800000401|上海市浦东新区2号|"));
        rows.getChildAt(0).performClick();
        // Tapping the row opens the modify screen for that address.
        ModifyInformationActivity change = Screens.next(listed, ModifyInformationActivity.class);
        fill(change, R.id.modifay_edittext_name, R.id.modifay_edittext_phone, R.id.modifay_edittext_added_mana,
                "李四", "13800000402", "上海市浦东新区3号");
        change.findViewById(R.id.modifay_button_receiving).performClick();
        TestSupport.idleUntil(change::isFinishing);
        // Only one address exists, so it is the first in the store's list; the change kept that
        // single record and updated its details.
        Store.Address address = server.store.addresses.get(0);
        assertEquals("上海市浦东新区3号", address.details);

        // Deletion uses a modify screen opened directly, with the address id as the id extra,
        // rather than going through the list row.
        ModifyInformationActivity delete = Robolectric.buildActivity(ModifyInformationActivity.class,
                new Intent(listed, ModifyInformationActivity.class).putExtra("id", address.id)).setup().get();
        delete.findViewById(R.id.modifay_delete).performClick();
        TestSupport.idleUntil(delete::isFinishing);
        assertTrue(ShadowToast.showedToast("删除成功"));
        // After the delete, the store holds no addresses.
        assertTrue(server.store.addresses.isEmpty());
    }

    @Test
    public void anEmptyFieldShowsItsMessageAndNothingIsAdded() throws Exception {
        // A blank name with a valid phone and details must show the name prompt, keep the screen
        // open and store nothing.
        TestSupport.signIn(server, "13800000402");
        AddedReceivingActivity add = Robolectric.buildActivity(AddedReceivingActivity.class).setup().get();
        fill(add, R.id.added_receiv_edittext_name, R.id.added_receiv_edittext_phone, R.id.added_receiv_edittext_added_mana,
                "", "13800000402", "上海市浦东新区2号");
        add.findViewById(R.id.added_button_receiving).performClick();
        TestSupport.idleUntil(() -> ShadowToast.showedToast("请输入收货人"));
        assertFalse(add.isFinishing());
        assertTrue(server.store.addresses.isEmpty());
    }

    @Test
    public void logisticsListTheGiftsOfPaidInsurance() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000403");
        // Three orders of 19900 each: i=0 stays unpaid, i=1 is paid with no shipping, and i=2 is
        // paid and given a carrier and tracking code.
        for (int i = 0; i < 3; i++) {
            Store.Order order = server.store.addOrder(me.id, "insurance", 0, 19900);
            if (i > 0) server.store.markPaid(order.id);
            if (i == 2) {
                order.shipName = "顺丰速运";
                order.shipCode = "SF1001";
            }
        }
        LogisticsInformationActivity logistics = Robolectric.buildActivity(LogisticsInformationActivity.class).setup().get();
        // The carrier name appearing means the shipped order has been drawn; each assert below
        // passes the whole text as its message, so a failure shows it.
        TestSupport.idleUntil(() -> Screens.text(logistics).contains("顺丰速运"));
        String text = Screens.text(logistics);
        // One row must be shipped and show its creation time.
        assertTrue(text, text.contains("盲盒礼包|已发货|创建时间   "));
        // The tracking code and carrier must be followed directly by the next row, which is marked
        // as not shipped.
        assertTrue(text, text.contains("|物流编号   SF1001|顺丰速运|盲盒礼包|未发货|"));
        // The paid order without a code shows the placeholder in place of a tracking number;
        // nothing is checked about the unpaid order.
        assertTrue(text, text.contains("|物流编号   暂无物流信息|"));
    }
}
