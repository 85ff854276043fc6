/* Stand-in for RongCloud IMKit's RongIM (io.rong.imkit, not served; the IM cloud can't be reached): connect accepts a
   non-empty token and keeps the signed-in user id in memory (the token's part before '@', or the whole token); logout
   forgets it. Callbacks arrive on the main thread, as the SDK's do. The conversations and their text messages are
   kept in memory on this device, per signed-in user; sending needs a connection and also puts the message in the
   receiver's conversation with the sender, as the IM cloud delivers it. */
package io.rong.imkit;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private String currentUserId;
    /** Conversations with at least one message, the latest active first. */
    private final List<Conversation> conversations = new ArrayList<>();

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

    /** The signed-in user's conversations. */
    public List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : conversations) {
            if (c.getOwnerId().equals(currentUserId)) {
                list.add(c);
            }
        }
        return list;
    }

    /** The signed-in user's conversation with the target, a new empty one when there is none yet. */
    public Conversation getConversation(Conversation.ConversationType type, String targetId) {
        return conversation(currentUserId, type, targetId);
    }

    private Conversation conversation(String ownerId, Conversation.ConversationType type, String targetId) {
        for (Conversation c : conversations) {
            if (c.getOwnerId().equals(ownerId) && c.getConversationType() == type && c.getTargetId().equals(targetId)) {
                return c;
            }
        }
        return new Conversation(ownerId, type, targetId);
    }

    /** Sends a text message; false when not connected. */
    public boolean sendText(Conversation.ConversationType type, String targetId, String text) {
        if (currentUserId == null) {
            return false;
        }
        Conversation mine = getConversation(type, targetId), theirs = conversation(targetId, type, currentUserId);
        for (Conversation c : new Conversation[]{mine, theirs}) {
            c.getMessages().add(new String[]{currentUserId, text});
            conversations.remove(c);
            conversations.add(0, c);
        }
        return true;
    }
}
