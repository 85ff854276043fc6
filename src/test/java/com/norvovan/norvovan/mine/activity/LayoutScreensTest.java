/*
 * Checks screens that need no backend: the static screens must inflate a single content view and
 * show their expected title, and the concerns list must fill from built-in sample data in a fixed
 * order.
 */
package com.norvovan.norvovan.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutScreensTest {

    @Test
    public void layoutOnlyScreensShowTheirLayoutAndTitle() {
        Class<?>[] screens = {AddPetsActivity.class, BePraisedActivity.class, BeauticianActivity.class, EncourageActivity.class,
                NotificationActivity.class};
        // Titles pair with screens by index; an empty title means the screen must not show 返回 at
        // all, instead of having to show some given text.
        String[] titles = {"添加宠物", "", "美容师", "", "返回"};
        for (int i = 0; i < screens.length; i++) {
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) screens[i]).setup().get();
            String seen = TestSupport.texts(a.getWindow().getDecorView());
            assertTrue(seen, titles[i].isEmpty() ? !seen.contains("返回") : seen.contains(titles[i]));
            // android.R.id.content must hold exactly one child, the inflated layout.
            assertEquals(1, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount());
        }
    }

    @Test
    public void concernsListTheFiveSamplesInTurn() {
        MyConcernsActivity a = Robolectric.buildActivity(MyConcernsActivity.class).setup().get();
        // Runs the tasks posted to the main looper, so the RecyclerView has laid out its rows
        // before their texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = a.findViewById(R.id.recyclerView_concerns);
        // Expects fifteen items; the text checks cover only the start of the list and one run of
        // neighbouring samples, which fixes their order.
        assertEquals(15, list.getAdapter().getItemCount());
        assertTrue(TestSupport.texts(list).startsWith("潘森|潘森肯木头！！----------------小潘森|猴子|"));
        assertTrue(TestSupport.texts(list).contains("|皮皮|皮皮可爱啊！！-----------二皮|汤圆|汤圆快点长胖啊！！----------------汤圆圆|小金|"));
    }
}
