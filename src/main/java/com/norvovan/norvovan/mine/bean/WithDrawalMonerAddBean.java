package com.norvovan.norvovan.mine.bean;

/**
 * A new withdrawal awaiting its SMS code: amount and fee (rate) in fen.
 */
public class WithDrawalMonerAddBean {
    private String id;
    private Long price;
    private Long rate;

    public String getId() {
        return id;
    }

    public Long getPrice() {
        return price;
    }

    public Long getRate() {
        return rate;
    }
}
