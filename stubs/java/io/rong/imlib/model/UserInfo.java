/* Stand-in for RongCloud's UserInfo (io.rong.imlib, not served): the name IM screens show for a user id (the
   stand-in's screens show no portraits). */
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    private final String userId, name;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
