/* Backend stand-in: the messages tab's paths: unread counts, likes and comments received, new fans, read marks;
 * and the likes (of a post or a comment), comments (on a post or a reply) and follows they come from. */
package backend;

import static backend.Members.map;

import java.util.ArrayList;
import java.util.List;

final class Messages {

    /** Notice types, as the read mark names them. */
    static final int LIKES = 1, COMMENTS = 2, FANS = 3;

    private final Store store;

    Messages(BackendServer s) {
        store = s.store;
        s.route("GET", "notice/cp-notice/not/read", this::unread);
        s.route("GET", "member/cp-member-follow/group/index", this::unreadFans);
        s.route("PUT", "notice/cp-notice/read/status", this::markRead);
        s.route("GET", "member/cp-approval/index", this::likes);
        s.route("GET", "member/cp-comment/index/notice", this::comments);
        s.route("GET", "member/cp-member-follow/fans/index", this::fans);
        s.route("PUT", "member/cp-approval/update", this::like);
        s.route("POST", "member/cp-comment/add", this::addComment);
        s.route("PUT", "member/cp-member-follow/add", this::follow);
    }

    static long num(String id) {
        return Long.parseLong(id);
    }

    Store.Post post(String id) {
        for (Store.Post p : store.posts) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** The post, or an empty one when it is gone. */
    Store.Post postOrEmpty(String id) {
        Store.Post p = post(id);
        return p == null ? new Store.Post() : p;
    }

    Store.Comment comment(String id) {
        for (Store.Comment c : store.comments) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    Store.Approval approval(String memberId, int type, String target) {
        for (Store.Approval a : store.approvals) {
            if (a.memberId.equals(memberId) && a.type == type && target.equals(type == 0 ? a.informationId : a.commentId)) {
                return a;
            }
        }
        return null;
    }

    Store.Follow following(String memberId, String followId, int type) {
        for (Store.Follow f : store.follows) {
            if (f.memberId.equals(memberId) && f.followId.equals(followId) && f.type == type) {
                return f;
            }
        }
        return null;
    }

    /** The author of the liked post or comment. */
    String owner(Store.Approval a) {
        if (a.type == 0) {
            Store.Post p = post(a.informationId);
            return p == null ? null : p.memberId;
        }
        Store.Comment c = comment(a.commentId);
        return c == null ? null : c.memberId;
    }

    /** Whom a comment is for: the post's author, or for a reply the replied comment's author. */
    String owner(Store.Comment c) {
        if (c.pid == null) {
            Store.Post p = post(c.informationId);
            return p == null ? null : p.memberId;
        }
        Store.Comment parent = comment(c.pid);
        return parent == null ? null : parent.memberId;
    }

    /** Likes others gave the member's posts and comments after id `after`, newest first. */
    List<Store.Approval> likesTo(String me, long after) {
        List<Store.Approval> out = new ArrayList<>();
        for (Store.Approval a : store.approvals) {
            if (num(a.id) > after && !a.memberId.equals(me) && me.equals(owner(a))) {
                out.add(0, a);
            }
        }
        return out;
    }

    List<Store.Comment> commentsTo(String me, long after) {
        List<Store.Comment> out = new ArrayList<>();
        for (Store.Comment c : store.comments) {
            if (num(c.id) > after && !c.memberId.equals(me) && me.equals(owner(c))) {
                out.add(0, c);
            }
        }
        return out;
    }

    List<Store.Follow> fansOf(String me, long after) {
        List<Store.Follow> out = new ArrayList<>();
        for (Store.Follow f : store.follows) {
            if (num(f.id) > after && f.type == 0 && f.followId.equals(me)) {
                out.add(0, f);
            }
        }
        return out;
    }

    Store.Notice notice(Store.Member me, int type) {
        for (Store.Notice n : store.notices) {
            if (n.memberId.equals(me.id) && n.type == type) {
                return n;
            }
        }
        Store.Notice n = new Store.Notice();
        n.memberId = me.id;
        n.type = type;
        store.notices.add(n);
        return n;
    }

    /** With condition=noRead, the records after what was read when the listing began (page 1 begins it), so
     * that marking read after page 1 leaves the later pages in place; otherwise all. */
    long after(Request r, Store.Member me, int type) throws ApiError {
        if (!"noRead".equals(r.param("condition"))) {
            return 0;
        }
        Store.Notice n = notice(me, type);
        if (r.intParam("start", 1) <= 1) {
            n.listFrom = n.readId;
        }
        return n.listFrom;
    }

    /** A list row: the member's role icons come with memberships, which this stand-in doesn't keep. */
    static Object row(Object info) {
        return map("info", info, "roles", new ArrayList<>());
    }

    Object unread(Request r) throws ApiError {
        Store.Member me = r.member();
        return map("approval", likesTo(me.id, notice(me, LIKES).readId).size(),
                "comment", commentsTo(me.id, notice(me, COMMENTS).readId).size());
    }

    Object unreadFans(Request r) throws ApiError {
        Store.Member me = r.member();
        return map("fans", fansOf(me.id, notice(me, FANS).readId).size());
    }

    Object markRead(Request r) throws ApiError {
        Store.Member me = r.member();
        int type = r.intParam("type", 0);
        if (type < LIKES || type > FANS) {
            throw ApiError.bad("参数错误 type");
        }
        notice(me, type).readId = store.lastId();
        return null;
    }

    Object likes(Request r) throws ApiError {
        Store.Member me = r.member();
        List<Object> rows = new ArrayList<>();
        for (Store.Approval a : r.page(likesTo(me.id, after(r, me, LIKES)))) {
            Store.Member m = store.members.get(a.memberId);
            Store.Comment c = a.type == 0 ? null : comment(a.commentId);
            Store.Post p = postOrEmpty(c == null ? a.informationId : c.informationId);
            rows.add(row(map("id", a.id, "type", a.type, "memberId", m.id, "memberNickname", m.nickname,
                    "memberPhoto", m.photo, "createTime", a.createTime, "commentContent", c == null ? null : c.content,
                    "informationId", p.id, "informationType", p.type, "informationImages", p.images,
                    "informationCover", p.cover)));
        }
        return rows;
    }

    Object comments(Request r) throws ApiError {
        Store.Member me = r.member();
        List<Object> rows = new ArrayList<>();
        for (Store.Comment c : r.page(commentsTo(me.id, after(r, me, COMMENTS)))) {
            Store.Member m = store.members.get(c.memberId);
            Store.Comment parent = c.pid == null ? null : comment(c.pid);
            Store.Post p = postOrEmpty(c.informationId);
            rows.add(row(map("id", c.id, "pid", c.pid, "tid", c.tid, "content", c.content,
                    "bindContent", parent == null ? null : parent.content, "memberId", m.id,
                    "memberNickname", m.nickname, "memberPhoto", m.photo, "createTime", c.createTime,
                    "informationId", c.informationId, "informationType", p.type, "informationImages", p.images,
                    "informationCover", p.cover, "approvalStatus", approval(me.id, 1, c.id) == null ? 0 : 1)));
        }
        return rows;
    }

    /** The fans of member viewMemberId, else the signed-in member's; followStatus as member lists give it: 2 when the
     * viewer does not follow the fan, 1 when both follow each other, 0 when only the viewer follows. */
    Object fans(Request r) throws ApiError {
        Store.Member me = r.member();
        String view = r.param("viewMemberId");
        Store.Member of = view == null || view.isEmpty() ? me : store.members.get(view);
        if (of == null) {
            throw ApiError.bad("用户不存在");
        }
        List<Object> rows = new ArrayList<>();
        for (Store.Follow f : r.page(fansOf(of.id, of == me ? after(r, me, FANS) : 0))) {
            Store.Member m = store.members.get(f.memberId);
            rows.add(row(map("memberId", m.id, "memberNickname", m.nickname, "memberPhoto", m.photo,
                    "remark", m.remark, "createTime", f.createTime, "followStatus", following(me.id, m.id, 0) == null
                            ? 2 : following(m.id, me.id, 0) != null ? 1 : 0)));
        }
        return rows;
    }

    /** Likes or unlikes a post {informationId, type 0} or a comment {commentId, type 1}: {status 1/0, approval count}. */
    Object like(Request r) throws ApiError {
        Store.Member me = r.member();
        int type = r.intParam("type", 0) == 0 ? 0 : 1;
        String target = r.need(type == 0 ? "informationId" : "commentId");
        if (type == 0 ? post(target) == null : comment(target) == null) {
            throw ApiError.bad(type == 0 ? "动态不存在" : "评论不存在");
        }
        int count = 0;
        for (Store.Approval a : store.approvals) {
            if (a.type == type && target.equals(type == 0 ? a.informationId : a.commentId)) {
                count++;
            }
        }
        Store.Approval a = approval(me.id, type, target);
        if (a != null) {
            store.approvals.remove(a);
            return map("status", 0, "approval", count - 1);
        }
        a = new Store.Approval();
        a.id = store.nextId();
        a.memberId = me.id;
        a.type = type;
        if (type == 0) {
            a.informationId = target;
        } else {
            a.commentId = target;
        }
        a.createTime = Store.now();
        store.approvals.add(a);
        return map("status", 1, "approval", count + 1);
    }

    /** A comment on a post {informationId, content}, or a reply {pid, content}: a reply's thread (tid) and post
     * come from the comment replied to. */
    Object addComment(Request r) throws ApiError {
        Store.Member me = r.member();
        Store.Comment c = new Store.Comment();
        c.content = r.param("content");
        if (c.content == null || c.content.trim().isEmpty()) {
            throw ApiError.bad("请输入评论内容");
        }
        String pid = r.param("pid");
        if (pid != null && !pid.isEmpty()) {
            Store.Comment parent = comment(pid);
            if (parent == null) {
                throw ApiError.bad("评论不存在");
            }
            c.pid = pid;
            c.tid = parent.tid == null ? parent.id : parent.tid;
            c.informationId = parent.informationId;
        } else {
            c.informationId = r.need("informationId");
        }
        if (post(c.informationId) == null) {
            throw ApiError.bad("动态不存在");
        }
        c.id = store.nextId();
        c.memberId = me.id;
        c.createTime = Store.now();
        store.comments.add(c);
        return null;
    }

    /** Follows or unfollows {followId, type 0 a member} or {informationGroup, type 1 a topic group}: status 0 no
     * longer following, 1 following, 2 both ways. */
    Object follow(Request r) throws ApiError {
        Store.Member me = r.member();
        int type = r.intParam("type", 0);
        String id = r.need(type == 1 ? "informationGroup" : "followId");
        if (type == 0 && (!store.members.containsKey(id) || id.equals(me.id)) || type == 1 && store.infoGroup(id) == null) {
            throw ApiError.bad(type == 1 ? "话题不存在" : "用户不存在");
        }
        Store.Follow f = following(me.id, id, type);
        if (f != null) {
            store.follows.remove(f);
            return map("status", 0);
        }
        f = new Store.Follow();
        f.id = store.nextId();
        f.memberId = me.id;
        f.followId = id;
        f.type = type;
        f.createTime = Store.now();
        store.follows.add(f);
        return map("status", type == 0 && following(id, me.id, 0) != null ? 2 : 1);
    }
}
