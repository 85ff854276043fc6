/* Backend stand-in: member routes: SMS code and login, invite codes, reports, the blacklist. */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Members {

    private final Store store;

    Members(BackendServer s) {
        store = s.store;
        s.route("GET", "member/sms/send", this::sendSms);
        s.route("POST", "member/login/sms", this::loginSms);
        s.route("GET", "member/cp-member/need/inviteCode", this::needInviteCode);
        s.route("GET", "member/cp-member/exist/inviteCode", this::existInviteCode);
        s.route("POST", "member/cp-member-report/add", this::addReport);
        s.route("GET", "member/cp-member-blacklist/index", this::blacklist);
        s.route("POST", "member/cp-member-blacklist/add", this::block);
        s.route("DELETE", "member/cp-member-blacklist/status", this::unblock);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String phone(Request r) throws ApiError {
        String phone = r.need("phone");
        if (!phone.matches("1\\d{10}")) {
            throw ApiError.bad("手机号格式错误");
        }
        return phone;
    }

    Object sendSms(Request r) throws ApiError {
        String phone = phone(r);
        String code = Store.random("0123456789", 6);
        store.smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return null;
    }

    Object loginSms(Request r) throws ApiError {
        String phone = phone(r);
        String sms = r.need("sms");
        if (!sms.equals(store.smsCodes.get(phone))) {
            throw ApiError.bad("验证码错误");
        }
        Store.Member m = store.byPhone(phone);
        String invite = r.param("inviteCode");
        Store.Member inviter = invite == null || invite.isEmpty() ? null : store.byInviteCode(invite);
        if (m == null && inviter == null && invite != null && !invite.isEmpty()) {
            throw ApiError.bad("邀请码不存在");
        }
        store.smsCodes.remove(phone);
        if (m == null) {
            m = store.addMember(phone, "用户" + phone.substring(7));
            m.inviterId = inviter == null ? null : inviter.id;
        }
        String openid = r.param("openid");
        if (openid != null && !openid.isEmpty() && r.param("accessToken") != null) {
            m.openid = openid;
        }
        return map("status", true, "info", map("token", store.login(m), "id", m.id, "phone", m.phone,
                "imToken", m.imToken, "nickname", m.nickname, "photo", m.photo, "inviteCode", m.inviteCode,
                "identityLabel", m.identityLabel, "socialLabel", m.socialLabel));
    }

    /** A phone that is not yet a member is asked for an invite code. */
    Object needInviteCode(Request r) throws ApiError {
        return map("status", store.byPhone(phone(r)) == null);
    }

    Object existInviteCode(Request r) throws ApiError {
        return map("status", store.byInviteCode(r.need("inviteCode")) != null);
    }

    Object addReport(Request r) throws ApiError {
        Store.Member me = r.member();
        Store.Report rep = r.body(Store.Report.class);
        if (rep.reportId == null || rep.reportId.isEmpty()) {
            throw ApiError.bad("缺少参数 reportId");
        }
        rep.id = store.nextId();
        rep.memberId = me.id;
        rep.createTime = Store.now();
        store.reports.add(rep);
        return null;
    }

    /** The signed-in member's blocked members, newest first. */
    Object blacklist(Request r) throws ApiError {
        Store.Member me = r.member();
        List<Object> rows = new ArrayList<>();
        for (Store.Block b : store.blocks) {
            Store.Member o = store.members.get(b.blacklistMemberId);
            if (b.memberId.equals(me.id) && o != null) {
                rows.add(map("info", map("id", b.id, "memberId", o.id, "memberNickname", o.nickname,
                        "memberPhoto", o.photo, "createTime", b.createTime)));
            }
        }
        Collections.reverse(rows);
        return r.page(rows);
    }

    Object block(Request r) throws ApiError {
        Store.Member me = r.member();
        String other = r.need("blacklistMemberId");
        if (!store.members.containsKey(other) || other.equals(me.id)) {
            throw ApiError.bad("用户不存在");
        }
        for (Store.Block b : store.blocks) {
            if (b.memberId.equals(me.id) && b.blacklistMemberId.equals(other)) {
                return null;
            }
        }
        Store.Block b = new Store.Block();
        b.id = store.nextId();
        b.memberId = me.id;
        b.blacklistMemberId = other;
        b.createTime = Store.now();
        store.blocks.add(b);
        return null;
    }

    Object unblock(Request r) throws ApiError {
        Store.Member me = r.member();
        String id = r.need("id");
        if (!store.blocks.removeIf(b -> b.id.equals(id) && b.memberId.equals(me.id))) {
            throw ApiError.bad("记录不存在");
        }
        return null;
    }
}
