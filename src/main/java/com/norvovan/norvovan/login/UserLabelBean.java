/*
 * Read-only holder for the identity and social label lists. Entries in both lists share one shape:
 * an id, the label text, a status and a colour string.
 */
package com.norvovan.norvovan.login;

import java.util.List;

/**
 * Reply of member/cp-member-label/index: the identity and social labels, status 1 for those the
 * member has chosen.
 */
public class UserLabelBean {
    private List<IdentityBean> identity;
    private List<SocialBean> social;

    public List<IdentityBean> getIdentity() {
        return identity;
    }

    public List<SocialBean> getSocial() {
        return social;
    }

    public static class IdentityBean {
        private String id;
        private String identityLabel;
        /**
         * 1 marks a label the member has chosen. Any other value means not chosen, including a
         * missing one, which reads as 0.
         */
        private int status;
        /**
         * Kept as the received string; nothing here parses it into a colour.
         */
        private String color;

        public String getId() {
            return id;
        }

        public String getIdentityLabel() {
            return identityLabel;
        }

        public int getStatus() {
            return status;
        }

        public String getColor() {
            return color;
        }
    }

    public static class SocialBean {
        private String id;
        private String socialLabel;
        /**
         * Same rule as IdentityBean.status: 1 means chosen, and a missing value reads as 0.
         */
        private int status;
        private String color;

        public String getId() {
            return id;
        }

        public String getSocialLabel() {
            return socialLabel;
        }

        public int getStatus() {
            return status;
        }

        public String getColor() {
            return color;
        }
    }
}
