/* Stand-in for AMap's AMapLocation (com.amap.api.location; the served SDK needs AMap's servers): a fix, or an error code and text. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    private final int errorCode;
    private final String errorInfo;
    String aoiName;

    AMapLocation(Location fix) {
        super(fix);
        errorCode = LOCATION_SUCCESS;
        errorInfo = "success";
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAoiName() {
        return aoiName;
    }
}
