/*
 * Scene names for login, pay and share, the scenes that the secure report call documents.
 */
package com.bytedance.ttgame.tob.optional.union.secure.api;

public class SecureScene {

    /**
     * 登录场景
     */
    public static final String SCENE_LOGIN = "login";

    /**
     * 支付场景
     */
    public static final String SCENE_PAY = "pay";

    /**
     * 分享
     */
    public static final String SCENE_SHARE = "share";
}
