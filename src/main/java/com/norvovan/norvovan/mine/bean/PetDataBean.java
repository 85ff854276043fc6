/*
 * VarietiesActivity parses search results into these; each result's breed and id go to pick().
 */
package com.norvovan.norvovan.mine.bean;

/**
 * One breed found by pet-kind/search.
 */
public class PetDataBean {
    private String id;
    private String breed;

    public String getId() {
        return id;
    }

    public String getBreed() {
        return breed;
    }
}
