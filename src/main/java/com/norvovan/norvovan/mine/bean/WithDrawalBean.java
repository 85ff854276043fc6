package com.norvovan.norvovan.mine.bean;

/**
 * A withdrawal as listed: price in fen; extractStatus 0 failed, 1 in progress, 2 done.
 */
public class WithDrawalBean {
    private String id;
    private String createTime;
    private long price;
    private int extractStatus;

    public String getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getPrice() {
        return price;
    }

    public int getExtractStatus() {
        return extractStatus;
    }
}
