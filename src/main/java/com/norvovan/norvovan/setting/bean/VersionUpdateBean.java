package com.norvovan.norvovan.setting.bean;

/**
 * Rule config of type 2: the app version offered for download. status 0 means the rule is on.
 */
public class VersionUpdateBean {
    private Integer status;
    private String name;
    private RuleBean rule;

    public Integer getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public RuleBean getRule() {
        return rule;
    }

    public static class RuleBean {
        private String url;
        private String brief;
        private Boolean forced;

        public String getUrl() {
            return url;
        }

        public String getBrief() {
            return brief;
        }

        public Boolean getForced() {
            return forced;
        }
    }
}
