/*
 * Models one feed post as an info block plus a list of roles. The info block carries the author,
 * text, media locations and counters. Every field has only a getter, so values arrive through a
 * reflective parser and are read-only to the rest of the app.
 */
package com.norvovan.norvovan.tiktok;

import com.norvovan.norvovan.mine.bean.RoleBean;

import java.util.List;

/**
 * A video post in the full-screen feed; followStatus 2 means the reader does not follow its author.
 */
public class TikTokDataBean {
    private InfoBean info;
    private List<RoleBean> roles;

    public InfoBean getInfo() { return info; }

    public List<RoleBean> getRoles() { return roles; }

    public static class InfoBean {
        /**
         * All these strings stay null when the reply leaves them out, so views bound to them
         * should allow null.
         */
        private String id, memberId, memberPhoto, memberNickname, content, labelName, title, video, cover;
        /**
         * Four counters sit beside three per-reader status flags. Being primitive ints, any
         * missing value reads as 0, which differs from the 2 that marks an unfollowed author.
         */
        private int collection, approval, comment, share, collectionStatus, approvalStatus, followStatus;

        public String getId() { return id; }

        public String getMemberId() { return memberId; }

        public String getMemberPhoto() { return memberPhoto; }

        public String getMemberNickname() { return memberNickname; }

        public String getContent() { return content; }

        public String getLabelName() { return labelName; }

        public String getTitle() { return title; }

        public String getVideo() { return video; }

        public String getCover() { return cover; }

        public int getCollection() { return collection; }

        public int getApproval() { return approval; }

        public int getComment() { return comment; }

        public int getShare() { return share; }

        public int getCollectionStatus() { return collectionStatus; }

        public int getApprovalStatus() { return approvalStatus; }

        public int getFollowStatus() { return followStatus; }
    }
}
