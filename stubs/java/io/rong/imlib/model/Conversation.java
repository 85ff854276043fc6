/* Stand-in for RongCloud's Conversation model (io.rong.imlib, not served): only the conversation types are named by the app. */
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType { SYSTEM }
}
