/*
 * Tests the newer member centre against a local backend: it lists insurance packages, highlights
 * the picked one and shows its price, lists the member's pets, and opens the pet editor to add
 * one. A second test clears all packages and checks that the screen still loads with an empty
 * package list.
 */
package com.norvovan.norvovan.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class NewsMemberCenterActivityTest {
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Returns the resource id of a package row's background, which tells the picked row from the
     * rest.
     */
    private static int look(RecyclerView packages, int row) {
        return shadowOf(packages.getChildAt(row).findViewById(R.id.rela_text_re).getBackground()).getCreatedFromResId();
    }

    @Test
    public void listsPackagesMarksThePickedOneAndAddsAPet() throws Exception {
        TestSupport.addPet(server, TestSupport.signIn(server, "13800000581"), "豆豆");
        Store.InsurancePackage second = server.store.insurancePackages.get(1);
        NewsMemberCenterActivity centre = Robolectric.buildActivity(NewsMemberCenterActivity.class).setup().get();
        RecyclerView packages = centre.findViewById(R.id.vip_news_member);
        TestSupport.idleUntil(() -> packages.getChildCount() == server.store.insurancePackages.size());
        // Until a row is picked, the price label shows the first package as ￥ followed by price /
        // 100.0, so a price of 39900 would read ￥399.0.
        assertEquals("￥" + server.store.insurancePackages.get(0).price / 100.0,
                ((TextView) centre.findViewById(R.id.bews_member_price)).getText().toString());
        assertTrue(Screens.text(centre).contains(second.brief + "|" + second.price / 100.0 + "|"));
        // One pet was added, so the pet list has one item.
        assertEquals(1, ((RecyclerView) centre.findViewById(R.id.recycler_vip_member)).getAdapter().getItemCount());

        packages.getChildAt(1).performClick();
        // Runs the posted main-looper work, so the click's restyling has happened before the
        // backgrounds are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After row 1 is picked it gets meal_01 and row 0 falls back to meal_02, and the price
        // label follows the pick.
        assertEquals(R.drawable.member_notopen_meal_02, look(packages, 0));
        assertEquals(R.drawable.member_notopen_meal_01, look(packages, 1));
        assertEquals("￥" + second.price / 100.0, ((TextView) centre.findViewById(R.id.bews_member_price)).getText().toString());

        centre.findViewById(R.id.add_image_pet).performClick();
        EditPetProfileActivity add = Screens.next(centre, EditPetProfileActivity.class);
        // The add button opens the pet editor with action add, which gives it the adding title.
        assertEquals("add", add.getIntent().getStringExtra("action"));
        assertEquals("添加宠物", ((TextView) add.findViewById(R.id.view_title)).getText().toString());
    }

    @Test
    public void opensWithNoPackages() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000582");
        // Clearing the store's packages before the screen starts means the package request returns
        // none.
        server.store.insurancePackages.clear();
        NewsMemberCenterActivity centre = Robolectric.buildActivity(NewsMemberCenterActivity.class).setup().get();
        // Waits on the nickname as the sign that loading has run, then expects zero package items.
        TestSupport.idleUntil(() -> me.nickname.equals(TestSupport.text(centre, R.id.name_news_member)));
        assertEquals(0, ((RecyclerView) centre.findViewById(R.id.vip_news_member)).getAdapter().getItemCount());
    }
}
