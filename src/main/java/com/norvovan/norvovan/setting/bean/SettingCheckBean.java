package com.norvovan.norvovan.setting.bean;

/**
 * Reply of setting/cp-api-setting/check: per platform, whether the app is under store review
 * (checkStatus), when paid entries are hidden.
 */
public class SettingCheckBean {
    private Platform android;

    public Platform getAndroid() {
        return android;
    }

    public static class Platform {
        private boolean checkStatus;

        public boolean isCheckStatus() {
            return checkStatus;
        }
    }
}
