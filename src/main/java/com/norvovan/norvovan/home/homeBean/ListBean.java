/*
 * Read-only holder for one feed row. info keeps the fields of a post and of an article side by
 * side, and roles holds the author's RoleBean entries. Callers decide which fields apply from
 * type.
 */
package com.norvovan.norvovan.home.homeBean;

import com.norvovan.norvovan.mine.bean.RoleBean;

import java.util.List;

/**
 * One row of the home and topic-group feeds: the post (or article) and its author's role icons.
 */
public class ListBean {
    private InfoBean info;
    private List<RoleBean> roles;

    public InfoBean getInfo() { return info; }

    public List<RoleBean> getRoles() { return roles; }

    /** type: 0 text, 1 pictures, 2 video; approvalStatus 1 = liked by me. */
    public static class InfoBean {
        /**
         * Post fields: author id, name and photo, pet photo, text and label name.
         */
        private String id, memberId, memberNickname, memberPhoto, petPhoto, content, labelName;
        /**
         * Article fields (title, summary, cover) sit in the same class as the video URL and the
         * creation time.
         */
        private String title, summary, cover, video, createTime;
        /**
         * These are ints, so absent values read as 0. For type, that means a row with no type
         * reads as text.
         */
        private int pv, type, approval, comment, approvalStatus;
        private List<String> imageList;

        public String getId() { return id; }

        public String getMemberId() { return memberId; }

        public String getMemberNickname() { return memberNickname; }

        public String getMemberPhoto() { return memberPhoto; }

        public String getPetPhoto() { return petPhoto; }

        public String getContent() { return content; }

        public String getLabelName() { return labelName; }

        public String getTitle() { return title; }

        public String getSummary() { return summary; }

        public String getCover() { return cover; }

        public String getVideo() { return video; }

        public String getCreateTime() { return createTime; }

        public int getPv() { return pv; }

        public int getType() { return type; }

        public int getApproval() { return approval; }

        public int getComment() { return comment; }

        public int getApprovalStatus() { return approvalStatus; }

        public List<String> getImageList() { return imageList; }
    }
}
