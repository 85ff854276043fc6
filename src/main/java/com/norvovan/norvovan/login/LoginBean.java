package com.norvovan.norvovan.login;

/**
 * Reply of the SMS and WeChat logins. status false on the WeChat path means the WeChat account has
 * no member yet: accessToken and openid are then kept to bind a phone.
 */
public class LoginBean {
    private Boolean status;
    private String accessToken;
    private String openid;
    private InfoBean info;

    public Boolean getStatus() {
        return status;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenid() {
        return openid;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String token;
        private String phone;
        private String id;
        private String imToken;
        /** Comma-joined label ids, empty until chosen. */
        private String identityLabel;
        private String socialLabel;

        public String getToken() {
            return token;
        }

        public String getPhone() {
            return phone;
        }

        public String getId() {
            return id;
        }

        public String getImToken() {
            return imToken;
        }

        public String getIdentityLabel() {
            return identityLabel;
        }

        public String getSocialLabel() {
            return socialLabel;
        }
    }
}
