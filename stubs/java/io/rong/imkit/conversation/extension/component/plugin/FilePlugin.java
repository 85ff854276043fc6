/* Stand-in for RongCloud IMKit's FilePlugin (io.rong.imkit, not served): the "send a file" panel item. */
package io.rong.imkit.conversation.extension.component.plugin;

import android.content.Context;

public class FilePlugin implements IPluginModule {
    @Override
    public String obtainTitle(Context context) {
        return "文件";
    }
}
