/* Stand-in for RongCloud IMKit's IPluginModule (io.rong.imkit, not served): an item of the chat input's "+" panel. */
package io.rong.imkit.conversation.extension.component.plugin;

public interface IPluginModule {
}
