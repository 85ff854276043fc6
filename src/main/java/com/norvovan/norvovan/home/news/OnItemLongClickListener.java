/*
 * Single-method callback interface that receives an item's integer position.
 */
package com.norvovan.norvovan.home.news;

public interface OnItemLongClickListener {
    void onClick(int position);
}
