/*
 * Holds one policy and its holder as sent by the server, read-only through getters. Every field is
 * a String, so absent keys stay null rather than empty.
 */
package com.norvovan.norvovan.mine.bean;

/**
 * A pet-insurance policy: its number and the policy holder's details.
 */
public class InsuranceInformationBean {
    private String realName;
    private String policyNo;
    private String idCard;
    /**
     * The ID card's expiry is kept as the text the server sends; nothing here parses it.
     */
    private String idCardExpireTime;
    private String phone;
    private String email;
    private String homeAddress;
    /**
     * memberId ties the policy to the member account that holds it.
     */
    private String memberId;

    public String getRealName() {
        return realName;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getIdCardExpireTime() {
        return idCardExpireTime;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public String getMemberId() {
        return memberId;
    }
}
