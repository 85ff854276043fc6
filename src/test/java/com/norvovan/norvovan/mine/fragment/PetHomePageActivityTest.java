/*
 * Robolectric tests for a pet's home page and the pet profile editor it opens, run against an
 * in-process backend. The pet and its posts are written straight into the store, then the page is
 * built with the pet id and a "location" extra. The tests check the pet card, the filtered post
 * list, navigation to the post detail and the editor, and the storage permission asked for before
 * a picture preview opens.
 */
package com.norvovan.norvovan.mine.fragment;

import static com.norvovan.norvovan.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;
import com.norvovan.norvovan.home.DynamicDetailsActivity;
import com.norvovan.norvovan.mine.activity.EditPetProfileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import backend.BackendServer;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class PetHomePageActivityTest {
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }


    @Test
    public void showsThePetWithItsCardAndPostsAndOpensItsLockedEditor() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000571");
        Store.Pet pet = TestSupport.addPet(server, me, "大黄");
        // The expected "犬科|阿拉斯加" text depends on the store's first seeded pet kind.
        pet.kindId = server.store.petKinds.get(0).id;
        // Setting the birth date three years and one day back makes the displayed age exactly 3
        // however the day boundary is handled. LocalDate.toString gives the ISO form yyyy-MM-dd,
        // to which a midnight time is appended.
        pet.birth = LocalDate.now().minusYears(3).minusDays(1) + " 00:00:00";
        // A card status of 1 together with an id card is what the editor later shows as locked.
        pet.cardStatus = 1;
        pet.idCard = "XT0001";
        // Of the two posts, only the first is tied to the pet, so a list showing one row proves
        // the page filters posts by pet.
        for (int i = 0; i < 2; i++) {
            Store.Post post = new Store.Post();
            post.type = 0;
            post.petId = i == 0 ? pet.id : null;
            server.store.addPost(me, post);
        }
        PetHomePageActivity home = Robolectric.buildActivity(PetHomePageActivity.class,
                new Intent().putExtra("petId", pet.id).putExtra("location", "me")).setup().get();
        RecyclerView posts = home.findViewById(R.id.view_recycle_id);
        // The wait covers both the profile load (nickname) and the post list load, since the two
        // may finish in either order.
        TestSupport.idleUntil(() -> "大黄".equals(text(home, R.id.view_nickname)) && posts.getChildCount() == 1);
        assertEquals("犬科|阿拉斯加|公|3岁|XT0001", text(home, R.id.view_pet_kind_type) + "|" + text(home, R.id.view_pet_kind_name)
                + "|" + text(home, R.id.view_sex) + "|" + text(home, R.id.view_birth) + "|" + text(home, R.id.view_id_card));
        posts.getChildAt(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), open.getComponent().getClassName());
        // posts.get(0) is the post bound to the pet, so the detail opens with that post's id.
        assertEquals(server.store.posts.get(0).id, open.getStringExtra("id"));

        home.findViewById(R.id.view_edit_layout).performClick();
        Intent edit = shadowOf(home).getNextStartedActivity();
        // The editor is built from the captured intent, so it receives whatever extras the home
        // page put on it.
        EditPetProfileActivity editor = Robolectric.buildActivity(EditPetProfileActivity.class, edit).setup().get();
        TestSupport.idleUntil(() -> "XT0001".equals(text(editor, R.id.view_id_card)));
        assertEquals(View.GONE, editor.findViewById(R.id.view_id_card_button_layout).getVisibility());
        editor.findViewById(R.id.view_nickname_layout).performClick();
        // With the card locked, the id-card button is gone and tapping the nickname row starts
        // nothing.
        assertNull(shadowOf(editor).getNextStartedActivity());

        PetHomePageActivity other = Robolectric.buildActivity(PetHomePageActivity.class,
                new Intent().putExtra("petId", pet.id).putExtra("location", "other")).setup().get();
        // Opening with location "other" hides the edit entry.
        assertEquals(View.GONE, other.findViewById(R.id.view_edit_layout).getVisibility());
    }

    @Test
    public void aTappedPictureAsksForStorageThenOpensItsPreview() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000572");
        Store.Pet pet = TestSupport.addPet(server, me, "小白");
        Store.Post post = new Store.Post();
        post.petId = pet.id;
        // Two image URLs joined by a comma give the row two pictures, and the second one (index 1)
        // is tapped.
        post.images = server.baseUrl() + "files/1.png," + server.baseUrl() + "files/2.png";
        server.store.addPost(me, post);
        PetHomePageActivity home = Robolectric.buildActivity(PetHomePageActivity.class,
                new Intent().putExtra("petId", pet.id)).setup().get();
        RecyclerView posts = home.findViewById(R.id.view_recycle_id);
        TestSupport.idleUntil(() -> posts.getChildCount() == 1);
        ViewGroup pictures = posts.getChildAt(0).findViewById(R.id.view_pictures);
        pictures.getChildAt(1).performClick();
        // The first tap, made before the permission is granted, only asks for
        // WRITE_EXTERNAL_STORAGE.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // After the grant, the same tap opens the preview activity.
        pictures.getChildAt(1).performClick();
        assertEquals(BGAPhotoPreviewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
