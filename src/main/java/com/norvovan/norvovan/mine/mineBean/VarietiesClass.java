package com.norvovan.norvovan.mine.mineBean;

import java.util.List;

/**
 * One group of pet-kind/index: the breeds whose names start with the same initial.
 */
public class VarietiesClass {
    private String initials;
    private List<KindsBean> kinds;

    public String getInitials() {
        return initials;
    }

    public List<KindsBean> getKinds() {
        return kinds;
    }

    public static class KindsBean {
        private String id;
        private String breed;

        public String getId() {
            return id;
        }

        public String getBreed() {
            return breed;
        }
    }
}
