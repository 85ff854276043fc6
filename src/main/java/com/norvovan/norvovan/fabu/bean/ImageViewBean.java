/*
 * An empty class with no fields or methods, so instances carry no data.
 */
package com.norvovan.norvovan.fabu.bean;

public class ImageViewBean {
}
