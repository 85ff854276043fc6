package com.norvovan.norvovan.home.bean;

import java.util.List;

/**
 * A topic group's header: name and icon, follower count, whether the reader follows it (0 no) and
 * its labels.
 */
public class InformationGroupInfoBean {
    private InfoBean info;
    private int count, followStatus;
    private List<LabelsDTO> labels;

    public InfoBean getInfo() { return info; }

    public int getCount() { return count; }

    public int getFollowStatus() { return followStatus; }

    public List<LabelsDTO> getLabels() { return labels; }

    public static class InfoBean {
        private String name, icon;

        public String getName() { return name; }

        public String getIcon() { return icon; }
    }

    public static class LabelsDTO {
        private String name;

        public String getName() { return name; }
    }
}
