/* Backend stand-in: the Mine tab's routes: profiles, whom a member follows, invited members, member and post search,
 * real names, pets with their kinds and weights, pet-ID cards (free with a membership, else through a card order of
 * Orders.java), uploaded files, a member's posts and collections. */
package backend;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import static backend.Members.map;

final class Mine {

    private static final Set<String> PET_FIELDS = new HashSet<>(Arrays.asList(
            "name", "photo", "sex", "birth", "studbook", "neutering", "weightId", "kindId"));
    /** Fields a pet's ID card fixes. */
    private static final Set<String> CARD_FIELDS = new HashSet<>(Arrays.asList("name", "sex", "birth", "kindId"));

    private final BackendServer server;
    private final Store store;

    Mine(BackendServer s) {
        server = s;
        store = s.store;
        seed();
        s.route("GET", "member/cp-member/index", this::profile);
        s.route("GET", "setting/cp-api-setting/check", r -> map("android", map("checkStatus", store.checkStatus)));
        s.route("GET", "member/cp-member-follow/index", this::following);
        s.route("GET", "member/cp-member/member/index", this::invited);
        s.route("GET", "member/cp-member-search/search", this::search);
        s.route("GET", "pet/cp-pet/index", this::pets);
        s.route("GET", "pet/cp-pet/info", r -> petRow(pet(r.need("id"))));
        s.route("POST", "pet/cp-pet/add", this::addPet);
        s.route("PUT", "pet/cp-pet/update", this::updatePet);
        s.route("DELETE", "pet/cp-pet/status", this::deletePet);
        s.route("GET", "pet/cp-pet-kind/index", this::kinds);
        s.route("GET", "pet/cp-pet-kind/search", this::searchKinds);
        s.route("GET", "pet/cp-pet-weight/index", r -> store.petWeights);
        s.route("GET", "pet/cp-pet/judge/generate", r -> map("status", !memberships(r.member().id).isEmpty(),
                "authStatus", store.realNames.containsKey(r.member().id)));
        s.route("GET", "pet/cp-pet/idCard", this::idCard);
        s.route("POST", "file/cp-file/uploads", this::upload);
        s.route("GET", "information/cp-information/index", r -> posts(r, "memberId"));
        s.route("GET", "information/cp-information/index/pet", r -> posts(r, "petId"));
        s.route("GET", "member/cp-collection/count", this::collectionCount);
        s.route("GET", "member/cp-collection/index", this::collected);
    }

    private void seed() {
        String[][] kinds = {{"阿拉斯加", "D", "A"}, {"比熊", "D", "B"}, {"边境牧羊犬", "D", "B"}, {"柴犬", "D", "C"},
                {"德国牧羊犬", "D", "D"}, {"哈士奇", "D", "H"}, {"金毛", "D", "J"}, {"柯基", "D", "K"},
                {"拉布拉多", "D", "L"}, {"萨摩耶", "D", "S"}, {"泰迪", "D", "T"}, {"布偶猫", "C", "B"},
                {"加菲猫", "C", "J"}, {"橘猫", "C", "J"}, {"蓝猫", "C", "L"}, {"美国短毛猫", "C", "M"},
                {"暹罗猫", "C", "X"}, {"英国短毛猫", "C", "Y"}, {"中华田园猫", "C", "Z"}};
        for (String[] k : kinds) {
            Store.PetKind kind = new Store.PetKind();
            kind.id = store.nextId();
            kind.breed = k[0];
            kind.type = k[1];
            kind.initials = k[2];
            store.petKinds.add(kind);
        }
        int[][] weights = {{5, 0, 0, 5}, {0, 1, 5, 10}, {0, 1, 10, 20}, {20, 2, 20, 0}};
        for (int[] w : weights) {
            Store.PetWeight weight = new Store.PetWeight();
            weight.id = store.nextId();
            weight.weight = w[0];
            weight.weightType = w[1];
            weight.startWeight = w[2];
            weight.endWeight = w[3];
            weight.intervalWeight = w[1] == 0 ? w[0] + "kg以内" : w[1] == 1 ? w[2] + "~" + w[3] + "kg" : w[0] + "kg以上";
            store.petWeights.add(weight);
        }
    }

