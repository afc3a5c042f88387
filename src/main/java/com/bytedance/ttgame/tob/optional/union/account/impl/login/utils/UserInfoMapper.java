/*
 * Indexes a list of account infos by passportUid in a new HashMap. A null or empty list gives an
 * empty map, and when two entries share a uid the later one wins.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.utils;

import jaldalix.optional.union.UserAccountInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoMapper {

    public static Map<Long, UserAccountInfo> toUserInfoMap(List<UserAccountInfo> list) {
        Map<Long, UserAccountInfo> userInfoMap = new HashMap<>();
        if (list == null || list.isEmpty()) {
            return userInfoMap;
        }
        for (UserAccountInfo userInfo : list) {
            userInfoMap.put(userInfo.passportUid, userInfo);
        }
        return userInfoMap;
    }
}
