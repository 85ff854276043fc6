/*
 * Robolectric tests for the order and service screens, which show built-in sample data with no
 * backend. Each test builds a screen, then idles the main looper so posted layout and adapter work
 * runs before checking anything. The checks cover banner page counts, row counts and the texts of
 * lists, and then the activity started by each tap. The static helpers are shared by the tests.
 */
package com.norvovan.norvovan.order;

import static com.norvovan.norvovan.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.fragment.OrderFragMent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {

    /**
     * Uses the adapter's item count, so rows that are not laid out on screen are counted too.
     */
    static int rows(Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    /**
     * Reads the last intent recorded by Robolectric. It fails with a NullPointerException if no
     * activity was started.
     */
    static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so only
     * visible rows can be tapped.
     */
    static void tapRow(Activity a, int id, int position) {
        ((RecyclerView) a.findViewById(id)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void serviceTabShowsShopsAndBeauticiansAndOpensSearchShopAndMore() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OrderFragMent()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ((ViewPager) host.findViewById(R.id.xbnner)).getAdapter().getCount());
        assertEquals(5, rows(host, R.id.recyclerView_order_shops));
        assertTrue(texts(host.findViewById(R.id.recyclerView_order_shops)).startsWith("助力你我它宠物店|营业中|"));
        // The texts helper ends every text with "|". The expected value shows two beautician rows,
        // with the "更多" text inside the second one.
        assertEquals("王小明|国家特级美容师\n  专业致力于···|最早可约8:00|王小明|国家特级美容师\n  专业致力于···|最早可约8:00|更多|",
                texts(host.findViewById(R.id.recyclerView_order_beautician)));

        host.findViewById(R.id.text_view_search).performClick();
        assertEquals(SearchActivity.class.getName(), next(host));
        // next() only records the intent, so the search screen is built separately to check that
        // it shows "搜索".
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertTrue(texts(search.getWindow().getDecorView()).contains("搜索"));
        tapRow(host, R.id.recyclerView_order_shops, 0);
        assertEquals(ShopDetailsActivity.class.getName(), next(host));
        tapRow(host, R.id.recyclerView_order_beautician, 0);
        assertEquals(BeauticianPersonalActivity.class.getName(), next(host));
        // The link to more beauticians is a view inside the row at adapter position 1, not a row
        // of its own.
        View more = ((RecyclerView) host.findViewById(R.id.recyclerView_order_beautician))
                .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.linearlayout);
        more.performClick();
        assertEquals(MoreBeauticiansActivity.class.getName(), next(host));

        host.findViewById(R.id.linearlayout1).performClick();
        // Idling lets the distance popup show before Robolectric's latest popup window is read.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow near = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("1km以内|3km以内|5km以内|6km以内|8km以内|", texts(near.getContentView()));
    }

    @Test
    public void moreBeauticiansLeadToTheBeauticianAndReservation() {
        MoreBeauticiansActivity more = Robolectric.buildActivity(MoreBeauticiansActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ((ViewPager) more.findViewById(R.id.xbanner_more_beauticians)).getAdapter().getCount());
        assertEquals(9, rows(more, R.id.recyclerView_order_beautician));
        assertTrue(texts(more.findViewById(R.id.recyclerView_order_beautician)).startsWith("吴一|"));
        // The full list of beauticians has no "更多" entry, unlike the list on the service tab.
        assertTrue(!texts(more.getWindow().getDecorView()).contains("更多"));
        tapRow(more, R.id.recyclerView_order_beautician, 1);
        assertEquals(BeauticianPersonalActivity.class.getName(), next(more));

        // Built without an intent, so the screen works from its own sample data.
        BeauticianPersonalActivity one = Robolectric.buildActivity(BeauticianPersonalActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ViewPager) one.findViewById(R.id.banner)).getAdapter().getCount());
        assertTrue(texts(one.findViewById(R.id.recyclerView_serviceproject)).startsWith("泰迪造型|泰迪造型|精油，洁牙|"));
        one.findViewById(R.id.relativelayout_subscribe).performClick();
        assertEquals(ServiceReservationActivity.class.getName(), next(one));
        one.findViewById(R.id.relativelayout_beautician_personal).performClick();
        // The back layout on this screen finishes the activity.
        assertTrue(one.isFinishing());
    }

    @Test
    public void shopDetailsShowBannerBeauticiansAndDiscounts() {
        ShopDetailsActivity a = Robolectric.buildActivity(ShopDetailsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ((ViewPager) a.findViewById(R.id.xbanner)).getAdapter().getCount());
        assertEquals(5, rows(a, R.id.recyclerView_nearby_beautician));
        assertTrue(texts(a.findViewById(R.id.recyclerView_discount)).startsWith("满200减30|满600减66|"));
    }

    @Test
    public void reservationTogglesStoresAndOpensPayment() {
        ServiceReservationActivity a = Robolectric.buildActivity(ServiceReservationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View stores = a.findViewById(R.id.recyclerView_store);
        assertTrue(texts(stores).contains("样例门店"));
        assertEquals(7, rows(a, R.id.recyclerView_selected_items));
        assertTrue(texts(a.findViewById(R.id.recyclerView_selected_packages)).startsWith("精品优惠洗护套餐（犬）|"));

        TextView toggle = a.findViewById(R.id.text_view_store);
        toggle.performClick();
        assertEquals(View.GONE, stores.getVisibility());
        // Drawables cannot be compared by identity, so both sides are compared by the resource id
        // each was created from. After the first tap the right-hand icon is store_right.
        assertEquals(shadowOf(a.getResources().getDrawable(R.drawable.store_right)).getCreatedFromResId(),
                shadowOf(toggle.getCompoundDrawables()[2]).getCreatedFromResId());
        // A second tap shows the store list again, so the control toggles between the two states.
        toggle.performClick();
        assertEquals(View.VISIBLE, stores.getVisibility());

        a.findViewById(R.id.button_subscribe).performClick();
        assertEquals(OrderPaymentActivity.class.getName(), next(a));
        OrderPaymentActivity pay = Robolectric.buildActivity(OrderPaymentActivity.class).setup().get();
        pay.findViewById(R.id.relativelayout_back).performClick();
        assertTrue(pay.isFinishing());
    }
}
