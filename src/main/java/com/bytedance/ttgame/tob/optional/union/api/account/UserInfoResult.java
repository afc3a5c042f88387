package com.bytedance.ttgame.tob.optional.union.api.account;

/**
 * The result of an account call: code 0 is success, any other code an error with its message;
 * data is the user after a login.
 */
public class UserInfoResult {
    public int code;
    public String message;
    public UserInfo data;
}
