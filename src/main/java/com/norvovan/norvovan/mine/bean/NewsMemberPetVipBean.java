/*
 * Splits the member's pets for the membership screen into two lists with separate row types. Only
 * insured pets carry an end time, so each list maps to its own row shape.
 */
package com.norvovan.norvovan.mine.bean;

import java.util.List;

/**
 * The member's pets split into those with insurance (until endTime) and those without.
 */
public class NewsMemberPetVipBean {
    /**
     * Insured pets; either list stays null when the reply leaves it out.
     */
    private List<BuyInsuranceBean> buyInsurance;
    private List<NoBuyInsuranceBean> noBuyInsurance;

    public List<BuyInsuranceBean> getBuyInsurance() {
        return buyInsurance;
    }

    public List<NoBuyInsuranceBean> getNoBuyInsurance() {
        return noBuyInsurance;
    }

    public static class BuyInsuranceBean {
        private String petId;
        private String petName;
        private String petPhoto;
        /**
         * endTime is kept as the text the server sends; nothing here parses it.
         */
        private String endTime;

        public String getPetId() {
            return petId;
        }

        public String getPetName() {
            return petName;
        }

        public String getPetPhoto() {
            return petPhoto;
        }

        public String getEndTime() {
            return endTime;
        }
    }

    /**
     * Uninsured pets have the same fields except endTime, since they have no term to show.
     */
    public static class NoBuyInsuranceBean {
        private String petId;
        private String petName;
        private String petPhoto;

        public String getPetId() {
            return petId;
        }

        public String getPetName() {
            return petName;
        }

        public String getPetPhoto() {
            return petPhoto;
        }
    }
}
