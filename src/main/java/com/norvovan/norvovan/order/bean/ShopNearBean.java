/*
 * Wraps one string, the distance text that ShopNearAdapter shows for each row.
 */
package com.norvovan.norvovan.order.bean;

public class ShopNearBean {
    private String ShopNear;

    public String getShopNear() {
        return ShopNear;
    }

    public void setShopNear(String shopNear) {
        ShopNear = shopNear;
    }
}
