package com.norvovan.norvovan.home.bean;

/**
 * A topic group in the home list; type 1 holds articles, any other type posts.
 */
public class NewsBean {
    private String id, name, icon;
    private int type;

    public String getId() { return id; }

    public String getName() { return name; }

    public String getIcon() { return icon; }

    public int getType() { return type; }
}
