/*
 * Integer codes 0, 1 and 2 mark a gesture-lock point as normal, selected or wrong.
 */
package com.ralravan.ming.base.gesturelock.common;

public class Constants{
    /**
     * 代表圆形的3个状态
     */
    //普通
    public static final int POINT_STATE_NORMAL = 0;
    //选中
    public static final int POINT_STATE_SELECTED = 1;
    //错误
    public static final int POINT_STATE_WRONG = 2;
}
