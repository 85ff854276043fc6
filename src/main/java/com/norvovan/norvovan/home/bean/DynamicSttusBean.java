package com.norvovan.norvovan.home.bean;

/**
 * Follow toggle reply: status 0 means no longer followed.
 */
public class DynamicSttusBean {
    private int status;

    public int getStatus() { return status; }
}
