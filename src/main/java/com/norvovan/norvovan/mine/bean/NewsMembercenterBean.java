/*
 * Parses the insurance centre reply in three parts: memberInfo for the header, packageInfo for the
 * choosable packages and their images, and petInfo for the pets that can be chosen. Only the
 * package rows carry client state: choosed, flipped through setChoosed() when the member picks a
 * row. Everything else is read-only after parsing.
 */
package com.norvovan.norvovan.mine.bean;

import java.util.List;

/**
 * The insurance centre: the member, the insurance packages (price in fen) with their pages, and
 * the member's pets.
 */
public class NewsMembercenterBean {
    private MemberInfoBean memberInfo;
    private PackageInfoBean packageInfo;
    private List<PetInfoBean> petInfo;

    public MemberInfoBean getMemberInfo() {
        return memberInfo;
    }

    public PackageInfoBean getPackageInfo() {
        return packageInfo;
    }

    public List<PetInfoBean> getPetInfo() {
        return petInfo;
    }

    public static class MemberInfoBean {
        private String photo;
        private String icon;
        private String nickname;
        private String brief;

        public String getPhoto() {
            return photo;
        }

        public String getIcon() {
            return icon;
        }

        public String getNickname() {
            return nickname;
        }

        public String getBrief() {
            return brief;
        }
    }

    public static class PackageInfoBean {
        /**
         * The package rows in the order the server sends them; a screen marks the chosen one
         * through setChoosed().
         */
        private List<DataBean> data;
        /**
         * The images and page link shared by all packages, not tied to any one row.
         */
        private InfoBean info;

        public List<DataBean> getData() {
            return data;
        }

        public InfoBean getInfo() {
            return info;
        }

        public static class DataBean {
            private String id;
            private String brief;
            /**
             * price is a long in fen; for example, 9900 means 99.00 yuan.
             */
            private long price;
            /** A second (list) price; empty when there is none. */
            private String showPriceTwo;
            /** Set on the client when the row is picked. */
            private boolean choosed;

            public String getId() {
                return id;
            }

            public String getBrief() {
                return brief;
            }

            public long getPrice() {
                return price;
            }

            public String getShowPriceTwo() {
                return showPriceTwo;
            }

            /**
             * The getter uses get rather than is, so code looking for a boolean is-getter will not
             * find it.
             */
            public boolean getChoosed() {
                return choosed;
            }

            /**
             * Callers that allow one pick must clear the other rows themselves; this setter
             * changes only this row.
             */
            public void setChoosed(boolean choosed) {
                this.choosed = choosed;
            }
        }

        public static class InfoBean {
            /**
             * packageUrl is the page describing the packages; the two image fields are shown as
             * sent.
             */
            private String packageUrl;
            private String piccImage;
            private String rightsImage;

            public String getPackageUrl() {
                return packageUrl;
            }

            public String getPiccImage() {
                return piccImage;
            }

            public String getRightsImage() {
                return rightsImage;
            }
        }
    }

    /**
     * The member's pets to choose from; id identifies the pet when an order is placed.
     */
    public static class PetInfoBean {
        private String id;
        private String photo;
        private String name;

        public String getId() {
            return id;
        }

        public String getPhoto() {
            return photo;
        }

        public String getName() {
            return name;
        }
    }
}
