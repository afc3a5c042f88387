package com.bytedance.ttgame.tob.optional.union.pay.api;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener;

/**
 * Two payment paths. pay accepts any Activity and reports through IPayCallback.
 * payWithExistedOrder needs a FragmentActivity and reports only an int code and a message.
 */
public interface IPayService extends ILifecycleService {
    /**
     * 设置支付成功监听器
     */
    void setPaySuccessListener(PaySuccessListener listener);

    /**
     * 在客户端发起支付
     * @param activity 支付所依赖的 Activity
     * @param payInfo 支付信息
     * @param callback 支付回调
     */
    void pay(Activity activity, PayInfo payInfo, IPayCallback<PayResult> callback);

    /**
     * 在客户端支付已经创建的订单
     *
     * @param activity 支付所依赖的 Activity
     * @param orderInfoJson 已经创建的订单信息
     * @param payOrderCallback 支付回调
     */
    void payWithExistedOrder(FragmentActivity activity, OrderInfo orderInfoJson, PayOrderCallback payOrderCallback);

    /**
     * 查询接入方是否支持渠道默认支付方式
     */
    boolean isPayChannelSupported(int payWay, int payChannel);
}
