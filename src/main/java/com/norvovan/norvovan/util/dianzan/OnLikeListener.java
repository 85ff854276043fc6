package com.norvovan.norvovan.util.dianzan;

/**
 * Told when a LikeButton is liked or unliked.
 */
public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
