/*
 * Holds one post channel's id and name plus its labels. Each label also carries a local check flag
 * for the label popup.
 */
package com.norvovan.norvovan.fabu.bean;

import java.util.List;

/**
 * A post channel (information group) with its labels, from information/cp-information-group/all.
 */
public class LabelBean {
    private InfoBean info;
    private List<LabelsBean> labels;

    public InfoBean getInfo() {
        return info;
    }

    public List<LabelsBean> getLabels() {
        return labels;
    }

    public static class InfoBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class LabelsBean {
        private String id;
        private String name;
        /** Chosen in the label popup; not part of the reply. */
        private transient boolean check;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Because the field is transient, Java serialization skips it, and so does Gson by
         * default. Each parsed label therefore starts unchecked.
         */
        public boolean isCheck() {
            return check;
        }

        /**
         * Changes the label object itself, so every list holding that object sees the new state.
         */
        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
