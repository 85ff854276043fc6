package com.norvovan.norvovan.fabu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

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
import java.net.URL;
import java.nio.file.Files;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class FaBuActivityTest {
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
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Files.write(new File(dir, "cat.jpg").toPath(), new byte[]{1, 2, 3});

        FaBuActivity fabu = Robolectric.buildActivity(FaBuActivity.class).setup().get();
        fabu.findViewById(R.id.linearlayout_camera).performClick();
        TestSupport.idleUntil(() -> shadowOf(fabu).peekNextStartedActivityForResult() != null);
        Intent record = shadowOf(fabu).getNextStartedActivityForResult().intent;
        RecordedActivity recorder = Robolectric.buildActivity(RecordedActivity.class, record).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) recorder.findViewById(android.R.id.content)).getChildAt(0);
        ListView files = (ListView) root.getChildAt(1);
        files.performItemClick(null, 0, 0);
        shadowOf(fabu).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());

        Intent next = shadowOf(fabu).getNextStartedActivity();
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class, next).setup().get();
        ((EditText) release.findViewById(R.id.publish_ed_desc)).setText("晒猫");
        release.findViewById(R.id.text_view_next).performClick();
        TestSupport.idleUntil(release::isFinishing);

        assertEquals(1, server.store.posts.size());
        Store.Post post = server.store.posts.get(0);
        assertEquals(me.id, post.memberId);
        assertEquals("晒猫", post.content);
        assertEquals(1, post.type);
        assertArrayEquals(new byte[]{1, 2, 3}, new URL(post.images).openStream().readAllBytes());
    }

    @Test
    public void nothingToShareShowsItsMessage() throws Exception {
        TestSupport.signIn(server, "13800000162");
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
        release.findViewById(R.id.text_view_next).performClick();
        assertEquals("请分享些内容哦", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.posts.isEmpty());
    }
}
