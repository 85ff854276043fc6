/*
 * Checks that searching a breed in VarietiesActivity, opened in "update" mode for a pet, saves the
 * pick to that pet's kind and returns it to the caller. The test waits for the grouped list to
 * load, searches, taps the first hit, and then reads both the finished activity's result intent
 * and the store record.
 */
package com.norvovan.norvovan.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class VarietiesActivityTest {
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void searchedBreedIsSavedToThePetAndReturned() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000021");
        Store.Pet pet = TestSupport.addPet(server, me, "咪咪");
        pet.kindId = server.store.petKinds.get(0).id;
        // The pet starts on the store's first kind; petKindType is passed as a SpannableString, so
        // the extra is a CharSequence rather than a String.
        Intent intent = new Intent().putExtra("action", "update").putExtra("petId", pet.id)
                .putExtra("petKindType", new SpannableString("猫科"));
        VarietiesActivity activity = Robolectric.buildActivity(VarietiesActivity.class, intent).setup().get();
        RecyclerView groups = activity.findViewById(R.id.view_recycler_list);
        // Waiting for the seven groups makes sure the kinds have loaded before the search runs.
        TestSupport.idleUntil(() -> groups.getAdapter().getItemCount() == 7);

        ((EditText) activity.findViewById(R.id.view_search_content)).setText("短毛");
        activity.findViewById(R.id.view_search_button).performClick();
        RecyclerView found = activity.findViewById(R.id.view_search_list);
        // 短毛 matches two breeds in this store, with 美国短毛猫 listed first.
        TestSupport.idleUntil(() -> found.getChildCount() == 2);
        View first = found.getChildAt(0);
        assertEquals("美国短毛猫", TestSupport.text(first, R.id.text_view));
        first.performClick();

        ShadowActivity shadow = shadowOf(activity);
        TestSupport.idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("美国短毛猫", shadow.getResultIntent().getStringExtra("petKindName"));
        // The returned id equals the pet's unchanged kindId, and that kind's breed now reads the
        // picked name, so the update rewrites the pet's existing kind record instead of pointing
        // the pet at another one.
        assertEquals(pet.kindId, shadow.getResultIntent().getStringExtra("petKindId"));
        assertEquals("美国短毛猫", kindOf(pet).breed);
    }

    /**
     * Returns the store kind that has the pet's kindId, or null if there is none; in that case the
     * caller's .breed read throws.
     */
    private Store.PetKind kindOf(Store.Pet pet) {
        for (Store.PetKind k : server.store.petKinds) {
            if (k.id.equals(pet.kindId)) {
                return k;
            }
        }
        return null;
    }
}
