package com.norvovan.norvovan.mine.bean;

/**
 * A new order as created by the server (price in fen), handed on to the payment screen as JSON.
 */
public class OrderSimpleBean {
    private String id;
    private long price;
    private String createTime;
    private String validityPeriod;

    public String getId() {
        return id;
    }

    public long getPrice() {
        return price;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getValidityPeriod() {
        return validityPeriod;
    }
}
