package com.norvovan.norvovan.home.bean;

/**
 * Star (collection) toggle reply: collection is the post's new star count.
 */
public class DynamicStarBean {
    private int collection;

    public int getCollection() { return collection; }
}
