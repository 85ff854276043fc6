/* Backend stand-in: the home tab's paths: the feeds, topic groups and their feeds, a post's detail, its comments
 * and replies, stars, deleting posts and comments, the full-screen video list, publishing a post, banners and the
 * members nearby. Likes, adding a comment and follows are Messages' paths. */
package backend;

import static backend.Members.map;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Home {

    private final Store store;

    Home(BackendServer s) {
        store = s.store;
        s.route("GET", "information/cp-information/home", this::home);
        s.route("GET", "information/cp-information/home/group", this::groupFeed);
        s.route("GET", "information/cp-information/info", this::detail);
        s.route("GET", "information/cp-information/video/index", this::videos);
        s.route("POST", "information/cp-information/add", this::add);
        s.route("DELETE", "information/cp-information/status", this::delete);
        s.route("GET", "information/cp-information-group/index", this::groups);
        s.route("GET", "information/cp-information-group/info", this::groupInfo);
        s.route("GET", "member/cp-comment/index", this::comments);
        s.route("GET", "member/cp-comment/info", this::replies);
        s.route("DELETE", "member/cp-comment/status", this::deleteComment);
        s.route("PUT", "member/cp-collection/add", this::star);
        s.route("GET", "setting/cp-advertisement/index", this::ads);
        s.route("GET", "area/cp-nearby-pet/index", this::nearby);
        s.route("PUT", "area/cp-nearby-pet/update", this::moveSpot);
    }

    static boolean follows(Store s, String memberId, String followId, int type) {
        for (Store.Follow f : s.follows) {
            if (f.memberId.equals(memberId) && f.followId.equals(followId) && f.type == type) {
                return true;
            }
        }
        return false;
    }

    /** Likes of a post (type 0) or a comment (type 1); with a member, only that member's (0 or 1). */
    static int likes(Store s, int type, String target, Store.Member by) {
        int n = 0;
        for (Store.Approval a : s.approvals) {
            if (a.type == type && target.equals(type == 0 ? a.informationId : a.commentId)
                    && (by == null || a.memberId.equals(by.id))) {
                n++;
            }
        }
        return n;
    }

    static int stars(Store s, String postId, Store.Member by) {
        int n = 0;
        for (Store.Star st : s.stars) {
            if (st.informationId.equals(postId) && (by == null || st.memberId.equals(by.id))) {
                n++;
            }
        }
        return n;
    }

    static int commentCount(Store s, String postId) {
        int n = 0;
        for (Store.Comment c : s.comments) {
            n += postId.equals(c.informationId) ? 1 : 0;
        }
        return n;
    }

    /** The names of the post's labels, space-joined. */
    static String labelName(Store s, Store.Post p) {
        Store.InfoGroup g = s.infoGroup(p.informationGroup);
        StringBuilder sb = new StringBuilder();
        for (String id : p.label.split(",")) {
            for (Store.Label l : g == null ? new ArrayList<Store.Label>() : g.labels) {
                if (l.id.equals(id)) {
                    sb.append(sb.length() > 0 ? " " : "").append(l.name);
                }
            }
        }
        return sb.toString();
    }

    /** A post as feed rows, details and the video list show it, as the member `me` sees it: followStatus 2 when
     * me doesn't follow the author, 1 when it does or is the author; petPhoto: the photo of the pet it names. */
    static Map<String, Object> info(Store s, Store.Post p, Store.Member me) {
        Store.Member m = s.members.get(p.memberId);
        String petPhoto = "";
        for (Store.Pet pet : s.pets) {
            petPhoto = pet.id.equals(p.petId) ? pet.photo : petPhoto;
        }
        int liked = likes(s, 0, p.id, me), starred = stars(s, p.id, me);
        List<String> images = new ArrayList<>();
        for (String i : p.images.split(",")) {
            if (!i.isEmpty()) {
                images.add(i);
            }
        }
        return map("id", p.id, "memberId", m.id, "memberNickname", m.nickname, "memberPhoto", m.photo,
                "petPhoto", petPhoto, "content", p.content, "labelName", labelName(s, p), "title", p.title,
                "summary", p.summary, "cover", p.cover, "video", p.video, "imageList", images, "type", p.type,
                "createTime", p.createTime, "pv", p.pv, "status", p.status, "share", p.share,
                "informationGroup", p.informationGroup, "approval", likes(s, 0, p.id, null), "approvalStatus", liked,
                "comment", commentCount(s, p.id), "collection", stars(s, p.id, null), "collectionStatus", starred,
                "followStatus", m.id.equals(me.id) || follows(s, me.id, m.id, 0) ? 1 : 2);
    }

    List<Object> rows(List<Store.Post> posts, Store.Member me) {
        List<Object> rows = new ArrayList<>();
        for (Store.Post p : posts) {
            rows.add(Messages.row(info(store, p, me)));
        }
        return rows;
    }

    /** Shown posts that pass the test, newest first. */
    List<Store.Post> newest(Predicate<Store.Post> keep) {
        List<Store.Post> out = new ArrayList<>();
        for (Store.Post p : store.posts) {
            if (p.status == 0 && keep.test(p)) {
                out.add(0, p);
            }
        }
        return out;
    }

    Store.Post post(Request r, String name) throws ApiError {
        Store.Post p = store.post(r.need(name));
        if (p == null) {
            throw ApiError.bad("动态不存在");
        }
        return p;
    }

    Store.InfoGroup group(Request r, String name) throws ApiError {
        Store.InfoGroup g = store.infoGroup(r.need(name));
        if (g == null) {
            throw ApiError.bad("话题不存在");
        }
        return g;
    }

    /** type 0 精选: every post; 1 关注: posts of followed members and topic groups; 2 地盘: posts in a topic group. */
    Object home(Request r) throws ApiError {
        Store.Member me = r.member();
        String type = r.param("type");
        return rows(r.page(newest(p -> !p.article && ("1".equals(type)
                ? follows(store, me.id, p.memberId, 0) || follows(store, me.id, p.informationGroup, 1)
                : !"2".equals(type) || !p.informationGroup.isEmpty()))), me);
    }

    /** A topic group's posts or articles; condition 0 hot (likes + comments + views), 1 newest, 2 videos,
     * 3 pictures. */
    Object groupFeed(Request r) throws ApiError {
        Store.Member me = r.member();
        String id = group(r, "groupId").id;
        int condition = r.intParam("condition", 0);
        List<Store.Post> list = newest(p -> p.informationGroup.equals(id)
                && (condition < 2 || p.type == (condition == 2 ? 2 : 1)));
        if (condition == 0) {
            list.sort(Comparator.comparingInt(p -> -(likes(store, 0, p.id, null) + commentCount(store, p.id) + p.pv)));
        }
        return rows(r.page(list), me);
    }

    Object detail(Request r) throws ApiError {
        Store.Member me = r.member();
        Store.Post p = post(r, "id");
        p.pv++;
        Map<String, Object> info = info(store, p, me);
        return map("info", info, "roles", new ArrayList<>(), "collectionStatus", info.get("collectionStatus"),
                "approvalStatus", info.get("approvalStatus"));
    }

    /** Video posts, newest first (location "me": the member's own), the one given by informationId first. */
    Object videos(Request r) throws ApiError {
        Store.Member me = r.member();
        boolean mine = "me".equals(r.param("location"));
        List<Store.Post> list = newest(p -> !p.article && p.type == 2 && (!mine || p.memberId.equals(me.id)));
        String first = r.param("informationId");
        for (Store.Post p : list) {
            if (p.id.equals(first)) {
                list.remove(p);
                list.add(0, p);
                break;
            }
        }
        return rows(r.page(list), me);
    }

    static String text(String s) {
        return s == null ? "" : s.trim();
    }

    /** {content, type 0 text / 1 images / 2 video, images or video (comma-joined URLs), petId, petKind, label
     * (comma-joined label ids), informationGroup (their group)}. */
    Object add(Request r) throws ApiError {
        Store.Member me = r.member();
        Store.Post p = new Store.Post();
        p.content = text(r.param("content"));
        p.type = r.intParam("type", 0);
        p.images = p.type == 1 ? text(r.param("images")) : "";
        p.video = p.type == 2 ? text(r.param("video")) : "";
        if (p.type < 0 || p.type > 2 || p.type == 1 && p.images.isEmpty() || p.type == 2 && p.video.isEmpty()) {
            throw ApiError.bad("参数错误 type");
        }
        if (p.content.isEmpty() && p.type == 0) {
            throw ApiError.bad("请分享些内容哦");
        }
        p.label = text(r.param("label"));
        if (!p.label.isEmpty()) {
            Store.InfoGroup g = group(r, "informationGroup");
            for (String id : p.label.split(",")) {
                if (g.labels.stream().noneMatch(l -> l.id.equals(id))) {
                    throw ApiError.bad("标签不存在");
                }
            }
            p.informationGroup = g.id;
        }
        p.petId = r.param("petId");
        p.petKind = r.param("petKind");
        store.addPost(me, p);
        return null;
    }

    /** The author deletes a post, with its comments, likes and stars. */
    Object delete(Request r) throws ApiError {
        Store.Member me = r.member();
        Store.Post p = post(r, "id");
        if (!p.memberId.equals(me.id)) {
            throw new ApiError(403, "只能删除自己的动态");
        }
        store.posts.remove(p);
        removeComments(c -> p.id.equals(c.informationId));
        store.approvals.removeIf(a -> p.id.equals(a.informationId));
        store.stars.removeIf(st -> st.informationId.equals(p.id));
        return null;
    }

    void removeComments(Predicate<Store.Comment> gone) {
        List<String> ids = new ArrayList<>();
        store.comments.removeIf(c -> gone.test(c) && ids.add(c.id));
        store.approvals.removeIf(a -> a.type == 1 && ids.contains(a.commentId));
    }

    Object groups(Request r) throws ApiError {
        r.member();
        List<Object> rows = new ArrayList<>();
        for (Store.InfoGroup g : store.infoGroups) {
            rows.add(map("id", g.id, "name", g.name, "type", g.type));
        }
        return rows;
    }

    /** A group's header: followers (count), whether the member follows it (followStatus 1/0), its labels. */
    Object groupInfo(Request r) throws ApiError {
        Store.Member me = r.member();
        Store.InfoGroup g = group(r, "id");
        int count = 0;
        for (Store.Follow f : store.follows) {
            count += f.type == 1 && f.followId.equals(g.id) ? 1 : 0;
        }
        List<Object> labels = new ArrayList<>();
        for (Store.Label l : g.labels) {
            labels.add(map("id", l.id, "name", l.name));
        }
        return map("info", map("id", g.id, "name", g.name, "type", g.type), "count", count,
                "followStatus", follows(store, me.id, g.id, 1) ? 1 : 0, "labels", labels);
    }

    /** commentStatus 1: me may delete it (its author, or the post's). */
    Object comment(Store.Comment c, Store.Member me) {
        Store.Member m = store.members.get(c.memberId);
        Store.Post p = store.post(c.informationId);
        int replies = 0;
        Store.Member bound = null;
        for (Store.Comment o : store.comments) {
            replies += c.id.equals(o.tid) ? 1 : 0;
            bound = o.id.equals(c.pid) ? store.members.get(o.memberId) : bound;
        }
        return map("info", map("id", c.id, "memberId", m.id, "nickname", m.nickname, "photo", m.photo,
                "content", c.content, "createTime", c.createTime, "tid", c.tid, "pid", c.pid,
                "bindMemberNickname", bound == null ? null : bound.nickname, "comment", replies,
                "approval", likes(store, 1, c.id, null), "approvalStatus", likes(store, 1, c.id, me),
                "commentStatus", m.id.equals(me.id) || p != null && p.memberId.equals(me.id) ? 1 : 0));
    }

    /** A post's comments (not the replies), newest first. */
    Object comments(Request r) throws ApiError {
        Store.Member me = r.member();
        String id = post(r, "informationId").id;
        List<Object> rows = new ArrayList<>();
        for (Store.Comment c : store.comments) {
            if (id.equals(c.informationId) && c.pid == null) {
                rows.add(0, comment(c, me));
            }
        }
        return r.page(rows);
    }

    /** The replies in the thread of comment tid, oldest first. */
    Object replies(Request r) throws ApiError {
        Store.Member me = r.member();
        String tid = r.need("tid");
        List<Object> rows = new ArrayList<>();
        for (Store.Comment c : store.comments) {
            if (tid.equals(c.tid)) {
                rows.add(comment(c, me));
            }
        }
        return r.page(rows);
    }

    /** The comment's author or the post's deletes it, with its thread when it is a comment. */
    Object deleteComment(Request r) throws ApiError {
        Store.Member me = r.member();
        String id = r.need("id");
        for (Store.Comment c : store.comments) {
            Store.Post p = store.post(c.informationId);
            if (c.id.equals(id) && !c.memberId.equals(me.id) && (p == null || !p.memberId.equals(me.id))) {
                throw new ApiError(403, "只能删除自己的评论");
            } else if (c.id.equals(id)) {
                removeComments(o -> o.id.equals(id) || id.equals(o.tid));
                return null;
            }
        }
        throw ApiError.bad("评论不存在");
    }

    /** Stars or unstars a post: {status 1/0, collection count}. */
    Object star(Request r) throws ApiError {
        Store.Member me = r.member();
        String id = post(r, "informationId").id;
        if (store.stars.removeIf(st -> st.memberId.equals(me.id) && st.informationId.equals(id))) {
            return map("status", 0, "collection", stars(store, id, null));
        }
        Store.Star st = new Store.Star();
        st.id = store.nextId();
        st.memberId = me.id;
        st.informationId = id;
        st.createTime = Store.now();
        store.stars.add(st);
        return map("status", 1, "collection", stars(store, id, null));
    }

    Object ads(Request r) throws ApiError {
        List<Object> rows = new ArrayList<>();
        for (Store.Ad a : store.ads) {
            if (a.place.equals(r.param("place"))) {
                rows.add(map("imgSrc", a.imgSrc, "url", a.url, "jumpType", a.jumpType));
            }
        }
        return rows;
    }

    double coordinate(Request r, String name) throws ApiError {
        try {
            return Double.parseDouble(r.need(name));
        } catch (NumberFormatException e) {
            throw ApiError.bad("参数错误 " + name);
        }
    }

    Store.Spot spot(Store.Member me) {
        return store.spots.computeIfAbsent(me.id, k -> {
            Store.Spot s = new Store.Spot();
            s.id = store.nextId();
            s.memberId = k;
            return s;
        });
    }

    /** Metres between two places (haversine). */
    static double metres(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    /** Records where the member is; the other members within 10 km, nearest first. */
    Object nearby(Request r) throws ApiError {
        Store.Member me = r.member();
        Store.Spot mine = spot(me);
        mine.longitude = coordinate(r, "longitude");
        mine.latitude = coordinate(r, "latitude");
        List<Store.Spot> near = new ArrayList<>();
        for (Store.Spot s : store.spots.values()) {
            if (s != mine && metres(s.longitude, s.latitude, mine.longitude, mine.latitude) <= 10000) {
                near.add(s);
            }
        }
        near.sort(Comparator.comparingDouble(s -> metres(s.longitude, s.latitude, mine.longitude, mine.latitude)));
        List<Object> info = new ArrayList<>();
        for (Store.Spot s : near) {
            Store.Member m = store.members.get(s.memberId);
            double d = metres(s.longitude, s.latitude, mine.longitude, mine.latitude);
            info.add(map("id", s.id, "memberId", m.id, "memberNickname", m.nickname, "memberPhoto", m.photo,
                    "remark", m.remark, "memberSex", m.sex, "type", s.type, "longitude", String.valueOf(s.longitude),
                    "latitude", String.valueOf(s.latitude),
                    "distance", d < 1000 ? (int) d + "m" : String.format("%.1fkm", d / 1000)));
        }
        return map("photo", me.photo, "count", info.size(), "info", info);
    }

    /** {type 0 out walking / 1 at home, longitude, latitude}; a place of 0.0, 0.0 (no fix yet) keeps the last. */
    Object moveSpot(Request r) throws ApiError {
        Store.Member me = r.member();
        int type = r.intParam("type", -1);
        if (type != 0 && type != 1) {
            throw ApiError.bad("参数错误 type");
        }
        double lon = coordinate(r, "longitude"), lat = coordinate(r, "latitude");
        Store.Spot s = spot(me);
        s.type = type;
        if (lon != 0 || lat != 0) {
            s.longitude = lon;
            s.latitude = lat;
        }
        return null;
    }
}
