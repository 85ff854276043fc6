/*
 * Robolectric tests that drive the posting flow from FaBuActivity through ReleaseActivity against
 * an in-process BackendServer, then read what its Store holds. Each test signs a member in and
 * feeds a camera or gallery result into FaBuActivity. It opens the ReleaseActivity that
 * FaBuActivity starts, presses the send button and waits for that screen to finish before checking
 * the posts. A server is started with each test instance and stopped after each test.
 */
package com.norvovan.norvovan.fabu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;
import com.zhaoss.weixinrecorded.activity.RecordedActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class FaBuActivityTest {
    /**
     * JUnit makes a new instance for every test method, so each test gets its own server and
     * Store; stop() shuts it down afterwards.
     */
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aShotPhotoIsUploadedAndPublished() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000161");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        // The recorder screen is expected to offer this three-byte file as the first entry of its
        // file list, and the published image must come back with exactly these bytes.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Files.write(new File(dir, "cat.jpg").toPath(), new byte[]{1, 2, 3});

        FaBuActivity fabu = Robolectric.buildActivity(FaBuActivity.class).setup().get();
        fabu.findViewById(R.id.linearlayout_camera).performClick();
        // The start is awaited rather than read at once, so work queued by the click can run
        // before it.
        TestSupport.idleUntil(() -> shadowOf(fabu).peekNextStartedActivityForResult() != null);
        Intent record = shadowOf(fabu).getNextStartedActivityForResult().intent;
        RecordedActivity recorder = Robolectric.buildActivity(RecordedActivity.class, record).setup().get();
        // The file list is found by position: child 1 of the first view under the recorder's
        // content frame.
        ViewGroup root = (ViewGroup) ((ViewGroup) recorder.findViewById(android.R.id.content)).getChildAt(0);
        ListView files = (ListView) root.getChildAt(1);
        files.performItemClick(null, 0, 0);
        // The result goes back under the same intent that was started for result, so
        // FaBuActivity's onActivityResult sees the request it made.
        shadowOf(fabu).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());

        Intent next = shadowOf(fabu).getNextStartedActivity();
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class, next).setup().get();
        ((EditText) release.findViewById(R.id.publish_ed_desc)).setText("晒猫");
        release.findViewById(R.id.text_view_next).performClick();
        TestSupport.idleUntil(release::isFinishing);

        // Type 1 marks a photo post; PostingTest's video post is checked for type 2.
        assertEquals(1, server.store.posts.size());
        Store.Post post = server.store.posts.get(0);
        assertEquals(me.id, post.memberId);
        assertEquals("晒猫", post.content);
        assertEquals(1, post.type);
        // post.images holds a URL served by the test server, so reading it returns the uploaded
        // bytes.
        assertArrayEquals(new byte[]{1, 2, 3}, new URL(post.images).openStream().readAllBytes());
    }

    @Test
    public void photosPickedTogetherArePostedAsDifferentImages() throws Exception {
        TestSupport.signIn(server, "13800000163");
        // three photos, so that at least two are re-encoded within one second
        ArrayList<LocalMedia> picked = new ArrayList<>();
        // Solid red, green and blue 8x8 bitmaps compress to different JPEG bytes, so three
        // distinct files exist only if each upload keeps its own image.
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            File file = File.createTempFile("pick", ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            media.setRealPath(file.getPath());
            media.setMimeType("image/jpeg");
            picked.add(media);
        }

        FaBuActivity fabu = Robolectric.buildActivity(FaBuActivity.class).setup().get();
        // the gallery picker's answer (request 99); opening the picker here would make the picker
        // drop, as a double tap, the next test's opening within 800 ms
        shadowOf(fabu).callOnActivityResult(99, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        // FaBuActivity answers the picker result by starting ReleaseActivity, which is built from
        // that intent and sent with no description typed.
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class, shadowOf(fabu).getNextStartedActivity()).setup().get();
        release.findViewById(R.id.text_view_next).performClick();
        TestSupport.idleUntil(release::isFinishing);

        // Byte arrays in a HashSet compare by identity, so each image is stored as its
        // Arrays.toString text; a size of 3 means no two URLs in the comma-separated list return
        // the same bytes.
        Set<String> images = new HashSet<>();
        for (String url : server.store.posts.get(0).images.split(",")) {
            images.add(Arrays.toString(new URL(url).openStream().readAllBytes()));
        }
        assertEquals(3, images.size());
    }

    @Test
    public void nothingToShareShowsItsMessage() throws Exception {
        TestSupport.signIn(server, "13800000162");
        // Built without extras, the screen has no media and no text, so the send click is refused
        // with a toast and no request reaches the Store; both checks run at once, without waiting.
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
        release.findViewById(R.id.text_view_next).performClick();
        assertEquals("请分享些内容哦", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.posts.isEmpty());
    }
}
