package com.norvovan.norvovan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralravan.ming.base.net.HttpUtils;
import com.ralravan.ming.base.utils.SharedPreUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

public final class TestSupport {
    private TestSupport() {}

    /** Runs the main looper until cond holds (replies from background threads land there). */
    public static void idleUntil(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    /** Starts the backend stand-in on a free port and points the app at it. */
    public static BackendServer startServer() {
        BackendServer server = BackendServer.start(0);
        System.setProperty(HttpUtils.BASE_URL_PROPERTY, server.baseUrl());
        // the insurance page's fixed LAN address is pointed at this machine too
        System.setProperty("norvovan.insure.url", server.baseUrl() + "#/pages/InsureList/center");
        return server;
    }

    /** What the picture picker hands back for one picked image of three bytes. */
    public static Intent picked() throws java.io.IOException {
        java.io.File file = java.io.File.createTempFile("pick", ".jpg");
        java.nio.file.Files.write(file.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        java.util.ArrayList<LocalMedia> list = new java.util.ArrayList<>();
        list.add(media);
        return PictureSelector.putIntentResult(list);
    }

    /** A pet of the owner, put straight into the backend stand-in's store. */
    public static Store.Pet addPet(BackendServer server, Store.Member owner, String name) {
        Store.Pet pet = new Store.Pet();
        pet.id = server.store.nextId();
        pet.memberId = owner.id;
        pet.name = name;
        server.store.pets.add(pet);
        return pet;
    }

    /** The text of the TextView with that id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Every text shown under v, each followed by "|". */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (!v.isShown()) return "";
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    /** A member signed in on the server, with its token saved as the app saves it at login. */
    public static Store.Member signIn(BackendServer server, String phone) {
        Store.Member member = server.store.addMember(phone, "测试" + phone.substring(7));
        Context context = RuntimeEnvironment.getApplication();
        SharedPreUtils.put(context, "token", server.store.login(member));
        SharedPreUtils.put(context, "meMemberId", member.id);
        SharedPreUtils.put(context, "phone", phone);
        return member;
    }
}
