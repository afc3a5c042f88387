package com.bytedance.ttgame.tob.optional.union.api.account;

/**
 * The logged-in user as the game gets it: the access token and the account's details.
 */
public class UserInfo {
    private String token;
    private ExtraData extraData;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ExtraData getExtraData() {
        return extraData;
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }
}
