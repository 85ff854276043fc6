/*
 * Pairs an id with intervalWeight, both kept as text and passed through plain getters and setters
 * without parsing.
 */
package com.norvovan.norvovan.mine.bean;

public class PetWeightBean {
    private String id;
    private String intervalWeight;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntervalWeight() {
        return intervalWeight;
    }

    public void setIntervalWeight(String intervalWeight) {
        this.intervalWeight = intervalWeight;
    }
}
