/*
 * Plain holder for one beautician's head portrait, name, introduction and time, all strings with
 * no checks. In the shown code ShopDetailsActivity sets only the portrait, and ServiceStoreAdapter
 * reads only the name.
 */
package com.norvovan.norvovan.order.bean;

public class BeauticianBean {
    /**
     * ShopDetailsActivity stores an image URL here.
     */
    private String HeadPortrait;
    private String Name;
    private String Introduction;
    private String Time;

    public String getHeadPortrait() {
        return HeadPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        HeadPortrait = headPortrait;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public void setIntroduction(String introduction) {
        Introduction = introduction;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }
}
