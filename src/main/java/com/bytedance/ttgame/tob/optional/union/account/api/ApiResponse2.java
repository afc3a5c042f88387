/*
 * Response envelope pairing a numeric code and message with a UserInfo2 payload.
 */
package com.bytedance.ttgame.tob.optional.union.account.api;

import java.io.Serializable;

public class ApiResponse2 implements Serializable {
    public int code;
    public String message;
    public UserInfo2 data;
}
