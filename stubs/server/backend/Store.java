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
        Member m = addMember("10000000000", "小助手");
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

    /** A post ("information"): type 1 images (comma-joined), 2 video with a cover. */
    public static class Post {
        public String id, memberId, content = "", images = "", cover = "", createTime;
        public int type = 1;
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

    /** memberId follows followId (type 0: a member). */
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
}
