/*
 * Covers the splash countdown, phone login with an invite code, the SMS code screen and WeChat
 * login followed by binding a phone, all against a local backend. The tests follow the app from
 * screen to screen: next() takes the intent an activity last started and builds the target
 * activity from it. They then look in the server's store for what was sent, such as SMS codes,
 * tokens and openids. Background replies arrive only when the main looper idles, so every wait
 * goes through TestSupport.idleUntil.
 */
package com.norvovan.norvovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvovan.norvovan.wxapi.WXEntryActivity;
import com.ralravan.ming.base.Constants;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.Store;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {
    /**
     * A fresh server for each test instance, stopped in stop() after each test.
     */
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The popup window the application showed most recently, or null before any has been shown.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The screen the activity started last, built from its intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the intent, so a second call on the same activity sees the next one or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Builds the splash, checks that it shows the countdown text, then advances the main looper
     * clock 2.1 s so the countdown ends and the splash finishes. Returns the intent it started.
     */
    private Intent afterCountDown() {
        StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(((TextView) a.findViewById(R.id.text)).getText().toString().startsWith("倒计时"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(a.isFinishing());
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void startWithoutTokenGoesToLogin() {
        assertEquals(LoginActivity.class.getName(), afterCountDown().getComponent().getClassName());
    }

    @Test
    public void startWithTokenConnectsImAndGoesToMain() {
        Store.Member me = TestSupport.signIn(server, "13800000001");
        // The IM token is saved as login would save it; the client is logged out so that only the
        // splash can connect it again.
        SharedPreUtils.put(RuntimeEnvironment.getApplication(), "imToken", me.imToken);
        RongIM.getInstance().logout();
        assertEquals(MainActivity.class.getName(), afterCountDown().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        // The IM client is connected under the member the token belongs to, as the conversation's
        // owner id shows.
        assertEquals(me.id, RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "1").getOwnerId());
    }

    @Test
    public void leavingTheSplashBeforeTheCountDownOpensNothing() {
        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
        // Destroying the splash before the 2.1 s pass must cancel the countdown, so nothing is
        // started afterwards.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    /** Types the SMS code the server sent to the phone; the login answers with the next screen. */
    private Intent typeSmsCode(LoginPhoneCodeActivity a, String phone) throws Exception {
        TestSupport.idleUntil(() -> server.store.smsCodes.containsKey(phone));
        ((EditText) a.findViewById(R.id.BorderPWEditText)).setText(server.store.smsCodes.get(phone));
        // Typing the code triggers the login on its own; the test waits until a screen has been
        // started, then takes that intent.
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void phoneLoginOfANewMemberWithInviteCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The privacy dialog appears as soon as the login screen opens; confirming it closes it.
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.tv_ui_confirm).performClick();
        assertFalse(privacy.isShowing());
        login.findViewById(R.id.imageView_login_phone).performClick();
        // Without the privacy checkbox ticked, phone login refuses with a toast and starts
        // nothing.
        assertEquals("请勾选隐私政策", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.login_check)).setChecked(true);
        login.findViewById(R.id.imageView_login_phone).performClick();

        LoginPhoneActivity phone = next(login, LoginPhoneActivity.class);
        EditText number = phone.findViewById(R.id.edit_login_phone);
        // A seven-digit number is rejected before any request is made.
        number.setText("1380000");
        phone.findViewById(R.id.login_phone_code).performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        number.setText("13800000009");
        phone.findViewById(R.id.login_phone_code).performClick();
        // 13800000009 is not in the store, so asking for a code first opens the invite-code popup.
        // A registered number, as in the next test, goes straight to the code screen.
        TestSupport.idleUntil(() -> popup() != null);
        PopupWindow invite = popup();
        EditText code = invite.getContentView().findViewById(R.id.edit_text_invitaion_code);
        code.setText("ZZZZZZZZ");
        invite.getContentView().findViewById(R.id.button_test).performClick();
        // The server rejects an unknown code and the popup stays open for another try.
        TestSupport.idleUntil(() -> ShadowToast.showedToast("邀请码不存在"));
        // A member the store already holds; its real invite code is accepted.
        Store.Member helper = server.store.byPhone("13000000000");
        code.setText(helper.inviteCode);
        invite.getContentView().findViewById(R.id.button_test).performClick();
        TestSupport.idleUntil(() -> shadowOf(phone).peekNextStartedActivity() != null);

        // A new member lands on the label screen, and the server records the inviter.
        Intent labels = typeSmsCode(next(phone, LoginPhoneCodeActivity.class), "13800000009");
        assertEquals(UserLabelActivity.class.getName(), labels.getComponent().getClassName());
        Store.Member me = server.store.byPhone("13800000009");
        assertEquals(helper.id, me.inviterId);
        // The token saved locally is the one the server issued for the new member.
        assertEquals(me.id, server.store.tokens.get(SharedPreUtils.getString(RuntimeEnvironment.getApplication(), "token")));
        // Both earlier screens finished on the way, so back does not return to them.
        assertTrue(login.isFinishing() && phone.isFinishing());
    }

    @Test
    public void registeredNumberHidesTheLoadingIndicatorOnReply() throws Exception {
        // An already registered number skips the invite popup.
        server.store.addMember("13800000012", "老用户");
        LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        ((EditText) phone.findViewById(R.id.edit_login_phone)).setText("13800000012");
        phone.findViewById(R.id.login_phone_code).performClick();
        // The loading indicator shows at once, before the reply is processed on the main looper.
        assertTrue(phone.findViewById(R.id.loading).isShown());
        TestSupport.idleUntil(() -> shadowOf(phone).peekNextStartedActivity() != null);
        assertEquals(LoginPhoneCodeActivity.class.getName(), shadowOf(phone).getNextStartedActivity().getComponent().getClassName());
        // The reply that opened the code screen also hid the indicator again.
        assertFalse(phone.findViewById(R.id.loading).isShown());
    }

    @Test
    public void returningToTheCodeScreenKeepsTheSentCode() throws Exception {
        // Built directly with the phone extra; opening the screen requests a code for that number.
        ActivityController<LoginPhoneCodeActivity> screen = Robolectric.buildActivity(LoginPhoneCodeActivity.class,
                new Intent().putExtra("mPhone", "13800000013")).setup();
        TestSupport.idleUntil(() -> server.store.smsCodes.containsKey("13800000013"));
        String sent = server.store.smsCodes.get("13800000013");
        // the user switches to the messages app to read the code, then comes back
        screen.pause().stop().restart().resume();
        // Waits until the latest dialog is closed, so the screen has settled after resuming.
        TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Resuming did not request a new code: the store still holds the first one, so the earlier
        // code stays valid.
        assertEquals(sent, server.store.smsCodes.get("13800000013"));
        Intent labels = typeSmsCode(screen.get(), "13800000013");
        assertEquals(UserLabelActivity.class.getName(), labels.getComponent().getClassName());
    }

    @Test
    public void wrongSmsCodeShowsItsMessage() throws Exception {
        LoginPhoneCodeActivity a = Robolectric.buildActivity(LoginPhoneCodeActivity.class,
                new Intent().putExtra("mPhone", "13800000011")).setup().get();
        TestSupport.idleUntil(() -> server.store.smsCodes.containsKey("13800000011"));
        String sent = server.store.smsCodes.get("13800000011");
        ((EditText) a.findViewById(R.id.BorderPWEditText)).setText(sent.equals("000000") ? "111111" : "000000");
        TestSupport.idleUntil(() -> ShadowToast.showedToast("验证码错误"));
        // A wrong code saves no token and opens no screen.
        assertEquals("", SharedPreUtils.getString(RuntimeEnvironment.getApplication(), "token"));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void wechatLoginAsksWechatThenBindsAPhone() throws Exception {
        // Constants.wx_api is static and shared, so the real instance is kept here and restored in
        // finally even if an assertion fails.
        IWXAPI real = Constants.wx_api;
        List<Object> sent = new ArrayList<>();
        // records the request; answers false as the SDK does without WeChat installed
        Constants.wx_api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                (p, m, args) -> m.getName().equals("sendReq") && sent.add(args[0]) ? false : null);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((CheckBox) login.findViewById(R.id.login_check)).setChecked(true);
            login.findViewById(R.id.weix).performClick();
            // The login asks WeChat for the userinfo scope.
            assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);
        } finally {
            Constants.wx_api = real;
        }

        // Calling onResp directly with a successful auth response stands in for WeChat's callback.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        resp.state = "xt_wechat_sdk_member_login";
        entry.onResp(resp);
        // The entry screen opens the phone screen in binding mode, as its title shows.
        LoginPhoneActivity phone = next(entry, LoginPhoneActivity.class);
        assertEquals("绑定手机号", ((TextView) phone.findViewById(R.id.view_top_title)).getText().toString());
        // Waits until the server has turned the code into an openid, before the phone is entered.
        TestSupport.idleUntil(() -> server.store.wechatOpenids.containsKey("wx-code-1"));
        ((EditText) phone.findViewById(R.id.edit_login_phone)).setText("13800000010");
        phone.findViewById(R.id.login_phone_code).performClick();
        TestSupport.idleUntil(() -> popup() != null);
        // Pressing button_test2 instead of checking a code still leads to the code screen, as
        // next() below checks.
        popup().getContentView().findViewById(R.id.button_test2).performClick();

        typeSmsCode(next(phone, LoginPhoneCodeActivity.class), "13800000010");
        // After the SMS login, the member with this phone carries the openid that the WeChat code
        // was mapped to.
        assertEquals(server.store.wechatOpenids.get("wx-code-1"), server.store.byPhone("13800000010").openid);
    }
}
