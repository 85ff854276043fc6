package com.norvovan.norvovan.mine.bean;

/**
 * A membership (role rights) on offer with the member's own term: type 2 宠它会员; startTime and
 * endTime stay empty until a paid order gives a term.
 */
public class MemberCenterBean {
    private Integer type;
    private String startTime;
    private String endTime;
    private String nickname;
    private String photo;

    public Integer getType() {
        return type;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }
}
