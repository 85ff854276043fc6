/*
 * Models a post entry as info plus the author's role badges, mirroring the reply's nesting.
 * Callers read getInfo() for the post and getRoles() for the icons shown beside the author.
 */
package com.norvovan.norvovan.mine.bean;

import java.util.List;

/**
 * A post in a member's or a topic group's list; type 0 text, 1 pictures, 2 video; status 1 is
 * still under review.
 */
public class MineDynamicBean {
    private InfoBean info;
    /**
     * roles sits beside info, not inside it, so the badges come with each entry rather than with
     * the post data.
     */
    private List<RoleBean> roles;

    public InfoBean getInfo() { return info; }

    public List<RoleBean> getRoles() { return roles; }

    public static class InfoBean {
        private String id, memberId, createTime, memberPhoto, petPhoto, memberNickname, content, labelName, video, cover;
        /**
         * These are plain ints, so any missing key reads as 0; a post whose reply leaves out
         * status is therefore treated as not under review.
         */
        private int type, status, approvalStatus, approval, comment;
        /**
         * imageList is a list of strings and stays null when the reply leaves it out, for example
         * on posts without pictures.
         */
        private List<String> imageList;

        public String getId() { return id; }

        public String getMemberId() { return memberId; }

        public String getCreateTime() { return createTime; }

        public String getMemberPhoto() { return memberPhoto; }

        public String getPetPhoto() { return petPhoto; }

        public String getMemberNickname() { return memberNickname; }

        public String getContent() { return content; }

        public String getLabelName() { return labelName; }

        public String getVideo() { return video; }

        public String getCover() { return cover; }

        public int getType() { return type; }

        public int getStatus() { return status; }

        public int getApprovalStatus() { return approvalStatus; }

        public int getApproval() { return approval; }

        public int getComment() { return comment; }

        public List<String> getImageList() { return imageList; }
    }
}
