/*
 * Callbacks a paging view sends to its host when setup is done, a page is released and a page is
 * selected.
 */
package com.norvovan.norvovan.tiktok;

public interface OnViewPagerListener {
    //初始化加载 可以播放视频等操作
    void onInitComplete();

    //释放的时候调用
    void onPageRelease(boolean isNext,int position);

    //当前视频的position 以及判断是否到底了
    void onPageSelected(int position, boolean isBottom);
}
