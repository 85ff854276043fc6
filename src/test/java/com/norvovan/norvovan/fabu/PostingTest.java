/*
 * Robolectric tests for the posting flow that starts at PushActivity and publishes from
 * ReleaseContentActivity, with results checked in the backend Store and, once, in the
 * SelectedFragment feed. @Before signs a fixed member in and grants storage, camera and audio
 * permissions, and pet() relies on the member it stores. Helpers build picker results from temp
 * files, click views by their visible text, and answer the screen PushActivity opened. Another
 * helper reopens a list popup until it shows enough rows, because a popup holds the list as it
 * stood when it opened.
 */
package com.norvovan.norvovan.fabu;

import static com.norvovan.norvovan.TestSupport.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;
import com.norvovan.norvovan.home.SelectedFragment;
import com.norvovan.norvovan.mine.activity.EditPetProfileActivity;
import com.zhaoss.weixinrecorded.activity.RecordedActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class PostingTest {
    private final BackendServer server = TestSupport.startServer();
    /**
     * Set by signIn() before every test; pet() adds pets owned by this member.
     */
    private Store.Member me;

    @Before
    public void signIn() {
        me = TestSupport.signIn(server, "13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * With cardStatus 1 the pet can be picked directly and its name appears on the release screen;
     * with 0, picking it leads to a dialog whose confirm opens EditPetProfileActivity.
     */
    private Store.Pet pet(String name, int cardStatus) {
        Store.Pet p = TestSupport.addPet(server, me, name);
        p.cardStatus = cardStatus;
        return p;
    }

    /** What the picker hands back for a picked image file holding these bytes. */
    private static LocalMedia photo(byte[] bytes) throws java.io.IOException {
        File file = File.createTempFile("pet", ".jpg");
        Files.write(file.toPath(), bytes);
        LocalMedia m = new LocalMedia();
        m.setPath(file.getPath());
        m.setRealPath(file.getPath());
        m.setMimeType("image/jpeg");
        return m;
    }

    /**
     * Clicks the first view whose text matches; if none is found, found.get(0) throws
     * IndexOutOfBoundsException.
     */
    private static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Clicks the views the push screen names, then answers the screen it opened with the result. */
    private ReleaseContentActivity release(int button, Intent result) throws Exception {
        PushActivity push = Robolectric.buildActivity(PushActivity.class).setup().get();
        push.findViewById(button).performClick();
        // The first getNextStartedActivity pops the picker or recorder intent, so the second call
        // returns the ReleaseContentActivity intent PushActivity starts in answer to the result.
        TestSupport.idleUntil(() -> shadowOf(push).peekNextStartedActivity() != null);
        shadowOf(push).receiveResult(shadowOf(push).getNextStartedActivity(), Activity.RESULT_OK, result);
        Intent next = shadowOf(push).getNextStartedActivity();
        return Robolectric.buildActivity(ReleaseContentActivity.class, next).setup().get();
    }

    /**
     * Returns null until some dialog has been shown; otherwise the list inside the most recent
     * dialog.
     */
    private static RecyclerView popupList() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : d.findViewById(R.id.recyclerView);
    }

    /** Opens a list popup once the screen's list has loaded (the popup shows the list as it is then). */
    private static void openPopup(View button, int rows) throws InterruptedException {
        // While the latest popup has fewer than rows children, the button is clicked again and a
        // new popup opens, so the loop ends on a popup built after the list loaded.
        TestSupport.idleUntil(() -> {
            RecyclerView list = popupList();
            if (list != null && list.getChildCount() >= rows) return true;
            button.performClick();
            return false;
        });
    }

    @Test
    public void pickedPhotoWithTextPetAndLabelsIsPublishedAndListed() throws Exception {
        pet("旺财", 1);
        ReleaseContentActivity a = release(R.id.linearlayout_Photo,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(photo(new byte[]{1, 2, 3})))));

        EditText content = a.findViewById(R.id.view_content_text);
        // 151 characters are one over the limit: the screen shows its limit toast and keeps the
        // first 150.
        content.setText(String.join("", Collections.nCopies(151, "汪")));
        assertEquals("最多输入150字", ShadowToast.getTextOfLatestToast());
        assertEquals(150, content.length());
        content.setText("遛狗日记");
        openPopup(a.findViewById(R.id.view_pet_image), 1);
        popupList().getChildAt(0).performClick();
        assertEquals("旺财", ((TextView) a.findViewById(R.id.view_pet_name)).getText().toString());
        // Two label rows are needed so that both can be picked; the post's label is then "id0,id1"
        // of the first info group's labels, in click order.
        openPopup(a.findViewById(R.id.view_label_image), 2);
        popupList().getChildAt(0).performClick();
        popupList().getChildAt(1).performClick();
        // The label popup is closed before the publish button is pressed.
        ShadowDialog.getLatestDialog().dismiss();

        a.findViewById(R.id.view_push_layout).performClick();
        TestSupport.idleUntil(a::isFinishing);
        Store.Post post = server.store.posts.get(0);
        assertEquals("遛狗日记", post.content);
        assertEquals(1, post.type);
        assertArrayEquals(new byte[]{1, 2, 3}, new URL(post.images).openStream().readAllBytes());
        Store.InfoGroup group = server.store.infoGroups.get(0);
        assertEquals(group.labels.get(0).id + "," + group.labels.get(1).id, post.label);
        assertEquals(server.store.pets.get(0).id, post.petId);

        // A bare AppCompatActivity hosts SelectedFragment so the feed loads from the same server,
        // and the test waits until the new post's text appears in it.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SelectedFragment()).commitNow();
        RecyclerView feed = host.findViewById(R.id.view_recycle_id);
        TestSupport.idleUntil(() -> texts(feed).contains("遛狗日记"));
    }

    @Test
    public void photoDroppedInThePreviewIsNotPosted() throws Exception {
        // as the push screen opens it for two picked photos (the picker drops, as a double tap, an
        // opening within 800 ms of another test's)
        ReleaseContentActivity a = Robolectric.buildActivity(ReleaseContentActivity.class, new Intent().putExtra("mediaFile",
                new ArrayList<>(Arrays.asList(photo(new byte[]{1}), photo(new byte[]{2})))).putExtra("mediaType", 2)).setup().get();
        ((ViewGroup) a.findViewById(R.id.view_pictures)).getChildAt(1).performClick();
        // Clicking the second thumbnail opens the photo preview for result; its intent is kept so
        // the result can be returned under it.
        Intent preview = shadowOf(a).getNextStartedActivityForResult().intent;
        ActivityController<BGAPhotoPickerPreviewActivity> p = Robolectric.buildActivity(BGAPhotoPickerPreviewActivity.class, preview).setup();
        // These two clicks by visible text take the shown photo out of the selection and close the
        // preview; the post then keeps only the first photo's byte {1}.
        click(p.get(), "已选择");
        click(p.get(), "确定");
        p.pause().stop().destroy(); // the finished preview goes away, as on a device
        // Result code and intent are read from the shadow after destroy; Robolectric keeps them
        // there.
        shadowOf(a).receiveResult(preview, shadowOf(p.get()).getResultCode(), shadowOf(p.get()).getResultIntent());

        a.findViewById(R.id.view_push_layout).performClick();
        TestSupport.idleUntil(a::isFinishing);
        Store.Post post = server.store.posts.get(0);
        assertEquals(1, post.images.split(",").length);
        assertArrayEquals(new byte[]{1}, new URL(post.images).openStream().readAllBytes());
    }

    @Test
    public void labelPopupWithNoLabelGroupsOpensEmpty() throws Exception {
        // With no label groups in the Store, the label popup must still open, with an adapter of
        // zero items.
        server.store.infoGroups.clear();
        ReleaseContentActivity a = Robolectric.buildActivity(ReleaseContentActivity.class, new Intent()
                .putExtra("mediaFile", new ArrayList<LocalMedia>()).putExtra("mediaType", -1)).setup().get();
        a.findViewById(R.id.view_label_image).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, popupList().getAdapter().getItemCount());
    }

    @Test
    public void recordedVideoIsUploadedAsAVideoPost() throws Exception {
        // The recorder screen is expected to list this two-byte clip first; the post must be type
        // 2, with its video URL returning these bytes.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Files.write(new File(dir, "clip.mp4").toPath(), new byte[]{7, 8});
        PushActivity push = Robolectric.buildActivity(PushActivity.class).setup().get();
        push.findViewById(R.id.linearlayout_camera).performClick();
        TestSupport.idleUntil(() -> shadowOf(push).peekNextStartedActivity() != null);
        Intent rec = shadowOf(push).getNextStartedActivity();
        RecordedActivity recorder = Robolectric.buildActivity(RecordedActivity.class, rec).setup().get();
        // As in FaBuActivityTest, the file list is child 1 of the first view under the recorder's
        // content frame.
        android.widget.ListView files = (android.widget.ListView) ((ViewGroup) ((ViewGroup) recorder
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        files.performItemClick(null, 0, 0);
        shadowOf(push).receiveResult(rec, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        ReleaseContentActivity a = Robolectric.buildActivity(ReleaseContentActivity.class,
                shadowOf(push).getNextStartedActivity()).setup().get();

        a.findViewById(R.id.view_push_layout).performClick();
        TestSupport.idleUntil(a::isFinishing);
        Store.Post post = server.store.posts.get(0);
        assertEquals(2, post.type);
        assertArrayEquals(new byte[]{7, 8}, new URL(post.video).openStream().readAllBytes());
    }

    @Test
    public void emptyPostAndPetWithoutIdAreRefused() throws Exception {
        // A pet with cardStatus 0, which the release screen refuses to attach.
        Store.Pet pet = pet("咪咪", 0);
        ReleaseContentActivity a = Robolectric.buildActivity(ReleaseContentActivity.class, new Intent()
                .putExtra("mediaFile", new ArrayList<LocalMedia>()).putExtra("mediaType", -1)).setup().get();
        // No media and no text: the publish click gives the empty-post toast and sends nothing.
        a.findViewById(R.id.view_push_layout).performClick();
        assertEquals("请分享些内容哦", ShadowToast.getTextOfLatestToast());

        openPopup(a.findViewById(R.id.view_pet_image), 1);
        popupList().getChildAt(0).performClick();
        // Confirming the pet dialog opens EditPetProfileActivity for that pet's id, and still no
        // post is stored.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(EditPetProfileActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(pet.id, edit.getStringExtra("petId"));
        assertTrue(server.store.posts.isEmpty());
    }
}
