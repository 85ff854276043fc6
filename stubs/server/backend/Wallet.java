/* Backend stand-in: the wallet: commissions on the memberships that invited members pay, the balance, the
 * bound Alipay account and withdrawals confirmed by SMS code; help requests. Binding an Alipay account takes
 * Alipay's sign-in, which is refused here, so an account is bound only by a test (Store.aliAccounts). */
package backend;

import java.util.ArrayList;
import java.util.List;

import static backend.Members.map;

final class Wallet {

    /** The commission on an invited member's membership, and the withdrawal fee, as fractions. */
    static final double COMMISSION = 0.3, RATE = 0.006;

    private final Store store;

    Wallet(BackendServer s) {
        store = s.store;
        s.route("GET", "member/cp-member-account/info", this::account);
        s.route("GET", "order/cp-role-rights-order/commission/index", this::commissions);
        s.route("GET", "member/cp-member-extract-money/base/info", this::baseInfo);
        s.route("POST", "ali/cp-member-alipay/bind", r -> {
            r.member();
            throw ApiError.bad("支付宝授权失败");
        });
        s.route("DELETE", "ali/cp-member-alipay/clear/bind", r -> {
            store.aliAccounts.remove(r.member().id);
            return null;
        });
        s.route("POST", "member/cp-member-extract-money/add", this::add);
        s.route("POST", "member/cp-member-extract-money/confirm", this::confirm);
        s.route("GET", "member/cp-member-extract-money/index", this::withdrawals);
        s.route("GET", "member/cp-member-extract-money/info", r -> detail(withdrawal(r)));
        s.route("POST", "member/cp-member-help/add", this::help);
    }

    /** The member's paid memberships bought by the members it invited (month "yyyy-MM" or all when null). */
    private List<Store.Order> commissionOrders(Store.Member me, String month) {
        List<Store.Order> rows = new ArrayList<>();
        for (Store.Order o : store.orders) {
            Store.Member buyer = store.members.get(o.memberId);
            if ("role".equals(o.kind) && o.payStatus == 1 && me.id.equals(buyer.inviterId)
                    && (month == null || o.payTime.startsWith(month))) {
                rows.add(o);
            }
        }
        return rows;
    }

    static long commission(Store.Order o) {
        return Math.round(o.price * COMMISSION);
    }

    /** Sum of the member's withdrawals in the given state (fen). */
    private long withdrawn(Store.Member me, int status) {
        long sum = 0;
        for (Store.Withdrawal w : store.withdrawals) {
            sum += w.memberId.equals(me.id) && w.extractStatus == status ? w.price : 0;
        }
        return sum;
    }

    /** Earned, less what is being or has been withdrawn. */
    private long balance(Store.Member me) {
        long earned = 0;
        for (Store.Order o : commissionOrders(me, null)) {
            earned += commission(o);
        }
        return earned - withdrawn(me, 1) - withdrawn(me, 2);
    }

    Object account(Request r) throws ApiError {
        Store.Member me = r.member();
        int invited = 0;
        for (Store.Member m : store.members.values()) {
            invited += me.id.equals(m.inviterId) ? 1 : 0;
        }
        long wait = withdrawn(me, 1), ok = withdrawn(me, 2);
        return map("totalBalance", balance(me), "waitBalance", wait, "okBalance", ok,
                "rewardBalance", balance(me) + wait + ok, "memberCount", invited);
    }

    Object commissions(Request r) throws ApiError {
        Store.Member me = r.member();
        String month = String.format("%s-%02d", r.need("year"), r.intParam("month", 0));
        List<Object> rows = new ArrayList<>();
        long total = 0;
        for (Store.Order o : commissionOrders(me, month)) {
            Store.Member buyer = store.members.get(o.memberId);
            total += commission(o);
            rows.add(0, map("info", map("memberNickname", buyer.nickname, "memberPhoto", buyer.photo,
                    "payTime", o.payTime, "parentCommissionPrice", commission(o)), "roles", new ArrayList<>()));
        }
        return map("totalPrice", total, "data", rows);
    }

    Object baseInfo(Request r) throws ApiError {
        Store.Member me = r.member();
        Store.AliAccount ali = store.aliAccounts.get(me.id);
        return map("brief", "预计1-3个工作日到账", "totalBalance", balance(me), "rate", RATE,
                "ali", ali == null ? map() : map("id", ali.id, "nickname", ali.nickname));
    }

    /** A withdrawal of price fen to the bound Alipay account, waiting for its SMS code. */
    Object add(Request r) throws ApiError {
        Store.Member me = r.member();
        Store.AliAccount ali = store.aliAccounts.get(me.id);
        long price = r.intParam("price", 0);
        if (ali == null || !ali.id.equals(r.param("accountId")) || !"2".equals(r.param("type"))) {
            throw ApiError.bad("请先绑定提现方式");
        } else if (price < 100) {
            throw ApiError.bad("提现金额需大于1元");
        } else if (price > balance(me)) {
            throw ApiError.bad("余额不足");
        }
        Store.Withdrawal w = new Store.Withdrawal();
        w.id = store.nextId();
        w.memberId = me.id;
        w.accountId = ali.id;
        w.price = price;
        w.rate = Math.round(price * RATE);
        w.createTime = Store.now();
        store.withdrawals.add(w);
        return map("id", w.id, "price", w.price, "rate", w.rate);
    }

    private Store.Withdrawal withdrawal(Request r) throws ApiError {
        Store.Member me = r.member();
        String id = r.need("id");
        for (Store.Withdrawal w : store.withdrawals) {
            if (w.id.equals(id) && w.memberId.equals(me.id)) {
                return w;
            }
        }
        throw ApiError.bad("提现记录不存在");
    }

    /** The SMS code sent to the member's phone starts the withdrawal. */
    Object confirm(Request r) throws ApiError {
        Store.Member me = r.member();
        Store.Withdrawal w = withdrawal(r);
        String phone = r.need("phone");
        if (w.extractStatus != -1) {
            throw ApiError.bad("提现已提交");
        } else if (!phone.equals(me.phone) || !r.need("sms").equals(store.smsCodes.get(phone))) {
            throw ApiError.bad("验证码错误");
        } else if (w.price > balance(me)) {
            throw ApiError.bad("余额不足");
        }
        store.smsCodes.remove(phone);
        w.extractStatus = 1;
        return detail(w);
    }

    private static Object detail(Store.Withdrawal w) {
        return map("id", w.id, "price", w.price, "rate", w.rate, "createTime", w.createTime,
                "remitTime", w.remitTime, "type", w.type, "extractStatus", w.extractStatus);
    }

    Object withdrawals(Request r) throws ApiError {
        Store.Member me = r.member();
        List<Object> rows = new ArrayList<>();
        for (Store.Withdrawal w : store.withdrawals) {
            if (w.memberId.equals(me.id) && w.extractStatus >= 0) {
                rows.add(0, map("id", w.id, "createTime", w.createTime, "price", w.price,
                        "extractStatus", w.extractStatus));
            }
        }
        return r.page(rows);
    }

    Object help(Request r) throws ApiError {
        Store.Help h = new Store.Help();
        h.memberId = r.member().id;
        h.content = r.need("content");
        h.id = store.nextId();
        h.createTime = Store.now();
        store.helps.add(h);
        return null;
    }
}