    private Store.Member member(String id) throws ApiError {
        Store.Member m = id == null ? null : store.members.get(id);
        if (m == null) {
            throw ApiError.bad("用户不存在");
        }
        return m;
    }

    /** 0 the viewer follows the member, 1 both follow each other, 2 the viewer does not follow. */
    private int followStatus(String viewerId, String memberId) {
        return !store.follows(viewerId, memberId) ? 2 : store.follows(memberId, viewerId) ? 1 : 0;
    }

    /** The types of the memberships the member has paid for (2 宠它会员, 3 它美会员, 4 宠店会员). */
    private Set<Integer> memberships(String memberId) {
        Set<Integer> types = new TreeSet<>();
        for (Store.Order o : store.orders) {
            if ("role".equals(o.kind) && o.payStatus == 1 && o.memberId.equals(memberId)) {
                types.add(o.type);
            }
        }
        return types;
    }

    /** One badge per membership held: a small coloured square served at files/role<type>.png. */
    private List<Object> roles(String memberId) {
        List<Object> rows = new ArrayList<>();
        for (int type : memberships(memberId)) {
            String name = "role" + type + ".png";
            if (!store.files.containsKey(name)) {
                BufferedImage badge = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
                Graphics g = badge.getGraphics();
                g.setColor(new Color(new int[]{0xFF9800, 0x4F8FFF, 0x66BB6A}[type % 3]));
                g.fillRect(0, 0, 32, 32);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                try {
                    ImageIO.write(badge, "png", png);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                store.files.put(name, png.toByteArray());
            }
            rows.add(map("icon", server.baseUrl() + "files/" + name));
        }
        return rows;
    }

    private static List<Object> labels(List<Store.Label> all, String ids, String key) {
        List<String> chosen = Arrays.asList(ids == null ? new String[0] : ids.split(","));
        List<Object> rows = new ArrayList<>();
        for (Store.Label l : all) {
            if (chosen.contains(l.id)) {
                rows.add(map("id", l.id, key, l.name));
            }
        }
        return rows;
    }

    private int count(boolean following, String memberId) {
        int n = 0;
        for (Store.Follow f : store.follows) {
            n += f.type == 0 && (following ? f.memberId : f.followId).equals(memberId) ? 1 : 0;
        }
        return n;
    }

    private List<Store.Member> invitedBy(String memberId) {
        List<Store.Member> rows = new ArrayList<>();
        for (Store.Member m : store.members.values()) {
            if (memberId.equals(m.inviterId)) {
                rows.add(m);
            }
        }
        Collections.reverse(rows);
        return rows;
    }

    /** The signed-in member's profile, or member `id`'s as the signed-in member sees it. */
    Object profile(Request r) throws ApiError {
        Store.Member me = r.member();
        String id = r.param("id");
        Store.Member m = id == null || id.isEmpty() ? me : member(id);
        return map("info", map("id", m.id, "nickname", m.nickname, "photo", m.photo, "remark", m.remark,
                        "background", m.background, "birth", m.birth, "sex", m.sex, "inviteCode", m.inviteCode,
                        "identityLabels", labels(store.identityLabels, m.identityLabel, "identityLabel"),
                        "socialLabels", labels(store.socialLabels, m.socialLabel, "socialLabel")),
                "followStatus", followStatus(me.id, m.id), "followCount", count(true, m.id),
                "fansCount", count(false, m.id), "approvalCount", likesReceived(m.id),
                "memberCount", invitedBy(m.id).size(), "roles", roles(m.id));
    }

    private Map<String, Object> userRow(Store.Member viewer, Store.Member m) {
        return map("info", map("memberId", m.id, "memberNickname", m.nickname, "memberPhoto", m.photo,
                "remark", m.remark, "followStatus", followStatus(viewer.id, m.id)), "roles", roles(m.id));
    }

    /** Whom member viewMemberId (else the signed-in one) follows, newest first. */
    Object following(Request r) throws ApiError {
        Store.Member me = r.member();
        String id = r.param("viewMemberId");
        Store.Member of = id == null || id.isEmpty() ? me : member(id);
        List<Object> rows = new ArrayList<>();
        for (Store.Follow f : store.follows) {
            if (f.type == 0 && f.memberId.equals(of.id)) {
                rows.add(0, userRow(me, store.members.get(f.followId)));
            }
        }
        return r.page(rows);
    }

    Object invited(Request r) throws ApiError {
        Store.Member me = r.member();
        List<Object> rows = new ArrayList<>();
        for (Store.Member m : invitedBy(me.id)) {
            rows.add(userRow(me, m));
        }
        return r.page(rows);
    }

    /** type 0: members whose nickname holds the words; type 3: posts whose text holds them. */
    Object search(Request r) throws ApiError {
        Store.Member me = r.member();
        String content = r.need("content");
        if (r.intParam("type", 0) == 3) {
            List<Object> posts = new ArrayList<>();
            for (Store.Post p : store.posts) {
                if (!p.article && p.status == 0 && p.content.contains(content)) {
                    posts.add(0, postRow(me, p));
                }
            }
            return r.page(posts);
        }
        List<Object> rows = new ArrayList<>();
        for (Store.Member m : store.members.values()) {
            if (m != me && m.nickname.contains(content)) {
                rows.add(userRow(me, m));
            }
        }
        return r.page(rows);
    }

    /** Real-name check: a name and an 18-character ID number whose check digit is right. */
    private Store.PetKind kind(String id) {
        for (Store.PetKind k : store.petKinds) {
            if (k.id.equals(id)) {
                return k;
            }
        }
        return null;
    }

    private Store.PetWeight weight(String id) {
        for (Store.PetWeight w : store.petWeights) {
            if (w.id.equals(id)) {
                return w;
            }
        }
        return null;
    }

    private Store.Pet pet(String id) throws ApiError {
        for (Store.Pet p : store.pets) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        throw ApiError.bad("宠物不存在");
    }

    private Store.Pet myPet(Request r, String id) throws ApiError {
        Store.Pet p = pet(id);
        if (!p.memberId.equals(r.member().id)) {
            throw ApiError.bad("宠物不存在");
        }
        return p;
    }

    Map<String, Object> petRow(Store.Pet p) {
        for (Store.Order o : store.orders) {
            if ("card".equals(o.kind) && o.payStatus == 1 && p.id.equals(o.petId) && p.cardStatus == 0) {
                issueCard(p); // a paid card order gives its pet the card, as the payment notice would
            }
        }
        Store.PetKind k = kind(p.kindId);
        Store.PetWeight w = p.weightId == null ? null : weight(p.weightId);
        Map<String, Object> row = map("id", p.id, "memberId", p.memberId, "name", p.name, "photo", p.photo,
                "sex", p.sex, "birth", p.birth, "studbook", p.studbook, "neutering", p.neutering, "kindId", p.kindId,
                "kindType", k == null ? null : k.type, "kindBreed", k == null ? null : k.breed,
                "cardStatus", p.cardStatus, "idCard", p.idCard, "weightId", p.weightId, "createTime", p.createTime);
        if (w != null) {
            row.putAll(map("weight", w.weight, "weightType", w.weightType, "startWeight", w.startWeight,
                    "endWeight", w.endWeight));
        }
        return row;
    }

    /** The pets of memberId, else of the signed-in member. */
    Object pets(Request r) throws ApiError {
        String id = r.param("memberId");
        Store.Member of = id == null || id.isEmpty() ? r.member() : member(id);
        List<Object> rows = new ArrayList<>();
        for (Store.Pet p : store.pets) {
            if (p.memberId.equals(of.id)) {
                rows.add(petRow(p));
            }
        }
        return rows;
    }

    Object addPet(Request r) throws ApiError {
        Store.Pet p = new Store.Pet();
        p.memberId = r.member().id;
        p.name = r.need("name");
        p.birth = r.need("birth");
        p.photo = r.need("photo");
        p.kindId = r.need("kindId");
        if (kind(p.kindId) == null) {
            throw ApiError.bad("请选择宠物品种");
        }
        p.sex = r.intParam("sex", 0);
        p.studbook = r.intParam("studbook", 0);
        p.neutering = r.intParam("neutering", 0);
        p.id = store.nextId();
        p.createTime = Store.now();
        store.pets.add(p);
        return map("id", p.id);
    }

    /** Sets each pet field the body names; those the ID card fixes stay once it exists. */
    Object updatePet(Request r) throws ApiError {
        Store.Pet p = myPet(r, r.need("id"));
        for (Map.Entry<String, JsonElement> e : r.json().entrySet()) {
            String key = e.getKey(), value = r.param(key);
            if (key.equals("id")) {
                continue;
            } else if (!PET_FIELDS.contains(key)) {
                throw ApiError.bad("不能修改 " + key);
            } else if (p.cardStatus == 1 && CARD_FIELDS.contains(key)) {
                throw ApiError.bad("宠物ID已生成，不能修改");
            } else if (key.equals("kindId") && kind(value) == null || key.equals("weightId") && weight(value) == null
                    || key.equals("name") && (value == null || value.trim().isEmpty())) {
                throw ApiError.bad("参数错误 " + key);
            }
            try {
                java.lang.reflect.Field f = Store.Pet.class.getField(key);
                f.set(p, BackendServer.GSON.fromJson(e.getValue(), f.getType()));
            } catch (ReflectiveOperationException ex) {
                throw ApiError.bad("不能修改 " + key);
            }
        }
        return null;
    }

    Object deletePet(Request r) throws ApiError {
        store.pets.remove(myPet(r, r.need("id")));
        return null;
    }

    /** The breeds (of type D or C when given), grouped by initial in letter order. */
    Object kinds(Request r) {
        String type = r.param("type");
        Map<String, List<Object>> groups = new TreeMap<>();
        for (Store.PetKind k : store.petKinds) {
            if (type == null || type.equals(k.type)) {
                groups.computeIfAbsent(k.initials, i -> new ArrayList<>()).add(map("id", k.id, "breed", k.breed));
            }
        }
        List<Object> rows = new ArrayList<>();
        groups.forEach((initials, kinds) -> rows.add(map("initials", initials, "kinds", kinds)));
        return rows;
    }

    Object searchKinds(Request r) throws ApiError {
        String type = r.param("type"), content = r.need("content");
        List<Object> rows = new ArrayList<>();
        for (Store.PetKind k : store.petKinds) {
            if ((type == null || type.equals(k.type)) && k.breed.contains(content)) {
                rows.add(map("id", k.id, "breed", k.breed));
            }
        }
        return rows;
    }

    private void issueCard(Store.Pet p) {
        p.cardStatus = 1;
        p.idCard = "XT" + p.id + Store.random("0123456789", 8);
    }

    /** Gives the pet its ID card when the member is verified and holds a membership (else a card order is paid). */
    Object idCard(Request r) throws ApiError {
        Store.Member me = r.member();
        Store.Pet p = myPet(r, r.need("id"));
        if (p.cardStatus == 1) {
            throw ApiError.bad("宠物ID已生成");
        } else if (!store.realNames.containsKey(me.id)) {
            throw ApiError.bad("请先实名认证");
        }
        if (memberships(me.id).isEmpty()) {
            throw ApiError.bad("请先支付宠物ID订单");
        }
        issueCard(p);
        return null;
    }

    /** Multipart parts named "files" are kept and their URLs (GET files/<name>) returned in order. */
    Object upload(Request r) throws ApiError {
        r.member();
        int at = r.contentType.indexOf("boundary=");
        if (at < 0) {
            throw ApiError.bad("缺少文件");
        }
        byte[] boundary = ("--" + r.contentType.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.UTF_8);
        byte[] gap = "\r\n\r\n".getBytes(StandardCharsets.UTF_8);
        List<String> urls = new ArrayList<>();
        for (int start = indexOf(r.body, boundary, 0); start >= 0; ) {
            int next = indexOf(r.body, boundary, start + boundary.length);
            int data = indexOf(r.body, gap, start);
            if (next < 0 || data < 0 || data > next) {
                break;
            }
            String head = new String(r.body, start, data - start, StandardCharsets.UTF_8);
            if (head.contains("name=\"files\"")) {
                String file = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                String name = store.nextId() + (file.contains(".") ? file.substring(file.lastIndexOf('.')) : "");
                store.files.put(name, Arrays.copyOfRange(r.body, data + gap.length, next - 2));
                urls.add(server.baseUrl() + "files/" + name);
            }
            start = next;
        }
        if (urls.isEmpty()) {
            throw ApiError.bad("缺少文件");
        }
        return urls;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** GET files/<name>: an uploaded file as it came. */
    void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().replaceFirst("^/files/", "");
        byte[] data;
        synchronized (store) {
            data = store.files.get(name);
        }
        String type = URLConnection.guessContentTypeFromName(name);
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(data == null ? 404 : 200, data == null ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (data != null) {
                os.write(data);
            }
        }
    }

    // Posts and collections as the Mine tab lists them (posts, likes and comments are Home's and Messages' routes).

    /** A post as the lists show it to the viewer (Home.info), with its author's badges. */
    Map<String, Object> postRow(Store.Member viewer, Store.Post p) {
        return map("info", Home.info(store, p, viewer), "roles", roles(p.memberId));
    }

    /** Posts of the member (memberId, else the signed-in one) or of the pet (petId); newest first. */
    Object posts(Request r, String by) throws ApiError {
        Store.Member me = r.member();
        String id = r.param(by);
        String of = by.equals("memberId") && (id == null || id.isEmpty()) ? me.id : r.need(by);
        List<Object> rows = new ArrayList<>();
        for (Store.Post p : store.posts) {
            if (!p.article && of.equals(by.equals("memberId") ? p.memberId : p.petId)
                    && (p.status == 0 || p.memberId.equals(me.id))) {
                rows.add(0, postRow(me, p));
            }
        }
        return r.page(rows);
    }

    Object collectionCount(Request r) throws ApiError {
        Store.Member me = r.member();
        int[] counts = new int[2];
        for (Store.Star c : store.stars) {
            Store.Post p = store.post(c.informationId);
            if (c.memberId.equals(me.id) && p != null) {
                counts[p.article ? 1 : 0]++;
            }
        }
        return map("dynamicCount", counts[0], "informationCount", counts[1]);
    }

    /** The signed-in member's collected posts (type 0) or articles (type 1), newest first. */
    Object collected(Request r) throws ApiError {
        Store.Member me = r.member();
        boolean articles = r.intParam("type", 0) == 1;
        List<Object> rows = new ArrayList<>();
        for (Store.Star c : store.stars) {
            Store.Post p = store.post(c.informationId);
            if (c.memberId.equals(me.id) && p != null && p.article == articles) {
                rows.add(0, postRow(me, p));
            }
        }
        return r.page(rows);
    }

    /** How many likes others gave the member's posts and comments. */
    private int likesReceived(String memberId) {
        int n = 0;
        for (Store.Approval a : store.approvals) {
            String owner = null;
            if (a.type == 0) {
                Store.Post p = store.post(a.informationId);
                owner = p == null ? null : p.memberId;
            } else {
                for (Store.Comment c : store.comments) {
                    owner = c.id.equals(a.commentId) ? c.memberId : owner;
                }
            }
            n += memberId.equals(owner) && !a.memberId.equals(memberId) ? 1 : 0;
        }
        return n;
    }
}
