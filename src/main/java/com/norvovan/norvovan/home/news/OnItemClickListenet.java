/*
 * Single-method callback interface that receives an item's position.
 */
package com.norvovan.norvovan.home.news;

public interface OnItemClickListenet {
    void onClick(int position);
}
