/* Stand-in for RongCloud IMKit's IPluginModule (io.rong.imkit, not served): an item of the chat input's "+" panel,
   shown by its title. */
package io.rong.imkit.conversation.extension.component.plugin;

import android.content.Context;

public interface IPluginModule {
    String obtainTitle(Context context);
}
