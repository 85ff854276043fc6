package com.norvovan.norvovan.mine.bean;

/**
 * A help topic the member can pick.
 */
public class CustomerBean {
    private final String content;

    public CustomerBean(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
