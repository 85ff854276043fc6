/* Backend stand-in: settings and account routes: log out, WeChat binding, phone change, privacy status,
 * real-name authentication. */
package backend;

import static backend.Members.map;

final class Settings {

    private final Store store;

    Settings(BackendServer s) {
        store = s.store;
        s.route("GET", "member/login/exit", this::exit);
        s.route("GET", "wx/cp-member-wx/bind/status", this::wxStatus);
        s.route("POST", "wx/cp-member-wx/member/bind", this::wxBind);
        s.route("DELETE", "wx/cp-member-wx/clear/bind", this::wxClear);
        s.route("POST", "member/cp-member/judge/phone", this::judgePhone);
        s.route("PUT", "member/cp-member/update/phone", this::updatePhone);
        s.route("GET", "member/cp-member/commentStatus", this::commentStatus);
        s.route("PUT", "member/cp-member/authIdCard", this::authIdCard);
    }

    /** Ends the member's sessions: their tokens no longer sign in. */
    Object exit(Request r) throws ApiError {
        String id = r.member().id;
        store.tokens.values().removeIf(id::equals);
        return null;
    }

    /** {} when no WeChat account is bound, else its nickname. */
    Object wxStatus(Request r) throws ApiError {
        String openid = r.member().openid;
        return openid == null ? map() : map("nickname", "微信用户" + openid.substring(Math.max(0, openid.length() - 4)));
    }

    Object wxBind(Request r) throws ApiError {
        Store.Member me = r.member();
        String openid = r.need("openid");
        r.need("accessToken");
        for (Store.Member m : store.members.values()) {
            if (openid.equals(m.openid) && m != me) {
                throw ApiError.bad("该微信已绑定其他账号");
            }
        }
        me.openid = openid;
        return null;
    }

    Object wxClear(Request r) throws ApiError {
        r.member().openid = null;
        return null;
    }

    static void checkSms(Store store, String phone, Request r) throws ApiError {
        if (!r.need("sms").equals(store.smsCodes.get(phone))) {
            throw ApiError.bad("验证码错误");
        }
        store.smsCodes.remove(phone);
    }

    /** Confirms the current phone by SMS, which allows one phone change. */
    Object judgePhone(Request r) throws ApiError {
        Store.Member me = r.member();
        if (!Members.phone(r).equals(me.phone)) {
            throw ApiError.bad("不是当前手机号");
        }
        checkSms(store, me.phone, r);
        store.phoneChecked.remove(me.id);
        store.phoneChecked.add(me.id);
        return null;
    }

    Object updatePhone(Request r) throws ApiError {
        Store.Member me = r.member();
        if (!store.phoneChecked.contains(me.id)) {
            throw ApiError.bad("请先验证当前手机号");
        }
        String phone = Members.phone(r);
        if (store.byPhone(phone) != null) {
            throw ApiError.bad("该手机号已注册");
        }
        checkSms(store, phone, r);
        me.phone = phone;
        store.phoneChecked.remove(me.id);
        return null;
    }

    Object commentStatus(Request r) throws ApiError {
        Store.Member me = r.member();
        String id = store.idCards.get(me.id);
        return map("status", me.commentStatus == 1, "authInfo", map("authStatus", id == null ? 0 : 1,
                "idCard", id == null ? "" : id.substring(0, 4) + "**********" + id.substring(14)));
    }

    /** Name and ID number (with its check digit) verified once per member and ID number. */
    Object authIdCard(Request r) throws ApiError {
        Store.Member me = r.member();
        String name = r.need("realName"), idCard = r.need("idCard").toUpperCase();
        if (!validIdCard(idCard)) {
            throw ApiError.bad("身份证号格式错误");
        }
        if (store.idCards.containsKey(me.id)) {
            throw ApiError.bad("已实名认证");
        }
        if (store.idCards.containsValue(idCard)) {
            throw ApiError.bad("该身份证已被认证");
        }
        store.realNames.put(me.id, name);
        store.idCards.put(me.id, idCard);
        return null;
    }

    /** 17 digits and the check digit they give. */
    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }
}
