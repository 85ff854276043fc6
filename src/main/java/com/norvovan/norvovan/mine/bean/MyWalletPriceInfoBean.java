/*
 * Carries five boxed integer values, three balances plus rewardBalance and memberCount, each
 * behind a plain getter and setter with no checks or derived values.
 */
package com.norvovan.norvovan.mine.bean;

public class MyWalletPriceInfoBean {

    /**
     * Integer rather than int, so a value never set reads as null and any caller that unboxes it
     * must handle that case first.
     */
    private Integer totalBalance;
    private Integer waitBalance;
    private Integer okBalance;
    private Integer rewardBalance;
    private Integer memberCount;

    public Integer getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(Integer totalBalance) {
        this.totalBalance = totalBalance;
    }

    public Integer getWaitBalance() {
        return waitBalance;
    }

    public void setWaitBalance(Integer waitBalance) {
        this.waitBalance = waitBalance;
    }

    public Integer getOkBalance() {
        return okBalance;
    }

    public void setOkBalance(Integer okBalance) {
        this.okBalance = okBalance;
    }

    public Integer getRewardBalance() {
        return rewardBalance;
    }

    public void setRewardBalance(Integer rewardBalance) {
        this.rewardBalance = rewardBalance;
    }

    public Integer getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(Integer memberCount) {
        this.memberCount = memberCount;
    }
}
