/* Stand-in for RongCloud IMKit's RongExtensionManager (io.rong.imkit, not served): the extension config the app
   registers for the chat input, the default config until then. */
package io.rong.imkit.conversation.extension;

public class RongExtensionManager {
    private static final RongExtensionManager INSTANCE = new RongExtensionManager();
    private DefaultExtensionConfig config = new DefaultExtensionConfig();

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    public void setExtensionConfig(DefaultExtensionConfig extensionConfig) {
        config = extensionConfig;
    }

    public DefaultExtensionConfig getExtensionConfig() {
        return config;
    }
}
