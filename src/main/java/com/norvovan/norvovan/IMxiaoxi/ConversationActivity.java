/*
 * Shows the IM kit's sub-conversation list layout and configures the kit's conversation list
 * before use. Private and system conversations are kept, and all system conversations are gathered
 * into one combined entry. The list screen type is then routed to this app's
 * ConversationListActivity.
 */
package com.norvovan.norvovan.IMxiaoxi;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.norvovan.norvovan.R;

import io.rong.imkit.config.DataProcessor;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 融云 IM 子会话综合界面展示
 */
public class ConversationActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subconversation_list);
        //系统会话聚合显示
        RongConfigCenter.conversationListConfig().setDataProcessor(new DataProcessor<Conversation>() {
            @Override
            public boolean isGathered(Conversation.ConversationType type) {
                // Only SYSTEM is gathered, so private chats stay as separate rows.
                if(type.equals(Conversation.ConversationType.SYSTEM)){
                    return true;
                }
                return false;
            }
            @Override
            public List<Conversation> filtered(List<Conversation> list) {
                // Returns the same list instance, so no conversation is dropped here.
                return list;
            }

            @Override
            public Conversation.ConversationType[] supportedTypes() {
                return new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE, Conversation.ConversationType.SYSTEM};
            }
        });
        // Later list navigation started by the kit opens this class.
        RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationListActivity, ConversationListActivity.class);
    }
}
