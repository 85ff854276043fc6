/* Stand-in for RongCloud IMKit's RongIM (io.rong.imkit, not served; the IM cloud can't be reached): connect accepts a
   non-empty token and keeps the signed-in user id in memory (the token's part before '@', or the whole token); logout
   forgets it. Callbacks arrive on the main thread, as the SDK's do. */
package io.rong.imkit;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private String currentUserId;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    INSTANCE.currentUserId = null;
                    callback.onError(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                    return;
                }
                INSTANCE.currentUserId = token.contains("@") ? token.substring(0, token.indexOf('@')) : token;
                callback.onDatabaseOpened(RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                callback.onSuccess(INSTANCE.currentUserId);
            }
        });
    }

    public void logout() {
        currentUserId = null;
    }
}
