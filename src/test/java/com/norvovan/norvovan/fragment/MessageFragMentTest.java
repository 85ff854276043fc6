/*
 * Tests of the message tab and of chat. The first test seeds one like, one comment and one follow
 * from another member and hosts MessageFragMent in a bare activity. It checks each counter shows
 * 1, that six entries open their screens, and that toResume reloads the counts. The second test
 * connects RongIM with each member's imToken in turn, starts a chat through jumpUserChat, and
 * checks messages and conversation lists from both sides.
 */
package com.norvovan.norvovan.fragment;

import static com.norvovan.norvovan.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norvovan.norvovan.IMxiaoxi.ConversationActivity;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import backend.BackendServer;
import backend.Store;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.RongConversationActivity;
import io.rong.imlib.RongIMClient;

@RunWith(RobolectricTestRunner.class)
public class MessageFragMentTest {
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }


    @Test
    public void showsUnreadCountsOpensEachEntryAndReloads() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000011");
        Store.Member other = server.store.addMember("13900000011", "路人");
        Store.Post post = Seed.post(server, me);
        Seed.like(server, other, post.id, null);
        Seed.comment(server, other, post, "好可爱");
        Seed.follow(server, other, me);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageFragMent tab = new MessageFragMent();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The counts load asynchronously, so all three are awaited together.
        TestSupport.idleUntil(() -> "1".equals(text(host, R.id.view_huozan_count))
                && "1".equals(text(host, R.id.view_pinglun_count)) && "1".equals(text(host, R.id.view_guanzhu_count)));

        int[] entries = {R.id.view_huozan_layout, R.id.view_pinglun_layout, R.id.view_guanzhu_layout,
                R.id.view_xitong_layout, R.id.view_pat_layout, R.id.view_conversation_layout};
        String[] screens = {"fragment.HuoZanActivity", "fragment.PingLunActivity", "mine.activity.NewGuanZhuActivity",
                "IMxiaoxi.XiTongActivity", "IMxiaoxi.PatActivity", "IMxiaoxi.ConversationActivity"};
        // entries and screens are parallel arrays; each started intent is popped, so the next loop
        // reads the next click's intent.
        for (int i = 0; i < entries.length; i++) {
            host.findViewById(entries[i]).performClick();
            assertEquals("com.norvovan.norvovan." + screens[i],
                    shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }

        // One more like followed by toResume must raise the like count from 1 to 2.
        Seed.like(server, server.store.addMember("13900000012", "路人乙"), post.id, null);
        tab.toResume();
        TestSupport.idleUntil(() -> "2".equals(text(host, R.id.view_huozan_count)));
    }

    /**
     * Waits until onSuccess reports the member's own id; onError does nothing, so a failed
     * connection shows only as the wait never being met.
     */
    private static void connect(Store.Member member) throws Exception {
        AtomicBoolean connected = new AtomicBoolean();
        RongIM.connect(member.imToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                connected.set(userId.equals(member.id));
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode code) {
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {
            }
        });
        TestSupport.idleUntil(connected::get);
    }

    /**
     * Returns the same activity so sends can be chained, as in send(send(chat, "你好"), "在吗").
     */
    private static Activity send(Activity chat, String text) {
        ((EditText) chat.findViewById(android.R.id.edit)).setText(text);
        chat.findViewById(android.R.id.button1).performClick();
        return chat;
    }

    /**
     * The list adapter's items are expected to be Strings; any other item type makes the cast
     * fail.
     */
    private static String item(Activity a, int i) {
        return (String) ((ListView) a.findViewById(android.R.id.list)).getAdapter().getItem(i);
    }

    @Test
    public void chatFromAProfileReachesTheReceiverWhoAnswers() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000012");
        Store.Member other = server.store.addMember("13900000013", "小白");
        connect(me);
        FragmentActivity profile = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageFragMent.jumpUserChat(profile, other.id, other.nickname, other.photo);

        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(RongConversationActivity.class.getName(), intent.getComponent().getClassName());
        Activity chat = Robolectric.buildActivity(RongConversationActivity.class, intent).setup().get();
        assertEquals("小白", ((TextView) chat.findViewById(android.R.id.title)).getText().toString());
        // After two sends the second item is the own message, prefixed "我：".
        send(send(chat, "你好"), "在吗");
        assertEquals("我：在吗", item(chat, 1));
        // The second button is expected to reveal a panel whose last texts are "+" and "图片".
        chat.findViewById(android.R.id.button2).performClick();
        assertTrue(TestSupport.texts(chat.getWindow().getDecorView()).endsWith("|+|图片|"));
        // The sender's conversation list shows the receiver's nickname, a newline and the last
        // message.
        assertEquals("小白\n在吗", item(Robolectric.buildActivity(ConversationActivity.class).setup().get(), 0));

        // Reconnecting as the receiver makes the lists below show the receiver's side, with the
        // sender's name taken from RongConversationActivity.name.
        connect(other);
        ConversationActivity list = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        String a = RongConversationActivity.name(me.id);
        assertEquals(a + "\n在吗", item(list, 0));
        ((ListView) list.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        Activity answer = send(Robolectric.buildActivity(RongConversationActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get(), "你好呀");
        // In the receiver's history the sender's messages carry the sender's name and the
        // receiver's own reply carries "我：", in send order.
        assertEquals(a + "：你好|" + a + "：在吗|我：你好呀",
                item(answer, 0) + "|" + item(answer, 1) + "|" + item(answer, 2));

        // Back as the first member, the conversation now ends with the receiver's reply.
        connect(me);
        assertEquals("小白\n你好呀", item(Robolectric.buildActivity(ConversationActivity.class).setup().get(), 0));
    }
}
