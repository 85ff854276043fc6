/*
 * Parses one profile reply in two levels. The top level holds the viewer's follow status, the
 * counts and the role badges; info holds the member's own fields and label lists. Every getter
 * returns the parsed value as is.
 */
package com.norvovan.norvovan.mine.mineBean;

import java.util.List;

/**
 * A member's profile from member/cp-member/index: the member, the viewer's follow status
 * (2 not followed), the counts and the role icons.
 */
public class PersonalInfoBean {
    private InfoBean info;
    /**
     * followStatus sits at the top level here, not inside info as it does in the follow lists.
     */
    private int followStatus;
    /**
     * The counts are ints, so a missing key shows as 0.
     */
    private int followCount;
    private int fansCount;
    private int approvalCount;
    private int memberCount;
    private List<RolesBean> roles;

    public InfoBean getInfo() {
        return info;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getApprovalCount() {
        return approvalCount;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public List<RolesBean> getRoles() {
        return roles;
    }

    /**
     * A nested type of its own with only an icon; it has the same shape as RoleBean but is not
     * interchangeable with it in code.
     */
    public static class RolesBean {
        private String icon;

        public String getIcon() {
            return icon;
        }
    }

    public static class InfoBean {
        private String nickname;
        private String photo;
        private String remark;
        private String background;
        /**
         * birth is kept as text; nothing here parses it into a date.
         */
        private String birth;
        private String inviteCode;
        /**
         * sex is an int, so an absent value reads as 0.
         */
        private int sex;
        /**
         * Each label is an object with an id and its text, not a bare string.
         */
        private List<IdentityLabelsBean> identityLabels;
        private List<SocialLabelsBean> socialLabels;

        public String getNickname() {
            return nickname;
        }

        public String getPhoto() {
            return photo;
        }

        public String getRemark() {
            return remark;
        }

        public String getBackground() {
            return background;
        }

        public String getBirth() {
            return birth;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public int getSex() {
            return sex;
        }

        public List<IdentityLabelsBean> getIdentityLabels() {
            return identityLabels;
        }

        public List<SocialLabelsBean> getSocialLabels() {
            return socialLabels;
        }

        public static class IdentityLabelsBean {
            private int id;
            private String identityLabel;

            public int getId() {
                return id;
            }

            public String getIdentityLabel() {
                return identityLabel;
            }
        }

        public static class SocialLabelsBean {
            private int id;
            private String socialLabel;

            public int getId() {
                return id;
            }

            public String getSocialLabel() {
                return socialLabel;
            }
        }
    }
}
