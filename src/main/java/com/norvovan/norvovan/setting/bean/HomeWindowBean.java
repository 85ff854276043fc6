package com.norvovan.norvovan.setting.bean;

/**
 * Rule config of type 3: the pet-ID popup on the main screen. status 0 means the rule is on.
 */
public class HomeWindowBean {
    private Integer status;
    private RuleBean rule;

    public Integer getStatus() {
        return status;
    }

    public RuleBean getRule() {
        return rule;
    }

    public static class RuleBean {
        private Boolean hide;

        public Boolean getHide() {
            return hide;
        }
    }
}
