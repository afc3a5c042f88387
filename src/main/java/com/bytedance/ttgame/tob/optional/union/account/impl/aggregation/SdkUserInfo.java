/*
 * Holds the game server's login answer as Gson reads it from JSON: each field takes the key its
 * annotation names, and since the class has only getters, nothing in it changes a field after
 * deserialization. The nested Data carries the user for this game; a key missing from the JSON
 * leaves its field at the Java default (0, false or null).
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.aggregation;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * The game server's login answer: code, message and the game's view of the user.
 */
public class SdkUserInfo {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    /**
     * Null when the answer carries no "data" key, so callers check it before reading the user.
     */
    @SerializedName("data")
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /** The user's open id and access token for this game, with its real-name and health state. */
    public static class Data {
        @SerializedName("sdk_open_id")
        private String sdkOpenId;
        @SerializedName("access_token")
        private String accessToken;
        @SerializedName("create_time")
        private long createTime;
        @SerializedName("is_verified")
        private boolean verified;
        @SerializedName("is_new_user")
        private boolean newUser;
        @SerializedName("avatar_url")
        private String avatarUrl;
        @SerializedName("nickname")
        private String nickName;
        /**
         * Left as a raw JsonObject, so the health state passes through in whatever shape the
         * server sends.
         */
        @SerializedName("health_info")
        private JsonObject healthInfo;

        public String getSdkOpenId() {
            return sdkOpenId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public long getCreateTime() {
            return createTime;
        }

        public boolean isVerified() {
            return verified;
        }

        public boolean isNewUser() {
            return newUser;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public JsonObject getHealthInfo() {
            return healthInfo;
        }
    }
}
