package com.norvovan.norvovan.blacklist.bean;

/**
 * One row of the blacklist: the blocked member.
 */
public class BlacklistBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /** The block's id, what unblocking takes. */
        private String id;
        private String memberNickname;
        private String memberPhoto;

        public String getId() {
            return id;
        }

        public String getMemberNickname() {
            return memberNickname;
        }

        public String getMemberPhoto() {
            return memberPhoto;
        }
    }
}
