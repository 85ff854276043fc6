/*
 * Builds each notice screen through its full start-up under Robolectric and checks that it shows
 * its title. The system screen's back control must finish it. The pet screen's add-vaccine control
 * must start AddVaccinePetActivity, and the recorded intent is then used to build that screen.
 * PetVaccinesActivity is built without an intent.
 */
package com.norvovan.norvovan.IMxiaoxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.message.AddVaccinePetActivity;
import com.norvovan.norvovan.message.PetVaccinesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NoticeScreensTest {

    private static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text that contains the given string, ignoring case, so a
        // title inside a longer text also counts.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void systemAndPetNoticesShowAndLeadToTheVaccineScreens() {
        XiTongActivity system = Robolectric.buildActivity(XiTongActivity.class).setup().get();
        assertTrue(shows(system, "系统通知"));
        system.findViewById(R.id.xitong_back).performClick();
        assertTrue(system.isFinishing());

        PatActivity pet = Robolectric.buildActivity(PatActivity.class).setup().get();
        assertTrue(shows(pet, "宠物通知"));
        pet.findViewById(R.id.add_pet_vaccine).performClick();
        // Reads the intent that the click recorded on the pet screen's shadow. The click itself
        // doesn't bring up the next screen, so it is built by hand below.
        Intent next = shadowOf(pet).getNextStartedActivity();
        assertEquals(AddVaccinePetActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(shows(Robolectric.buildActivity(AddVaccinePetActivity.class, next).setup().get(), "添加疫苗"));
        assertTrue(shows(Robolectric.buildActivity(PetVaccinesActivity.class).setup().get(), "宠物疫苗"));
    }
}
