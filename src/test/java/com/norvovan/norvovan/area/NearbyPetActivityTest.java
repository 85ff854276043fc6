/*
 * Tests the nearby-pets feature against a local backend. A location fix is faked on the device and
 * another member's spot is stored about half a kilometre away. The territory tab shows the nearby
 * count and uploads the member's own spot, and its tap opens the nearby screen with a list and map
 * markers. Own status is changed through the photo menu and checked in the store. A
 * native-graphics test downloads an avatar and checks marker pixels, and a last test shows the
 * message when no fix exists.
 */
package com.norvovan.norvovan.area;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;
import com.norvovan.norvovan.home.TerritoryFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class NearbyPetActivityTest {
    /**
     * A fresh backend for each test, stopped after it.
     */
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Grants location, storage and phone-state permissions so that no permission prompt blocks the
     * screens.
     */
    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** other stands about 500 m from the device's last known location, and every permission is granted. */
    private void nearbyOfAFix(Store.Member other) {
        // The other member's spot: 0.005° east and 0.001° north of the fix. At latitude 31.23°
        // that is about 476 m and 111 m, roughly 490 m in all.
        Store.Spot spot = new Store.Spot();
        spot.memberId = other.id;
        spot.longitude = 121.475;
        spot.latitude = 31.231;
        server.store.spots.put(other.id, spot);
        grant();
        // A fresh GPS fix set as the last known location, which is what the screens read.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(121.47);
        fix.setLatitude(31.23);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void theFixShowsNearbyPetsOnTheMapAndInTheListAndSetsOwnStatus() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000151");
        Store.Member other = server.store.addMember("13900000151", "阿黄");
        nearbyOfAFix(other);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // TerritoryFragment is hosted in a plain FragmentActivity, so it is tested without the
        // main screen; commitNow attaches it at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TerritoryFragment()).commitNow();
        TextView nearby = host.findViewById(R.id.view_count);
        // The count reads 1 because only the other member's spot is near.
        TestSupport.idleUntil(() -> "1个宠友在附近".equals(nearby.getText().toString()));
        // The fragment has uploaded the member's own spot with the fix's latitude.
        assertEquals(31.23, server.store.spots.get(me.id).latitude, 1e-9);

        host.findViewById(R.id.view_nearby_pet_layout).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        NearbyPetActivity a = Robolectric.buildActivity(NearbyPetActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.view_recycler_list);
        // The list is filled from a backend reply; the other member's spot keeps its default type.
        TestSupport.idleUntil(() -> list.getChildCount() == 1);
        assertEquals("阿黄", ((TextView) list.getChildAt(0).findViewById(R.id.view_nickname)).getText().toString());
        assertEquals("遛狗中", ((TextView) list.getChildAt(0).findViewById(R.id.view_nearby_pet_text)).getText().toString());
        // The title count matches the single list row.
        assertEquals("(1)", ((TextView) a.findViewById(R.id.view_count)).getText().toString());
        // The map view ends up with two children, which the marker test reads as an avatar image
        // and a name.
        TestSupport.idleUntil(() -> ((ViewGroup) a.findViewById(R.id.map)).getChildCount() == 2);

        // The photo opens the status choices; home sets type 1 and out sets type 0 again, each
        // through the server.
        a.findViewById(R.id.view_photo).performClick();
        a.findViewById(R.id.view_nearby_pet_status_home).performClick();
        TestSupport.idleUntil(() -> ShadowToast.showedToast("修改状态成功"));
        assertEquals(1, server.store.spots.get(me.id).type);
        a.findViewById(R.id.view_photo).performClick();
        a.findViewById(R.id.view_nearby_pet_status_out).performClick();
        TestSupport.idleUntil(() -> server.store.spots.get(me.id).type == 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNearbyMembersMarkerShowsTheirAvatar() throws Exception {
        TestSupport.signIn(server, "13800000153");
        Store.Member other = server.store.addMember("13900000153", "小红");
        // A 16×16 all-red PNG, served from the store's files so the avatar goes through a real
        // download.
        Bitmap red = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.store.files.put("red.png", png.toByteArray());
        other.photo = server.baseUrl() + "files/red.png";
        nearbyOfAFix(other);

        NearbyPetActivity a = Robolectric.buildActivity(NearbyPetActivity.class).setup().get();
        ViewGroup map = a.findViewById(R.id.map);
        // Waits until the other member's name is shown in the map.
        TestSupport.idleUntil(() -> TestSupport.texts(map).contains("小红"));
        for (int i = 0; i < map.getChildCount(); i++) {
            ViewGroup marker = (ViewGroup) map.getChildAt(i);
            // Each marker holds the image at child 0 and the name at child 1; only the marker
            // named 小红 is checked.
            if ("小红".equals(((TextView) marker.getChildAt(1)).getText().toString())) {
                Bitmap icon = ((BitmapDrawable) ((ImageView) marker.getChildAt(0)).getDrawable()).getBitmap();
                // The red centre pixel at (8, 8) shows the downloaded avatar was decoded into the
                // marker.
                assertEquals(Color.RED, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
            }
        }
    }

    @Test
    public void withoutALocationItsMessageShows() throws Exception {
        TestSupport.signIn(server, "13800000152");
        grant();
        // Permissions are granted but no last known location is set, so the screen has no fix and
        // shows its failure message.
        Robolectric.buildActivity(NearbyPetActivity.class).setup();
        TestSupport.idleUntil(() -> ShadowToast.showedToast("获取位置失败，请先打开相关权限"));
    }
}
