/* Backend stand-in: routes of the start, login, main screen and posting: WeChat login, member labels, member
 * updates, app rules and post channels with their labels. */
package backend;

import static backend.Members.map;

import com.google.gson.JsonElement;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Start {

    /** Member fields update/all may not change. */
    private static final Set<String> LOCKED = new HashSet<>(Arrays.asList(
            "id", "phone", "inviteCode", "inviterId", "imToken", "openid", "createTime"));

    private final Store store;

    Start(BackendServer s) {
        store = s.store;
        s.route("POST", "member/login/wechat", this::loginWechat);
        s.route("GET", "member/cp-member-label/index", this::labels);
        s.route("PUT", "member/cp-member/update/all", this::updateMember);
        s.route("GET", "setting/cp-api-rule-config/info", this::rule);
        s.route("GET", "information/cp-information-group/all", this::groups);
        seed(s.baseUrl());
    }

    private void seed(String baseUrl) {
        String[][] identity = {{"铲屎官", "#FF8A65"}, {"宠物医生", "#4FC3F7"}, {"训犬师", "#81C784"},
                {"宠物美容师", "#BA68C8"}, {"繁育人", "#FFD54F"}, {"宠物店主", "#4DB6AC"}};
        for (String[] l : identity) {
            store.label(store.identityLabels, l[0], l[1]);
        }
        String[][] social = {{"找玩伴", "#F06292"}, {"晒萌宠", "#7986CB"}, {"求经验", "#AED581"},
                {"宠物领养", "#FFB74D"}, {"遛狗搭子", "#90A4AE"}};
        for (String[] l : social) {
            store.label(store.socialLabels, l[0], l[1]);
        }
        String[][] groups = {{"萌宠日常", "晒猫", "晒狗", "搞笑"}, {"养宠知识", "喂养", "训练", "健康"},
                {"宠物好物", "用品推荐", "测评"}};
        for (String[] g : groups) {
            Store.InfoGroup group = new Store.InfoGroup();
            group.id = store.nextId();
            group.name = g[0];
            for (int i = 1; i < g.length; i++) {
                store.label(group.labels, g[i], null);
            }
            store.infoGroups.add(group);
        }
        Store.RuleConfig update = rule(2, "版本更新", 1);
        update.rule.put("url", "http://download.api.pet-app.example/android.apk");
        if (Boolean.getBoolean("backend.update")) { // -Dbackend.update=true: offered, its package served here
            update.status = 0;
            store.files.put("norvovan-update.apk", "NorvoVan update package".getBytes(StandardCharsets.UTF_8));
            update.rule.put("url", baseUrl + "files/norvovan-update.apk");
        }
        update.rule.put("brief", "修复已知问题，优化使用体验");
        update.rule.put("forced", false);
        rule(3, "宠物ID弹窗", 0).rule.put("hide", false);
    }

    private Store.RuleConfig rule(int type, String name, int status) {
        Store.RuleConfig c = new Store.RuleConfig();
        c.id = store.nextId();
        c.type = type;
        c.name = name;
        c.status = status;
        store.ruleConfigs.add(c);
        return c;
    }

    /** What a login answers about the member, as member/login/sms does. */
    private Map<String, Object> info(Store.Member m) {
        return map("token", store.login(m), "id", m.id, "phone", m.phone, "imToken", m.imToken,
                "nickname", m.nickname, "photo", m.photo, "inviteCode", m.inviteCode,
                "identityLabel", m.identityLabel, "socialLabel", m.socialLabel);
    }

    /**
     * WeChat's code exchange can't be had here: each sign-in code names one WeChat user (openid). A member bound to
     * it is logged in; otherwise the openid and an access token come back, to bind a phone at the SMS login.
     */
    Object loginWechat(Request r) throws ApiError {
        String code = r.need("code");
        // A sign-in code seen again maps to the same stored openid here, whereas WeChat's own code
        // exchange accepts each code only once.
        String openid = store.wechatOpenids.computeIfAbsent(code,
                c -> "o" + Store.random("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789", 27));
        Store.Member m = store.byOpenid(openid);
        if (m != null) {
            return map("status", true, "info", info(m));
        }
        return map("status", false, "openid", openid, "accessToken", Store.random("0123456789abcdef", 32));
    }

    Object labels(Request r) throws ApiError {
        Store.Member me = r.member();
        return map("identity", labelRows(store.identityLabels, me.identityLabel, "identityLabel"),
                "social", labelRows(store.socialLabels, me.socialLabel, "socialLabel"));
    }

    private static List<Object> labelRows(List<Store.Label> labels, String chosen, String key) {
        Set<String> ids = new HashSet<>(Arrays.asList(chosen.split(",")));
        List<Object> rows = new ArrayList<>();
        for (Store.Label l : labels) {
            rows.add(map("id", l.id, key, l.name, "color", l.color, "status", ids.contains(l.id) ? 1 : 0));
        }
        return rows;
    }

    /** Sets each member field the body names; label ids must be known ones, at most 3 identity and 2 social. */
    Object updateMember(Request r) throws ApiError {
        Store.Member me = r.member();
        for (Map.Entry<String, JsonElement> e : r.json().entrySet()) {
            String key = e.getKey();
            if (key.equals("identityLabel")) {
                checkLabels(store.identityLabels, e.getValue().getAsString(), 3);
            } else if (key.equals("socialLabel")) {
                checkLabels(store.socialLabels, e.getValue().getAsString(), 2);
            }
            try {
                Field f = Store.Member.class.getField(key);
                if (LOCKED.contains(key)) {
                    throw new NoSuchFieldException(key);
                }
                f.set(me, BackendServer.GSON.fromJson(e.getValue(), f.getType()));
            } catch (NoSuchFieldException | IllegalAccessException ex) {
                throw ApiError.bad("不能修改 " + key);
            }
        }
        return null;
    }

    private static void checkLabels(List<Store.Label> labels, String ids, int max) throws ApiError {
        Set<String> known = new HashSet<>();
        for (Store.Label l : labels) {
            known.add(l.id);
        }
        List<String> chosen = ids.isEmpty() ? new ArrayList<>() : Arrays.asList(ids.split(","));
        if (chosen.size() > max || !known.containsAll(chosen) || new HashSet<>(chosen).size() < chosen.size()) {
            throw ApiError.bad("标签选择有误");
        }
    }

    Object rule(Request r) throws ApiError {
        int type = r.intParam("type", -1);
        for (Store.RuleConfig c : store.ruleConfigs) {
            if (c.type == type) {
                return c;
            }
        }
        throw ApiError.bad("没有该规则");
    }

    /** The channels of a type (0: posts), each with its labels. */
    Object groups(Request r) throws ApiError {
        int type = r.intParam("type", 0);
        List<Object> rows = new ArrayList<>();
        for (Store.InfoGroup g : store.infoGroups) {
            if (g.type == type) {
                List<Object> labels = new ArrayList<>();
                for (Store.Label l : g.labels) {
                    labels.add(map("id", l.id, "name", l.name));
                }
                rows.add(map("info", map("id", g.id, "name", g.name), "labels", labels));
            }
        }
        return rows;
    }
}
