/*
 * Exercises the wallet screens against the store: the balance and this month's commissions,
 * withdrawal to a bound Alipay account with SMS confirmation, withdrawal of the whole balance, and
 * the messages for a missing account and for bad amounts. Every test first calls invitedAndPaid()
 * to give the signed-in member a 29.7 yuan balance. The store keeps money in hundredths, so 9900
 * is the 99 yuan order, 1000 is a 10 yuan withdrawal and 2970 is the full 29.7.
 */
package com.norvovan.norvovan.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private final BackendServer server = TestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    /** A member invited by the given one, who has paid a 99 yuan membership (a 29.70 commission). */
    private Store.Member invitedAndPaid(Store.Member inviter) {
        Store.Member friend = server.store.addMember("13900000301", "小红");
        friend.inviterId = inviter.id;
        server.store.markPaid(server.store.addOrder(friend.id, "role", 2, 9900).id);
        return friend;
    }

    private Store.AliAccount bindAlipay(Store.Member me) {
        Store.AliAccount ali = new Store.AliAccount();
        // Storing an account under the member's id is enough for the screen to treat it as bound
        // and to show its nickname.
        ali.id = "2088";
        server.store.aliAccounts.put(me.id, ali);
        return ali;
    }

    @Test
    public void walletShowsBalancesAndTheMonthsCommissions() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000301");
        invitedAndPaid(me);
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TestSupport.idleUntil(() -> Screens.text(wallet).contains("小红|"));
        String text = Screens.text(wallet);
        // The joined texts must sit next to each other: first the total 29.7 and the invitee count
        // (1人), then one commission row with its sign, the invitee's nickname, the current month
        // cut from Store.now(), and the reward.
        assertTrue(text, text.contains("|29.7|(1人)|"));
        assertTrue(text, text.contains("|+29.7|小红|消费时间： " + Store.now().substring(0, 7) + "|消费奖励   ￥29.7|"));
    }

    @Test
    public void withdrawalToTheBoundAccountIsConfirmedBySmsAndListed() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000302");
        invitedAndPaid(me);
        bindAlipay(me).nickname = "王**";
        WithDrawalActivity withdraw = Robolectric.buildActivity(WithDrawalActivity.class).setup().get();
        TestSupport.idleUntil(() -> Screens.text(withdraw).contains("王**"));
        assertTrue(Screens.text(withdraw).contains("￥29.7|"));

        ((EditText) withdraw.findViewById(R.id.with_drawal_edittext)).setText("10");
        withdraw.findViewById(R.id.with_drawal_to_confirm).performClick();
        // The confirm tap opens a popup for the SMS code, and the store gets both the code and the
        // withdrawal record; the wait covers both before the code is typed in.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TestSupport.idleUntil(() -> server.store.smsCodes.containsKey(me.phone) && !server.store.withdrawals.isEmpty());
        Store.Withdrawal w = server.store.withdrawals.get(0);
        // The typed "10" is stored as 1000 in hundredths.
        assertEquals(1000, w.price);
        ((EditText) popup.findViewById(R.id.edit_text_with_code)).setText(server.store.smsCodes.get(me.phone));
        popup.findViewById(R.id.withdrawal_button_test).performClick();
        TestSupport.idleUntil(withdraw::isFinishing);
        // Entering the right code sets extractStatus to 1 and finishes the screen; the record list
        // later shows this withdrawal as 处理中.
        assertEquals(1, w.extractStatus);

        // Finishing also started the details screen, which is built here from that intent.
        WithdrawalOrderDetailsActivity details = Screens.next(withdraw, WithdrawalOrderDetailsActivity.class);
        TestSupport.idleUntil(() -> Screens.text(details).contains("￥10.0|"));
        assertTrue(Screens.text(details).contains("支付宝|￥0.06|"));
        WithdrawalRecordActivity records = Robolectric.buildActivity(WithdrawalRecordActivity.class).setup().get();
        TestSupport.idleUntil(() -> Screens.text(records).contains("订单编号   " + w.id + "|￥10.0|处理中|"));
    }

    @Test
    public void theWholeBalanceCanBeWithdrawn() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000304");
        invitedAndPaid(me);
        bindAlipay(me);
        WithDrawalActivity withdraw = Robolectric.buildActivity(WithDrawalActivity.class).setup().get();
        TestSupport.idleUntil(() -> Screens.text(withdraw).contains("￥29.7|"));

        ((EditText) withdraw.findViewById(R.id.with_drawal_edittext)).setText("29.7");
        withdraw.findViewById(R.id.with_drawal_to_confirm).performClick();
        TestSupport.idleUntil(() -> !server.store.withdrawals.isEmpty());
        assertEquals(2970, server.store.withdrawals.get(0).price);
    }

    @Test
    public void unboundAccountSignInAndWrongAmountsShowTheirMessages() throws Exception {
        Store.Member me = TestSupport.signIn(server, "13800000303");
        invitedAndPaid(me);
        WithDrawalActivity withdraw = Robolectric.buildActivity(WithDrawalActivity.class).setup().get();
        // With no account stored, the screen asks for one, and the bind attempt ends in the
        // authorization-failure toast.
        TestSupport.idleUntil(() -> Screens.text(withdraw).contains("请绑定提现账户"));
        withdraw.findViewById(R.id.with_drawal_alipay).performClick();
        TestSupport.idleUntil(() -> ShadowToast.showedToast("授权失败!"));

        withdraw.findViewById(R.id.with_drawal_to_confirm).performClick();
        assertTrue(ShadowToast.showedToast("请输入提现金额"));
        EditText amount = withdraw.findViewById(R.id.with_drawal_edittext);
        // The amount checks run as the text changes, without pressing confirm: 0 is below the 1
        // yuan minimum, and 30 is above the 29.7 balance, which also empties the field.
        amount.setText("0");
        assertTrue(ShadowToast.showedToast("提现金额需大于1元"));
        amount.setText("30");
        assertTrue(ShadowToast.showedToast("输入金额不可以大于可提现金额"));
        assertEquals("", amount.getText().toString());
        assertTrue(server.store.withdrawals.isEmpty());
    }
}
