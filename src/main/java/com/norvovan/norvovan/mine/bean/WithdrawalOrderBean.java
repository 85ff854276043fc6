package com.norvovan.norvovan.mine.bean;

/**
 * One withdrawal in detail: amount and fee (rate) in fen; type 0 bank card, 1 WeChat, 2 Alipay;
 * extractStatus 0 failed, 1 in progress, 2 done (remitTime set).
 */
public class WithdrawalOrderBean {
    private String id;
    private Long price;
    private Long rate;
    private String createTime;
    private String remitTime;
    private int type;
    private int extractStatus;

    public String getId() {
        return id;
    }

    public Long getPrice() {
        return price;
    }

    public Long getRate() {
        return rate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRemitTime() {
        return remitTime;
    }

    public int getType() {
        return type;
    }

    public int getExtractStatus() {
        return extractStatus;
    }
}
