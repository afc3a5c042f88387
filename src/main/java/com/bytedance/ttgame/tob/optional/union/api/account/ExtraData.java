/*
 * A plain bean of the logged-in user's details, reached through UserInfo. Each field has only a
 * getter and a setter, with no checks. Any field not set stays at its Java default: false, 0 or
 * null. Nothing here ties the fields to one another; for example, the userType codes and the
 * device flag can disagree. Filling the bean in a coherent way is left to whoever builds it.
 */
package com.bytedance.ttgame.tob.optional.union.api.account;

/**
 * The details of a logged-in user: account type (1 device, 2 phone, 3 toutiao, 4 douyin), age type,
 * real-name state, new-user flag and profile.
 */
public class ExtraData {
    /**
     * Kept beside userType, which has its own device code (1); this class keeps no rule that the
     * two agree.
     */
    private boolean device;
    private int userType;
    private int ageType;
    private boolean verified;
    private int identityType;
    private boolean newUser;
    private String channel;
    private String avatarUrl;
    private String nickname;
    /**
     * A long, like UserInfoData.userId.
     */
    private long userId;
    /**
     * Set independently of UserInfo's own token; this class does not keep the two equal.
     */
    private String token;
    private boolean bound;
    private long loginTime;
    private boolean hasPwd;
    private String mobile;
    private String channelId;

    public boolean isDevice() {
        return device;
    }

    public void setDevice(boolean device) {
        this.device = device;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getAgeType() {
        return ageType;
    }

    public void setAgeType(int ageType) {
        this.ageType = ageType;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public int getIdentityType() {
        return identityType;
    }

    public void setIdentityType(int identityType) {
        this.identityType = identityType;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    /**
     * Named by the is-prefix rule for boolean getters, so JavaBeans introspection sees the
     * property as hasPwd.
     */
    public boolean isHasPwd() {
        return hasPwd;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
