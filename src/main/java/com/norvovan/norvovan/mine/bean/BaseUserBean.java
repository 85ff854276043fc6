package com.norvovan.norvovan.mine.bean;

import java.util.List;

/**
 * A row of a member list (follows, fans, members, search): the member and the role icons.
 * followStatus: 0 followed, 1 followed both ways, 2 not followed.
 */
public class BaseUserBean {
    private InfoBean info;
    private List<RoleBean> roles;

    public InfoBean getInfo() {
        return info;
    }

    public List<RoleBean> getRoles() {
        return roles;
    }

    public static class InfoBean {
        private String memberId;
        private String memberNickname;
        private String memberPhoto;
        private String remark;
        private Integer followStatus;

        public String getMemberId() {
            return memberId;
        }

        public String getMemberNickname() {
            return memberNickname;
        }

        public String getMemberPhoto() {
            return memberPhoto;
        }

        public String getRemark() {
            return remark;
        }

        public Integer getFollowStatus() {
            return followStatus;
        }
    }
}
