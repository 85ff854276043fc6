package com.jalmetro.beautifylib.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Start parameter of the mosaic screen (extra "scrawl"). The image itself is too large for an
 * intent, so it is handed over in the static field bitmap.
 */
public class BLMosaiclParam implements Parcelable {
    public static Bitmap bitmap;

    public BLMosaiclParam() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<BLMosaiclParam> CREATOR = new Creator<BLMosaiclParam>() {
        @Override
        public BLMosaiclParam createFromParcel(Parcel in) {
            return new BLMosaiclParam();
        }

        @Override
        public BLMosaiclParam[] newArray(int size) {
            return new BLMosaiclParam[size];
        }
    };
}
