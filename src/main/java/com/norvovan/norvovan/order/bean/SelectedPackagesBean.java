package com.norvovan.norvovan.order.bean;

/**
 * One service package on the reservation screen: its name and what it includes.
 */
public class SelectedPackagesBean {
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
