/*
 * Holds two boxed counts, dynamicCount and informationCount, behind plain getters and setters;
 * since they are Integer, either reads as null until set.
 */
package com.norvovan.norvovan.mine.bean;

public class MineCollenttonBean {
    private Integer dynamicCount;
    private Integer informationCount;

    public Integer getDynamicCount() {
        return dynamicCount;
    }

    public void setDynamicCount(Integer dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    public Integer getInformationCount() {
        return informationCount;
    }

    public void setInformationCount(Integer informationCount) {
        this.informationCount = informationCount;
    }
}
