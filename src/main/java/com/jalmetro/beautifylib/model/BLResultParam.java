/*
 * Carries a list of image path strings between components as a Parcelable. writeToParcel writes
 * the list with writeStringList, and the CREATOR reads it back, in the same order, into a new
 * instance's list.
 */
package com.jalmetro.beautifylib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** Result of a capture or edit: the paths of the images it produced. */
public class BLResultParam implements Parcelable {
    private ArrayList<String> imageList = new ArrayList<>();

    public BLResultParam() {
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(imageList);
    }

    public static final Creator<BLResultParam> CREATOR = new Creator<BLResultParam>() {
        @Override
        public BLResultParam createFromParcel(Parcel in) {
            BLResultParam param = new BLResultParam();
            // Reads into the list that the field initializer already created, so the parcel's
            // entries are appended to an empty list. Order is preserved.
            in.readStringList(param.imageList);
            return param;
        }

        @Override
        public BLResultParam[] newArray(int size) {
            return new BLResultParam[size];
        }
    };
}
