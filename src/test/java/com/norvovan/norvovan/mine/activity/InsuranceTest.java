/*
 * Exercises the pet-insurance flow against a local backend: listing uninsured and insured pets,
 * choosing a package, entering a policy holder, placing an order and viewing the policy once the
 * order is paid. Tests seed the backend's Store directly, then wait on screen text or store state,
 * because the screens load their data asynchronously. One test guards against a tap that arrives
 * before data, holding the store's lock so the backend cannot answer in between.
 */
package com.norvovan.norvovan.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class InsuranceTest {
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Fills one text field of the given screen; the cast throws if the id is not an EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void aPetIsInsuredWithAPackageAndItsPolicyShown() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000201");
        Store.Pet pet = TestSupport.addPet(server, me, "豆豆");
        NewsMemberVipActivity vip = Robolectric.buildActivity(NewsMemberVipActivity.class).setup().get();
        RecyclerView notInsured = vip.findViewById(R.id.recycler_member_vip_news_not_to_buy_pet);
        // The only pet has no paid order, so it is the single row in the not-insured list.
        TestSupport.idleUntil(() -> notInsured.getChildCount() == 1);
        notInsured.getChildAt(0).performClick();

        NewsMemberVipInsuranceActivity packages = Screens.next(vip, NewsMemberVipInsuranceActivity.class);
        // Waits until the first package's name and price appear next to each other in the screen
        // text.
        TestSupport.idleUntil(() -> Screens.text(packages).contains("全面保障 1年|399.0|"));
        assertTrue(Screens.text(packages).contains("豆豆|"));
        packages.findViewById(R.id.button_bews_insura_member_pay).performClick();

        PayVipOpenActivity order = Screens.next(packages, PayVipOpenActivity.class);
        order.findViewById(R.id.rela_vip_ressment_pet).performClick();
        AddPolicyHolderActivity holder = Screens.next(order, AddPolicyHolderActivity.class);
        type(holder, R.id.policy_holder_view_name, "王小明");
        type(holder, R.id.policy_holder_view_id_card, "110101199003071234");
        type(holder, R.id.policy_holder_edit_phone, "13800000201");
        type(holder, R.id.policy_holder_edit_email, "wang@example.com");
        type(holder, R.id.policy_holder_edit_home, "北京市东城区1号");
        // Submitting the holder form writes to the backend; the wait keys on this member's store
        // entry rather than on the screen closing.
        holder.findViewById(R.id.text_policy_holder).performClick();
        TestSupport.idleUntil(() -> server.store.policyHolders.containsKey(me.id));

        // Pay places an order, and the order screen then shows the pet name followed by the new
        // order id, which ties the screen to the first stored order.
        order.findViewById(R.id.vip_member_button_pay).performClick();
        TestSupport.idleUntil(() -> Screens.text(order).contains("豆豆|"));
        Store.Order placed = server.store.orders.get(0);
        assertEquals(pet.id, placed.petId);
        // The order must reference the first package, the one shown first and left selected.
        assertEquals(server.store.insurancePackages.get(0).id, placed.packageId);
        assertTrue(Screens.text(order).contains("豆豆|" + placed.id + "|"));

        // Marks the order paid on the backend only, which sets payTime; the policy screen is then
        // opened directly with the order id as extra id.
        server.store.markPaid(placed.id);
        InsuranceinformationActivity policy = Robolectric.buildActivity(InsuranceinformationActivity.class,
                new Intent(vip, InsuranceinformationActivity.class).putExtra("id", placed.id)).setup().get();
        TestSupport.idleUntil(() -> Screens.text(policy).contains("王小明"));
        // The policy number is NV, then the pay date with its dashes removed, then the order id: a
        // payTime starting YYYY-MM-DD with order id N gives NVYYYYMMDDN, followed by the holder's
        // name and ID number.
        assertTrue(Screens.text(policy).contains("|NV" + placed.payTime.substring(0, 10).replace("-", "") + placed.id + "|王小明|110101199003071234|"));
    }

    @Test
    public void payTappedBeforeThePackagesArriveOpensNothing() throws Exception {
        Store.Pet pet = TestSupport.addPet(server, TestSupport.signIn(server, "13800000203"), "豆豆");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsMemberVipInsuranceActivity.class).putExtra("id", pet.id);
        NewsMemberVipInsuranceActivity packages;
        synchronized (server.store) { // the backend answers only once the tap is done
            packages = Robolectric.buildActivity(NewsMemberVipInsuranceActivity.class, intent).setup().get();
            // Tapped while the store is locked, so the package list cannot have arrived yet and
            // pay must start no screen.
            packages.findViewById(R.id.button_bews_insura_member_pay).performClick();
        }
        assertNull(shadowOf(packages).getNextStartedActivity());
        TestSupport.idleUntil(() -> Screens.text(packages).contains("全面保障 1年|399.0|"));
        // Once the packages are loaded, the same tap opens the order screen and passes the pet's
        // id as petId.
        packages.findViewById(R.id.button_bews_insura_member_pay).performClick();
        assertEquals(pet.id, shadowOf(packages).getNextStartedActivity().getStringExtra("petId"));
    }

    @Test
    public void theOrderScreenShowsThePetAndPriceOnOpening() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000204");
        Store.Pet pet = TestSupport.addPet(server, me, "豆豆");
        // Seeds an empty policy holder for this member, so the order screen finds one on record
        // without going through the holder form.
        server.store.policyHolders.put(me.id, new Store.PolicyHolder());
        Store.InsurancePackage pkg = server.store.insurancePackages.get(0);
        PayVipOpenActivity order = Robolectric.buildActivity(PayVipOpenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayVipOpenActivity.class)
                        .putExtra("petId", pet.id).putExtra("insurancePackageId", pkg.id)).setup().get();
        TestSupport.idleUntil(() -> TestSupport.text(order, R.id.pay_openvip_pet).equals("豆豆"));
        // The expected amount is the package price divided by 100 and printed with String.valueOf,
        // with no currency sign.
        assertEquals(String.valueOf(pkg.price / 100), TestSupport.text(order, R.id.text_openvip_money));
    }

    @Test
    public void tappingAnInsuredPetOpensItsRenewal() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000202");
        Store.Pet insured = TestSupport.addPet(server, me, "豆豆");
        TestSupport.addPet(server, me, "花花");
        // A paid insurance order exists for the first pet only; the second pet stays uninsured, so
        // the bought list has one row.
        Store.Order paid = server.store.addOrder(me.id, "insurance", 0, 19900);
        paid.petId = insured.id;
        server.store.markPaid(paid.id);
        NewsMemberVipActivity vip = Robolectric.buildActivity(NewsMemberVipActivity.class).setup().get();
        RecyclerView bought = vip.findViewById(R.id.recycle_member_vip_news_bought);
        TestSupport.idleUntil(() -> bought.getChildCount() == 1);
        // The row shows the pet's name and an expiry one year after payTime, as computed by
        // Screens.yearLater.
        assertTrue(Screens.text(vip).contains("豆豆|" + Screens.yearLater(paid.payTime)));
        bought.getChildAt(0).performClick();
        // Renewal opens the package screen with the insured pet's id as extra id, the same extra
        // the pay-tap test passes by hand.
        assertEquals(insured.id, Screens.next(vip, NewsMemberVipInsuranceActivity.class).getIntent().getStringExtra("id"));
    }
}
