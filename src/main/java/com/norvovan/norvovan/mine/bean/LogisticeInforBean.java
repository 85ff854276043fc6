package com.norvovan.norvovan.mine.bean;

/**
 * A gift shipment: type 0 blind box; deliveryStatus 0 not shipped, else shipped with shipCode by
 * shipName.
 */
public class LogisticeInforBean {
    private String createTime;
    private String shipName;
    private String shipCode;
    private int type;
    private int deliveryStatus;

    public String getCreateTime() {
        return createTime;
    }

    public String getShipName() {
        return shipName;
    }

    public String getShipCode() {
        return shipCode;
    }

    public int getType() {
        return type;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }
}
