package com.norvovan.norvovan.mine.bean;

/**
 * The reply to adding a policy holder; the screen reads none of it.
 */
public class AddPolicyHolderBean {
}
