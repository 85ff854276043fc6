/*
 * Holds a shop's image, name, hours, state, address and distance as unchecked strings with getters
 * and setters. ShopDetailsActivity reuses it for discount entries, putting each label into
 * ShopName and leaving the other fields null.
 */
package com.norvovan.norvovan.order.bean;

/*
* 店铺信息
* */
public class ShopBean {
    private String ShopImage;
    private String ShopName;
    private String ShopTime;
    private String ShopState;
    private String ShopAddress;
    /**
     * Stored as text, so any unit or formatting must already be applied before it is set.
     */
    private String ShopDistance;

    public String getShopImage() {
        return ShopImage;
    }

    public void setShopImage(String shopImage) {
        ShopImage = shopImage;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getShopTime() {
        return ShopTime;
    }

    public void setShopTime(String shopTime) {
        ShopTime = shopTime;
    }

    public String getShopState() {
        return ShopState;
    }

    public void setShopState(String shopState) {
        ShopState = shopState;
    }

    public String getShopAddress() {
        return ShopAddress;
    }

    public void setShopAddress(String shopAddress) {
        ShopAddress = shopAddress;
    }

    public String getShopDistance() {
        return ShopDistance;
    }

    public void setShopDistance(String shopDistance) {
        ShopDistance = shopDistance;
    }
}
