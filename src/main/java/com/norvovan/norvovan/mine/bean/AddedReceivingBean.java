package com.norvovan.norvovan.mine.bean;

/**
 * The id of a newly added address.
 */
public class AddedReceivingBean {
    private String id;

    public String getId() {
        return id;
    }
}
