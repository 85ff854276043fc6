/*
 * Checks the pet ID-card screen: generating the card is refused until the privacy checkbox is
 * ticked, and choosing a breed goes through VarietiesActivity and comes back into the form. The
 * pet is given the store's first kind so that the screen has a breed to load, and the test waits
 * for the pet's nickname before it clicks anything.
 */
package com.norvovan.norvovan.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;
import com.norvovan.norvovan.util.AlertUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class PetIDActivityTest {
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        AlertUtil.dismissAlert();
        server.stop();
    }

    @Test
    public void cardNeedsThePromiseTickedAndTheBreedPickIsShown() throws Exception {
        Store.Pet pet = TestSupport.addPet(server, TestSupport.signIn(server, "13800000071"), "豆豆");
        pet.kindId = server.store.petKinds.get(0).id;
        PetIDActivity activity = Robolectric.buildActivity(PetIDActivity.class,
                new Intent().putExtra("petId", pet.id)).setup().get();
        TextView name = activity.findViewById(R.id.view_nickname);
        TestSupport.idleUntil(() -> "豆豆".equals(name.getText().toString()));

        // With the box unticked the click only shows a toast; once it is ticked, the same click
        // opens a dialog holding the commit button.
        activity.findViewById(R.id.view_id_card_button).performClick();
        assertEquals("请勾选隐私政策", ShadowToast.getTextOfLatestToast());
        ((CheckBox) activity.findViewById(R.id.view_generate_id_card_check)).setChecked(true);
        activity.findViewById(R.id.view_id_card_button).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.view_commit));

        activity.findViewById(R.id.view_pet_kind_layout).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(VarietiesActivity.class.getName(), pick.getComponent().getClassName());
        // receiveResult hands the fake picker result straight to the activity; the name extra is
        // what the form shows, and the id extra is not checked here.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("petKindName", "柴犬").putExtra("petKindId", "5"));
        assertEquals("柴犬", ((TextView) activity.findViewById(R.id.view_pet_kind_name)).getText().toString());
    }
}
