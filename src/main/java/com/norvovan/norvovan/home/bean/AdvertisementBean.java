package com.norvovan.norvovan.home.bean;

/**
 * A banner: its image and where a tap goes (jumpType 0 nowhere, 1 browser, 2 in-app web page).
 */
public class AdvertisementBean {
    private String imgSrc, url;
    private Integer jumpType;

    public String getImgSrc() { return imgSrc; }

    public String getUrl() { return url; }

    public Integer getJumpType() { return jumpType; }
}
