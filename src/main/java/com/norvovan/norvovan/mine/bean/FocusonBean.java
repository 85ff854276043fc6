/*
 * Declares an empty class with no fields or methods.
 */
package com.norvovan.norvovan.mine.bean;

public class FocusonBean {
}
