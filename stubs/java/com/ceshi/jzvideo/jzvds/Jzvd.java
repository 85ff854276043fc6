/* Stand-in for the local module com.ceshi.jzvideo (a renamed copy of JiaoZiVideoPlayer 7.x): the 7.x names the app
   uses, handed on to the served JiaoZiVideoPlayer 6 (cn.jzvd.JZVideoPlayerStandard), which does the playing. */
package com.ceshi.jzvideo.jzvds;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayerStandard;

public class Jzvd extends JZVideoPlayerStandard {
    // 7.x numbering: screen 0 normal, 1 fullscreen, 2 tiny; state 0 normal, 1 preparing, 5 playing, 6 pause,
    // 7 complete, 8 error
    public static final int SCREEN_NORMAL = 0;
    public static final int STATE_PLAYING = 5;
    public static final int STATE_PAUSE = 6;
    public static Jzvd CURRENT_JZVD;
    public int state;
    public int screen;
    public JZDataSource jzDataSource;

    public Jzvd(Context context) {
        super(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(String url, String title, int screen) {
        setUp(new JZDataSource(url, title), screen);
    }

    public void setUp(JZDataSource dataSource, int screen) {
        // 6.x screens: 0 normal, 1 list, 2 fullscreen, 3 tiny
        setUp(dataSource.url, screen == SCREEN_NORMAL ? SCREEN_WINDOW_NORMAL : screen + 1, dataSource.title, dataSource);
    }

    @Override
    public void setUp(Object[] dataSourceObjects, int urlMapIndex, int screen, Object... objects) {
        this.screen = screen < SCREEN_WINDOW_FULLSCREEN ? SCREEN_NORMAL : screen - 1;
        if (objects.length > 1 && objects[1] instanceof JZDataSource) {
            jzDataSource = (JZDataSource) objects[1];
        }
        super.setUp(dataSourceObjects, urlMapIndex, screen, objects);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        state = 0;
        if (CURRENT_JZVD == this) {
            CURRENT_JZVD = null;
        }
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        state = 1;
        CURRENT_JZVD = this;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        state = STATE_PLAYING;
        CURRENT_JZVD = this;
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        state = STATE_PAUSE;
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        state = 7;
    }

    @Override
    public void onStateError() {
        super.onStateError();
        state = 8;
    }

    /** 7.x prepares only once the player's surface is there, so a player that was never set up (hidden) plays nothing. */
    @Override
    public void startVideo() {
        if (dataSourceObjects != null) super.startVideo();
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (jzDataSource != null && jzDataSource.looping) {
            startVideo();
        }
    }
}
