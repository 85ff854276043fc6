package com.norvovan.norvovan.mine.bean;

/**
 * A member's role (membership) badge: its icon URL.
 */
public class RoleBean {
    private String icon;

    public String getIcon() {
        return icon;
    }
}
