/* Stand-in for RongCloud IMKit's ConversationListFragment (io.rong.imkit, not served): the signed-in user's
   conversations held on this device, of the types the list config's data processor supports and as it filters them,
   each with the user's name and the last message; a tap opens the chat. Reloaded on each resume. */
package io.rong.imkit.conversationlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.config.DataProcessor;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.RongConversationActivity;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends Fragment {
    private ArrayAdapter<String> adapter;
    private List<Conversation> shown = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        ListView list = new ListView(requireContext());
        list.setId(android.R.id.list);
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> RouteUtils.routeToConversationActivity(
                requireContext(), shown.get(position).getConversationType(), shown.get(position).getTargetId()));
        TextView empty = new TextView(requireContext());
        empty.setText("暂无会话");
        empty.setPadding(32, 32, 32, 32);
        root.addView(list);
        root.addView(empty);
        list.setEmptyView(empty);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Conversations are read only here, once per resume, so the list does not change while it
        // is on screen, unlike IMKit's conversation list, which refreshes itself as messages
        // arrive.
        List<Conversation> all = RongIM.getInstance().getConversationList();
        DataProcessor<Conversation> processor = RongConfigCenter.conversationListConfig().getDataProcessor();
        if (processor != null) {
            all.removeIf(c -> !Arrays.asList(processor.supportedTypes()).contains(c.getConversationType()));
            all = processor.filtered(all);
        }
        shown = all;
        adapter.clear();
        for (Conversation c : shown) {
            List<String[]> messages = c.getMessages();
            adapter.add(RongConversationActivity.name(c.getTargetId()) + "\n" + messages.get(messages.size() - 1)[1]);
        }
    }
}
