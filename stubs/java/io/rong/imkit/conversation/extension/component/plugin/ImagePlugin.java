/* Stand-in for RongCloud IMKit's ImagePlugin (io.rong.imkit, not served): the "send a picture" panel item. */
package io.rong.imkit.conversation.extension.component.plugin;

import android.content.Context;

public class ImagePlugin implements IPluginModule {
    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }
}
