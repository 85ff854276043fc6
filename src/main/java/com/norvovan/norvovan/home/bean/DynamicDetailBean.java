/*
 * Read-only holder for one post's detail. info holds the post with its author, content, label,
 * images and counters. The reader's star and like states sit beside info at the top level.
 */
package com.norvovan.norvovan.home.bean;

import java.util.List;

/**
 * A post's detail; followStatus 2 means the reader does not follow its author; the two statuses
 * are 1 when the reader has starred / liked it.
 */
public class DynamicDetailBean {
    private InfoBean info;
    /**
     * These are primitive ints, so an absent value reads as 0, the same as "not starred" or "not
     * liked".
     */
    private int collectionStatus, approvalStatus;

    public InfoBean getInfo() { return info; }

    public int getCollectionStatus() { return collectionStatus; }

    public int getApprovalStatus() { return approvalStatus; }

    public static class InfoBean {
        private String id, memberId, memberPhoto, petPhoto, memberNickname, content, labelName, createTime;
        /**
         * Also ints, so missing counts read as 0. A missing followStatus reads as 0 as well, not
         * as the documented 2.
         */
        private int type, followStatus, collection, approval, comment;
        private List<String> imageList;

        public String getId() { return id; }

        public String getMemberId() { return memberId; }

        public String getMemberPhoto() { return memberPhoto; }

        public String getPetPhoto() { return petPhoto; }

        public String getMemberNickname() { return memberNickname; }

        public String getContent() { return content; }

        public String getLabelName() { return labelName; }

        public String getCreateTime() { return createTime; }

        public int getType() { return type; }

        public int getFollowStatus() { return followStatus; }

        public int getCollection() { return collection; }

        public int getApproval() { return approval; }

        public int getComment() { return comment; }

        public List<String> getImageList() { return imageList; }
    }
}
