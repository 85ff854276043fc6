package com.jalmetro.beautifylib.model;

import android.graphics.Bitmap;

/** The edited image an editing screen hands back (too large for an intent). */
public class BLScrawlParam {
    public static Bitmap bitmap;
}
