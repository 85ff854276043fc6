package com.norvovan.norvovan.tiktok;

/**
 * Video helpers for the feed adapters; they only create one, nothing is called on it.
 */
public class VideoUtils {
}
