/* Stand-in for RongCloud's Conversation model (io.rong.imlib, not served): a conversation held on this device, one
   signed-in user's with one target, and its text messages in memory. */
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    public enum ConversationType { PRIVATE, SYSTEM }

    private final String ownerId, targetId;
    private final ConversationType type;
    /** Each message: the sender's user id, then the text. */
    private final List<String[]> messages = new ArrayList<>();

    public Conversation(String ownerId, ConversationType type, String targetId) {
        this.ownerId = ownerId;
        this.type = type;
        this.targetId = targetId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public ConversationType getConversationType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public List<String[]> getMessages() {
        return messages;
    }
}
