/*
 * Read-only holder for a received comment. info carries the comment text and time, the commenter's
 * name and photo, the answered comment and the post's id, images, cover and type. roles lists the
 * commenter's RoleBean entries. Only getters are exposed.
 */
package com.norvovan.norvovan.IMxiaoxi.bean;

import com.norvovan.norvovan.mine.bean.RoleBean;

import java.util.List;

/**
 * A comment received: on my post (pid and tid empty) or a reply to my comment (bindContent is that comment), with
 * the post's cover (informationType 1 images, 2 video) and whether I liked it (approvalStatus 1).
 */
public class PingLun2Bean {
    private InfoDTO info;
    private List<RoleBean> roles;

    public InfoDTO getInfo() {
        return info;
    }

    public List<RoleBean> getRoles() {
        return roles;
    }

    public static class InfoDTO {
        private String id, pid, tid, content, bindContent, memberPhoto, memberNickname, createTime;
        private String informationId, informationImages, informationCover;
        /**
         * These are boxed Integers, so a missing value is null rather than 0. A check such as
         * getApprovalStatus() == 1 unboxes and throws NullPointerException when the value is null,
         * so use equals or a null guard.
         */
        private Integer informationType, approvalStatus;

        public String getId() {
            return id;
        }

        public String getPid() {
            return pid;
        }

        public String getTid() {
            return tid;
        }

        public String getContent() {
            return content;
        }

        public String getBindContent() {
            return bindContent;
        }

        public String getMemberPhoto() {
            return memberPhoto;
        }

        public String getMemberNickname() {
            return memberNickname;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getInformationId() {
            return informationId;
        }

        public String getInformationImages() {
            return informationImages;
        }

        public String getInformationCover() {
            return informationCover;
        }

        public Integer getInformationType() {
            return informationType;
        }

        public Integer getApprovalStatus() {
            return approvalStatus;
        }
    }
}
