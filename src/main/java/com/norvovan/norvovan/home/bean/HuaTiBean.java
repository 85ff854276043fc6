package com.norvovan.norvovan.home.bean;

/**
 * One topic / label chip's text.
 */
public class HuaTiBean {
    private String content;

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }
}
