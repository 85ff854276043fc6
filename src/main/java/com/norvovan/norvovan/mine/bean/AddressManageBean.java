/*
 * Carries one delivery address as the server sends it; the fields keep the reply's key names and
 * have getters only, so nothing here changes an address after parsing.
 */
package com.norvovan.norvovan.mine.bean;

/**
 * A delivery address; top 1 marks the default one.
 */
public class AddressManageBean {
    private String id;
    private String name;
    private String phone;
    private String details;
    private int top;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getDetails() {
        return details;
    }

    public int getTop() {
        return top;
    }
}
