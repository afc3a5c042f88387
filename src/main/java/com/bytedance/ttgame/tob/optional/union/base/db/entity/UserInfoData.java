/*
 * A public-field record of one account, filled both from the account server's JSON by Gson and
 * from the local account table. It is Serializable, and its fields are primitives or Strings, so
 * default Java serialization covers it. No serialVersionUID is declared, so adding or removing a
 * field changes the computed one.
 */
package com.bytedance.ttgame.tob.optional.union.base.db.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One stored account: the row of the account table, and the user the account server answers with
 * (its JSON keys in SerializedName).
 */
public class UserInfoData implements Serializable {
    /**
     * The plug-in's user id, which SwitchAccountViewModel looks accounts up by. It is separate
     * from ttUserId, which is read from passport_uid.
     */
    @SerializedName("user_id")
    public long userId;
    @SerializedName("passport_uid")
    public long ttUserId;
    @SerializedName("token")
    public String token;
    /** 1 device, 2 phone, 3 toutiao, 4 douyin. */
    @SerializedName("user_type")
    public int userType;
    @SerializedName("login_way")
    public int loginWay;
    @SerializedName("login_type")
    public int loginType;
    @SerializedName("age_type")
    public int ageType;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("avatar_url")
    public String avatarUrl;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("email")
    public String email;
    @SerializedName("sdk_open_id")
    public String sdkOpenId;
    @SerializedName("aweme_name")
    public String awemeName;
    @SerializedName("toutiao_name")
    public String toutiaoName;
    @SerializedName("login_time")
    public long loginTime;
    @SerializedName("is_verified")
    public boolean isVerified;
    @SerializedName("is_pay")
    public boolean isPay;
    @SerializedName("is_bound")
    public boolean isBound;
    @SerializedName("has_pwd")
    public boolean hasPwd;
    @SerializedName("is_aweme_new")
    public boolean isAwemeNew;
    @SerializedName("is_toutiao_new")
    public boolean isToutiaoNew;
    @SerializedName("can_bind_device")
    public boolean canBindDevice;
    /**
     * Read from is_current_login; nothing in this class keeps it true for only one stored row.
     */
    @SerializedName("is_current_login")
    public boolean isCurrentLogin;
    @SerializedName("last_login_game_name")
    public String lastLoginGameName;
}
