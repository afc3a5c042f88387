package com.bytedance.ttgame.tob.optional.union.secure.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;

/**
 * In SecureService, setSession and reportNow do nothing before onInit, popCheckCode sends status
 * as the request type, and the packet methods return the channel's own result unchanged.
 */
public interface ISecureService extends ILifecycleService {

    /**
     * 设置用户信息等上报信息
     */
    void setUserInfo(int key, String value);

    /**
     * 设置session
     */
    void setSession(String session);

    /**
     * 立刻上报secure数据
     * @param scene 场景，目前有登录，支付，分享场景
     */
    void reportNow(String scene);

    /**
     * 弹验证码
     * @param scene 场景
     * @param action 下发字段
     * @param status 状态码
     * @param callback 回调
     */
    void popCheckCode(Activity activity, String scene, String action, int status, CheckCodeCallback callback);

    /**
     * 关闭验证码功能
     */
    void closeCheckCode();

    /**
     * 拿到token，用于作为参数添加到Http Request Header中
     * @return token
     */
    String getSecureHeaders();

    /**
     * 从游戏安全GPSDK拿数据
     */
    byte[] getGPPacketData();

    /**
     * 从游戏安全GPSDK拿文本数据
     */
    byte[] getGPPacketText();

    /**
     * 上传数据给游戏安全
     */
    int uploadPacketData(byte[] data);

    /**
     * 上传文本数据给游戏安全
     */
    int uploadPacketText(byte[] text);
}
