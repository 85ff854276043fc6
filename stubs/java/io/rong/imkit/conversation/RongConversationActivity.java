/* Stand-in for RongCloud IMKit's chat screen (io.rong.imkit, not served): the title (the user's name from the user
   info cache, else the id), the conversation's messages, an input with a send button for text messages, and a "+"
   button that opens or closes the panel of the registered extension config's plugin titles. */
package io.rong.imkit.conversation;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongConversationActivity extends Activity {
    private Conversation.ConversationType type;
    private String targetId, name;
    private ArrayAdapter<String> adapter;

    /** The name to show for a user. */
    public static String name(String userId) {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(userId);
        return info == null || info.getName() == null ? userId : info.getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = Conversation.ConversationType.valueOf(getIntent().getStringExtra("type"));
        targetId = getIntent().getStringExtra("targetId");
        name = name(targetId);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setId(android.R.id.title);
        title.setText(name);
        title.setTextSize(18);
        title.setPadding(32, 24, 32, 24);
        root.addView(title);
        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        final EditText input = new EditText(this);
        input.setId(android.R.id.edit);
        input.setHint("输入消息");
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setId(android.R.id.button1);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) {
                return;
            }
            if (RongIM.getInstance().sendText(type, targetId, text)) {
                input.setText("");
                show();
            } else {
                Toast.makeText(this, "未连接，发送失败", Toast.LENGTH_SHORT).show();
            }
        });
        bar.addView(send);
        final LinearLayout panel = new LinearLayout(this);
        Button plus = new Button(this);
        plus.setId(android.R.id.button2);
        plus.setText("+");
        plus.setOnClickListener(v -> {
            if (panel.getChildCount() > 0) {
                panel.removeAllViews();
                return;
            }
            for (IPluginModule m : RongExtensionManager.getInstance().getExtensionConfig().getPluginModules(type,
                    targetId)) {
                // Tapping a plugin title does nothing in this stub, whereas IMKit calls the plugin
                // module's onClick.
                TextView item = new TextView(this);
                item.setText(m.obtainTitle(this));
                item.setPadding(32, 24, 32, 24);
                panel.addView(item);
            }
        });
        bar.addView(plus);
        root.addView(bar);
        root.addView(panel);
        setContentView(root);
        show();
    }

    private void show() {
        adapter.clear();
        Conversation c = RongIM.getInstance().getConversation(type, targetId);
        for (String[] m : c.getMessages()) {
            adapter.add((m[0].equals(c.getOwnerId()) ? "我" : name) + "：" + m[1]);
        }
    }
}
