package com.norvovan.norvovan.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvovan.norvovan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {

    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (!v.isShown()) return "";
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    static int rows(Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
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
        assertEquals(shadowOf(a.getResources().getDrawable(R.drawable.store_right)).getCreatedFromResId(),
                shadowOf(toggle.getCompoundDrawables()[2]).getCreatedFromResId());
        toggle.performClick();
        assertEquals(View.VISIBLE, stores.getVisibility());

        a.findViewById(R.id.button_subscribe).performClick();
        assertEquals(OrderPaymentActivity.class.getName(), next(a));
        OrderPaymentActivity pay = Robolectric.buildActivity(OrderPaymentActivity.class).setup().get();
        pay.findViewById(R.id.relativelayout_back).performClick();
        assertTrue(pay.isFinishing());
    }
}
