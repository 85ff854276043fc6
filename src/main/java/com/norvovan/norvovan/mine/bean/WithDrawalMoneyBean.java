package com.norvovan.norvovan.mine.bean;

/**
 * The reply to a confirmed withdrawal; the screen reads none of it.
 */
public class WithDrawalMoneyBean {
}
