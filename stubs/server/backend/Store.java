/* Backend stand-in: the in-memory data (members, sessions, SMS codes, reports, blocks). Public so tests can
 * read it; handlers change it under the store's lock. */
package backend;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

    public static class Member {
        public String id, phone, nickname, photo = "", remark = "", background = "";
        public String inviteCode, inviterId, imToken, openid;
        /** Comma-joined label ids, empty until chosen. */
        public String identityLabel = "", socialLabel = "";
        public String createTime;
        /** 1 man, 2 woman; 0 unset. */
        public int sex;
        public String birth;
        /** Comments on the member's posts: 1 open, 0 closed. */
        public int commentStatus = 1;
    }

    public static class Report {
        public String id, memberId, reportId, reportType, reportUrl, content, images, brief, createTime;
        public int type;
    }

    public static class Block {
        public String id, memberId, blacklistMemberId, createTime;
    }

    static final SecureRandom RANDOM = new SecureRandom();

    /** Members by id, in joining order. */
    public final Map<String, Member> members = new LinkedHashMap<>();
    /** Session token → member id. */
    public final Map<String, String> tokens = new HashMap<>();
    /** Phone → the last SMS code sent to it. */
    public final Map<String, String> smsCodes = new HashMap<>();
    public final List<Report> reports = new ArrayList<>();
    public final List<Block> blocks = new ArrayList<>();
    private long seq;

    Store() {
        Member m = addMember("13000000000", "小助手");
        System.out.println("Member 小助手 (phone " + m.phone + ") has invite code " + m.inviteCode);
    }

    public synchronized String nextId() {
        return String.valueOf(++seq);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A random string of n characters from the given alphabet. */
    public static String random(String alphabet, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    public Member byPhone(String phone) {
        for (Member m : members.values()) {
            if (m.phone.equals(phone)) {
                return m;
            }
        }
        return null;
    }

    public Member byInviteCode(String code) {
        for (Member m : members.values()) {
            if (m.inviteCode.equalsIgnoreCase(code)) {
                return m;
            }
        }
        return null;
    }

    public Member addMember(String phone, String nickname) {
        Member m = new Member();
        m.id = nextId();
        m.phone = phone;
        m.nickname = nickname;
        do {
            m.inviteCode = random("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 8);
        } while (byInviteCode(m.inviteCode) != null);
        // The IM connection takes the user id from the part before '@'.
        m.imToken = m.id + "@" + random("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789", 32);
        m.createTime = now();
        members.put(m.id, m);
        return m;
    }

    /** Issues a new session token for the member. */
    public String login(Member m) {
        String token = random("0123456789abcdef", 32);
        tokens.put(token, m.id);
        return token;
    }

    // Mine tab: pets and their kinds, pet-ID cards, real names, uploads (Mine.java); stars (collections) and the
    // Post fields below are declared the same by the home routes' branch: keep one of each.

    /** A member's pet; the orders and insurance routes read id, memberId, name and photo. */
    public static class Pet {
        public String id, memberId, name, photo = "", kindId, createTime;
        /** 1 when the pet has its ID card. */
        public int cardStatus;
        /** sex 0 male, 1 female; studbook and neutering 1 yes. */
        public int sex, studbook, neutering;
        public String birth, weightId, idCard;
    }

    /** A breed; type D dogs, C cats; initials is the letter it is listed under. */
    public static class PetKind {
        public String id, breed, type, initials;
    }

    /** weightType 0 up to weight, 1 from startWeight to endWeight, 2 over weight (kg). */
    public static class PetWeight {
        public String id, intervalWeight;
        public int weight, weightType, startWeight, endWeight;
    }

    public final List<Pet> pets = new ArrayList<>();
    public final List<PetKind> petKinds = new ArrayList<>();
    public final List<PetWeight> petWeights = new ArrayList<>();
    /** Member id → the real name verified for it. */
    public final Map<String, String> realNames = new HashMap<>();
    /** While true the Android app is under store review and hides its wallet entry. */
    public boolean checkStatus;
    /** Uploaded files by name, served back at files/<name>. */
    public final Map<String, byte[]> files = new HashMap<>();

    /** Whether memberId follows member followId. */
    public boolean follows(String memberId, String followId) {
        for (Follow f : follows) {
            if (f.type == 0 && f.memberId.equals(memberId) && f.followId.equals(followId)) {
                return true;
            }
        }
        return false;
    }

    /** A post ("information"): type 0 text, 1 images (comma-joined), 2 video with a cover; an article (title,
     * summary) when article is set. label: comma-joined label ids of the post channel informationGroup. */
    public static class Post {
        public String id, memberId, content = "", images = "", cover = "", createTime;
        public int type = 1;
        public String video = "", title = "", summary = "", label = "", informationGroup = "", petId, petKind;
        /** pv: times opened; status 1 while under review (posts here are shown at once: 0). */
        public int pv, share, status;
        public boolean article;
    }

    /** A comment on a post (pid, tid null), or a reply: pid the comment replied to, tid the thread's first comment. */
    public static class Comment {
        public String id, memberId, informationId, pid, tid, content, createTime;
    }

    /** A like: type 0 on a post (informationId), 1 on a comment (commentId). */
    public static class Approval {
        public String id, memberId, informationId, commentId, createTime;
        public int type;
    }

    /** memberId follows followId (type 0: a member, 1: a post channel). */
    public static class Follow {
        public String id, memberId, followId, createTime;
        public int type;
    }

    /** What a member has read of one notice type (1 likes, 2 comments, 3 new fans): every record with an id up
     * to readId; listFrom is readId as it was when the member's current unread listing began. */
    public static class Notice {
        public String memberId;
        public int type;
        public long readId, listFrom;
    }

    public final List<Post> posts = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Approval> approvals = new ArrayList<>();
    public final List<Follow> follows = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();

    /** The last id handed out. */
    public synchronized long lastId() {
        return seq;
    }

    // Start, login, main screen, posting (Start.java).

    /** An identity or social label a member chooses, or a post label. */
    public static class Label {
        public String id, name, color;
    }

    /** A post channel (information group) of a type, with its labels. */
    public static class InfoGroup {
        public String id, name;
        public int type;
        public final List<Label> labels = new ArrayList<>();
    }

    /** A stored app rule of a type (2 version update, 3 pet-ID popup); status 0 means on. */
    public static class RuleConfig {
        public String id, name;
        public int type, status;
        public Map<String, Object> rule = new LinkedHashMap<>();
    }

    public final List<Label> identityLabels = new ArrayList<>();
    public final List<Label> socialLabels = new ArrayList<>();
    public final List<InfoGroup> infoGroups = new ArrayList<>();
    public final List<RuleConfig> ruleConfigs = new ArrayList<>();
    /** WeChat sign-in code → the WeChat user's openid it names. */
    public final Map<String, String> wechatOpenids = new HashMap<>();

    public Label label(List<Label> list, String name, String color) {
        Label l = new Label();
        l.id = nextId();
        l.name = name;
        l.color = color;
        list.add(l);
        return l;
    }

    public Member byOpenid(String openid) {
        for (Member m : members.values()) {
            if (openid.equals(m.openid)) {
                return m;
            }
        }
        return null;
    }

    // Orders, insurance, addresses and the wallet (Orders.java, Wallet.java).

    /**
     * kind "role" (a membership of the given type; 2 宠它会员), "card" (a pet's ID card) or "insurance";
     * price in fen; payStatus 0 closed, 1 paid, 2 unpaid. Only a test marks an order paid (markPaid).
     */
    public static class Order {
        public String id, memberId, kind, petId, packageId, createTime, payTime, validityPeriod;
        public int type, payStatus = 2;
        public long price;
        /** Insurance: the policy holder as it stood when the order was placed. */
        public PolicyHolder holder;
        /** Insurance: the gift's shipment, once sent. */
        public String shipName, shipCode;
    }

    /** listPrice is the price without the package's discount, 0 when it has none (fen). */
    public static class InsurancePackage {
        public String id, brief;
        public long price, listPrice;
    }

    public static class PolicyHolder {
        public String realName, idCard, phone, email, homeAddress;
    }

    /** A delivery address; top 1 marks the default one. */
    public static class Address {
        public String id, memberId, name, phone, details;
        public int top;
    }

    /**
     * A withdrawal (type 2, to Alipay); price and its fee (rate) in fen; extractStatus -1 awaiting
     * its SMS code, 0 failed, 1 in progress, 2 remitted.
     */
    public static class Withdrawal {
        public String id, memberId, accountId, createTime, remitTime;
        public long price, rate;
        public int type = 2, extractStatus = -1;
    }

    /** An Alipay account bound for withdrawals. */
    public static class AliAccount {
        public String id, nickname;
    }

    public static class Help {
        public String id, memberId, content, createTime;
    }

    public final List<Order> orders = new ArrayList<>();
    public final List<InsurancePackage> insurancePackages = new ArrayList<>();
    /** Member id → the policy holder it last gave. */
    public final Map<String, PolicyHolder> policyHolders = new HashMap<>();
    public final List<Address> addresses = new ArrayList<>();
    public final List<Withdrawal> withdrawals = new ArrayList<>();
    /** Member id → its bound Alipay account; binding takes Alipay's sign-in, which is refused here. */
    public final Map<String, AliAccount> aliAccounts = new HashMap<>();
    public final List<Help> helps = new ArrayList<>();

    public Order addOrder(String memberId, String kind, int type, long price) {
        Order o = new Order();
        o.id = nextId();
        o.memberId = memberId;
        o.kind = kind;
        o.type = type;
        o.price = price;
        o.createTime = now();
        o.validityPeriod = "card".equals(kind) ? "永久有效" : "1年";
        orders.add(o);
        return o;
    }

    /** Marks an unpaid order paid, as the payment service's notice would; only tests call it. */
    public void markPaid(String orderId) {
        for (Order o : orders) {
            if (o.id.equals(orderId) && o.payStatus == 2) {
                o.payStatus = 1;
                o.payTime = now();
            }
        }
    }

    // Home feeds, post detail, comments, videos, nearby (Home.java).

    /** memberId starred (collected) the post informationId. */
    public static class Star {
        public String id, memberId, informationId, createTime;
    }

    /** A banner at a place of the app (5: the home page); jumpType 0 none, 1 browser, 2 in-app page. */
    public static class Ad {
        public String id, place, imgSrc, url = "";
        public int jumpType;
    }

    /** A member's last place on the nearby map; type 0 out walking, 1 at home. */
    public static class Spot {
        public String id, memberId;
        public double longitude, latitude;
        public int type;
    }

    public final List<Star> stars = new ArrayList<>();
    public final List<Ad> ads = new ArrayList<>();
    /** Member id → spot. */
    public final Map<String, Spot> spots = new HashMap<>();

    public Post post(String id) {
        for (Post p : posts) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** Stores a new post by the author (id and time given here); it shows at once. */
    public Post addPost(Member author, Post p) {
        p.id = nextId();
        p.memberId = author.id;
        p.createTime = now();
        posts.add(p);
        return p;
    }

    public InfoGroup infoGroup(String id) {
        for (InfoGroup g : infoGroups) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    // Settings and account (Settings.java).

    /** Member id → the ID-card number verified with its real name. */
    public final Map<String, String> idCards = new HashMap<>();
    /** Members whose current phone was just confirmed by SMS: each may change it once. */
    public final List<String> phoneChecked = new ArrayList<>();
}
