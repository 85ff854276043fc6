package com.norvovan.norvovan.mine.bean;

/**
 * What a withdrawal starts from: the balance (fen), the fee rate (a fraction), when money arrives,
 * and the bound Alipay account (id empty when none).
 */
public class WithDrawalExtractBean {
    private AliBean ali;
    private String brief;
    private Long totalBalance;
    private double rate;

    public AliBean getAli() {
        return ali;
    }

    public String getBrief() {
        return brief;
    }

    public Long getTotalBalance() {
        return totalBalance;
    }

    public double getRate() {
        return rate;
    }

    public static class AliBean {
        private String id;
        private String nickname;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
