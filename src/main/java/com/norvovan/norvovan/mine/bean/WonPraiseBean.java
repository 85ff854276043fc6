/*
 * Parses one entry of the likes list: info holds who liked and what was liked, and roles holds
 * that member's badges. The type field picks between showing a comment's text and showing the
 * post's cover.
 */
package com.norvovan.norvovan.mine.bean;

import java.util.List;

/**
 * A like received: who liked, what (type 0 a post, 1 a comment) and the post's cover
 * (informationType 1 images, 2 video).
 */
public class WonPraiseBean {
    private InfoDTO info;
    private List<RoleBean> roles;

    public InfoDTO getInfo() {
        return info;
    }

    public List<RoleBean> getRoles() {
        return roles;
    }

    public static class InfoDTO {
        private String memberPhoto;
        private String memberNickname;
        private String createTime;
        /**
         * informationImages is a single String, not a list, and is used when informationType is 1.
         */
        private String informationImages;
        private String informationCover;
        /**
         * commentContent matters only when type is 1, that is, when a comment was liked.
         */
        private String commentContent;
        /**
         * Both codes are Integers, so they stay null when absent; unboxing them without a check
         * would throw.
         */
        private Integer informationType;
        private Integer type;

        public String getMemberPhoto() {
            return memberPhoto;
        }

        public String getMemberNickname() {
            return memberNickname;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getInformationImages() {
            return informationImages;
        }

        public String getInformationCover() {
            return informationCover;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public Integer getInformationType() {
            return informationType;
        }

        public Integer getType() {
            return type;
        }
    }
}
