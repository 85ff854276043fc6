package com.norvovan.norvovan.tiktok;

/**
 * The comment sheet's adapter type; ActivityTikTok declares a field of it and never creates one.
 */
public class CommentDialogMutiAdapter {
}
