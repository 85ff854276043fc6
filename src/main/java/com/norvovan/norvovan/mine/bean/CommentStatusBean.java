package com.norvovan.norvovan.mine.bean;

/**
 * The privacy state: whether others may comment (status) and the real-name authentication.
 */
public class CommentStatusBean {
    private Boolean status;
    private AuthInfoDTO authInfo;

    public Boolean getStatus() {
        return status;
    }

    public AuthInfoDTO getAuthInfo() {
        return authInfo;
    }

    public static class AuthInfoDTO {
        private String idCard;
        /** 0 not authenticated, 1 authenticated. */
        private Integer authStatus;

        public String getIdCard() {
            return idCard;
        }

        public Integer getAuthStatus() {
            return authStatus;
        }
    }
}
