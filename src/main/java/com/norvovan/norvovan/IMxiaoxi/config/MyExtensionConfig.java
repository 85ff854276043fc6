/*
 * Takes the default chat plugin list for a conversation and removes every FilePlugin from it
 * before returning it, so no file plugin is offered for that conversation.
 */
package com.norvovan.norvovan.IMxiaoxi.config;

import io.rong.imkit.conversation.extension.DefaultExtensionConfig;
import io.rong.imkit.conversation.extension.component.plugin.FilePlugin;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.ListIterator;

public class MyExtensionConfig extends DefaultExtensionConfig {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType,String targetid) {
        List<IPluginModule> cu = super.getPluginModules(conversationType,targetid);
        ListIterator ic=cu.listIterator();
        while (ic.hasNext()) {
            // The removal goes through the iterator, not the list, so the walk stays valid while
            // entries are dropped. Every matching entry is removed, not just the first.
            if (ic.next() instanceof FilePlugin) {
                ic.remove();
            }
        }
        return cu;
    }
}
