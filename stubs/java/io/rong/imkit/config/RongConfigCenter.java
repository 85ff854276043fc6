/* Stand-in for RongCloud IMKit's RongConfigCenter (io.rong.imkit, not served): the one in-memory conversation list config. */
package io.rong.imkit.config;

public class RongConfigCenter {
    private static final ConversationListConfig CONVERSATION_LIST = new ConversationListConfig();

    public static ConversationListConfig conversationListConfig() {
        return CONVERSATION_LIST;
    }
}
