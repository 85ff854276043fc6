/*
 * Parses the reply to a placed insurance order; everything sits under orderInfo, which the payment
 * screen reads for the pet, the term and the price.
 */
package com.norvovan.norvovan.mine.bean;

/**
 * A placed pet-insurance order (price in fen).
 */
public class PayVipOpenBean {
    private OrderInfoBean orderInfo;

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public static class OrderInfoBean {
        private String id;
        private String petName;
        private String petPhoto;
        private String createTime;
        /**
         * validityPeriod is kept as the text sent; nothing here computes it from createTime.
         */
        private String validityPeriod;
        private String giftBagBrief;
        /**
         * Short descriptions of the included gift bag and public-welfare part, shown as sent.
         */
        private String publicWelfareBrief;
        /**
         * An int here, unlike the long prices elsewhere, so it holds at most 2147483647 fen.
         */
        private int price;

        public String getId() {
            return id;
        }

        public String getPetName() {
            return petName;
        }

        public String getPetPhoto() {
            return petPhoto;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getValidityPeriod() {
            return validityPeriod;
        }

        public String getGiftBagBrief() {
            return giftBagBrief;
        }

        public String getPublicWelfareBrief() {
            return publicWelfareBrief;
        }

        public int getPrice() {
            return price;
        }
    }
}
