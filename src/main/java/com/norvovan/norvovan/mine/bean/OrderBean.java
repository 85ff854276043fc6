package com.norvovan.norvovan.mine.bean;

/**
 * An order as listed or re-read: type (2 宠它会员, 3 它美会员, 4 宠店会员), price in fen,
 * payStatus 0 closed, 1 paid, 2 unpaid, 3 refunded.
 */
public class OrderBean {
    private String id;
    private String createTime;
    private Integer type;
    private Long price;
    private Integer payStatus;

    public String getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getType() {
        return type;
    }

    public Long getPrice() {
        return price;
    }

    public Integer getPayStatus() {
        return payStatus;
    }
}
