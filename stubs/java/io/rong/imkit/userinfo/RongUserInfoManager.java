/* Stand-in for RongCloud IMKit's RongUserInfoManager (io.rong.imkit, not served): user infos the app hands in, kept in
   memory for the IM screens. */
package io.rong.imkit.userinfo;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    private final Map<String, UserInfo> cache = new HashMap<>();

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public void refreshUserInfoCache(UserInfo info) {
        cache.put(info.getUserId(), info);
    }

    public UserInfo getUserInfo(String userId) {
        return cache.get(userId);
    }
}
