/*
 * Holds the seven fields of a WeChat pay request. With no setters and no constructor arguments,
 * the fields can only be filled reflectively, for example by a JSON parser.
 */
package com.norvovan.norvovan.pay;

/**
 * A WeChat pay request as the server prepares it for an order.
 */
public class WChatBean {
    private String appId;
    private String partnerId;
    private String prepayId;
    /**
     * Named packageValue because package is a Java keyword and cannot be a field name.
     */
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
