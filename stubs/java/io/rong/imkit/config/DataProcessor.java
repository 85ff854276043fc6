/* Stand-in for RongCloud IMKit's DataProcessor (io.rong.imkit, not served): how a conversation list picks and groups items. */
package io.rong.imkit.config;

import java.util.List;

import io.rong.imlib.model.Conversation;

public interface DataProcessor<T> {
    Conversation.ConversationType[] supportedTypes();

    List<T> filtered(List<T> list);

    boolean isGathered(Conversation.ConversationType type);
}
