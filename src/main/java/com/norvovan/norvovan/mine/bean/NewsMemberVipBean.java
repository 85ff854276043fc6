/*
 * Holds the data for the membership card: the rights image and page link at top level, and the
 * member's own card details nested in memberInfo.
 */
package com.norvovan.norvovan.mine.bean;

/**
 * The member's membership card and the links to its rights pages.
 */
public class NewsMemberVipBean {
    private String rightsImage;
    /**
     * The rights page to open; kept as the URL text the server sends.
     */
    private String rightsUrl;
    private MemberInfoBean memberInfo;

    public String getRightsImage() {
        return rightsImage;
    }

    public String getRightsUrl() {
        return rightsUrl;
    }

    public MemberInfoBean getMemberInfo() {
        return memberInfo;
    }

    public static class MemberInfoBean {
        private String nickname;
        private String photo;
        private String icon;
        private String brief;
        private String account;
        /**
         * saveMoney is a String and is shown as sent; nothing here parses or converts it.
         */
        private String saveMoney;

        public String getNickname() {
            return nickname;
        }

        public String getPhoto() {
            return photo;
        }

        public String getIcon() {
            return icon;
        }

        public String getBrief() {
            return brief;
        }

        public String getAccount() {
            return account;
        }

        public String getSaveMoney() {
            return saveMoney;
        }
    }
}
