/*
 * Static helpers add posts, comments, likes and follows straight into a BackendServer's store, and
 * look up notices by member and type. The comment, like and follow helpers take their ids from
 * store.nextId() and stamp Store.now() as the creation time.
 */
package com.norvovan.norvovan.fragment;

import backend.BackendServer;
import backend.Store;

/** Posts, comments, likes and follows put straight into the backend stand-in's store. */
final class Seed {
    private Seed() {}

    static Store.Post post(BackendServer s, Store.Member author) {
        return s.store.addPost(author, new Store.Post());
    }

    /**
     * Builds a top-level comment: it sets no pid or tid, unlike
     * DynamicDetailsActivityTest.comment, which can point them at a replied-to comment.
     */
    static Store.Comment comment(BackendServer s, Store.Member author, Store.Post post, String text) {
        Store.Comment c = new Store.Comment();
        c.id = s.store.nextId();
        c.memberId = author.id;
        c.informationId = post.id;
        c.content = text;
        c.createTime = Store.now();
        s.store.comments.add(c);
        return c;
    }

    /** A like of the post, or with a comment id of that comment. */
    static void like(BackendServer s, Store.Member liker, String postId, String commentId) {
        Store.Approval a = new Store.Approval();
        a.id = s.store.nextId();
        a.memberId = liker.id;
        // A null commentId gives type 0 and a comment id gives type 1. For example, like(s, m,
        // p.id, null) stores type 0 with no comment id.
        a.type = commentId == null ? 0 : 1;
        a.informationId = postId;
        a.commentId = commentId;
        a.createTime = Store.now();
        s.store.approvals.add(a);
    }

    static void follow(BackendServer s, Store.Member fan, Store.Member member) {
        Store.Follow f = new Store.Follow();
        f.id = s.store.nextId();
        f.memberId = fan.id;
        f.followId = member.id;
        f.createTime = Store.now();
        s.store.follows.add(f);
    }

    /**
     * Returns the first match in store order, or null when none matches, so callers can poll until
     * it is non-null.
     */
    static Store.Notice notice(BackendServer s, Store.Member m, int type) {
        for (Store.Notice n : s.store.notices) {
            if (n.memberId.equals(m.id) && n.type == type) {
                return n;
            }
        }
        return null;
    }
}
