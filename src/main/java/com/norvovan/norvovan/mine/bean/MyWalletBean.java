/*
 * Parses one wallet month: getTotalPrice() gives the month's sum, and getData() gives the rows,
 * each pairing an InfoDTO with role badges.
 */
package com.norvovan.norvovan.mine.bean;

import java.util.List;

/**
 * A month of commissions (in fen): the total and one row per membership an invited member paid.
 */
public class MyWalletBean {
    /**
     * A Long, so a reply without this key leaves it null rather than 0.
     */
    private Long totalPrice;
    private List<DataDTO> data;

    public Long getTotalPrice() {
        return totalPrice;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private InfoDTO info;
        /**
         * The role badges of the invited member shown on that row.
         */
        private List<RoleBean> roles;

        public InfoDTO getInfo() {
            return info;
        }

        public List<RoleBean> getRoles() {
            return roles;
        }
    }

    public static class InfoDTO {
        private String memberNickname;
        private String memberPhoto;
        private String payTime;
        /**
         * The commission from this one payment, in fen; for example, 1500 means 15.00 yuan.
         */
        private Long parentCommissionPrice;

        public String getMemberNickname() {
            return memberNickname;
        }

        public String getMemberPhoto() {
            return memberPhoto;
        }

        public String getPayTime() {
            return payTime;
        }

        public Long getParentCommissionPrice() {
            return parentCommissionPrice;
        }
    }
}
