/*
 * Integer codes for payment outcomes: the 11xx group reports failures and refusals, while 0, 101
 * and 104 describe where the pay channel came from.
 */
package com.bytedance.ttgame.tob.optional.union.pay.api;

public interface PayErrorCode {
    /**
     * The only negative code; -101 and CODE_101 differ only in sign, so callers must keep the
     * sign.
     */
    int CODE_NEGATIVE_101 = -101;
    /**
     * 取消充值
     */
    int CODE_1101 = 1101;
    /**
     * 服务异常
     */
    int CODE_1102 = 1102;
    /**
     * 重复购买，游戏缺失统称当跳转到游戏中并且发奖补单
     */
    int CODE_1103 = 1103;
    /**
     * 账户余额不足
     */
    int CODE_1104 = 1104;
    /**
     * 没有满足条件的商品
     */
    int CODE_1105 = 1105;
    /**
     * 正在购买中
     */
    int CODE_1106 = 1106;
    /**
     * 对应商品不支持所选的支付渠道
     */
    int CODE_1107 = 1107;
    /**
     * 该商品只能通过支付宝支付
     */
    int CODE_1108 = 1108;
    /**
     * 该商品只能通过微信支付
     */
    int CODE_1109 = 1109;
    /**
     *连续点击
     */
    int CODE_1110 = 1110;
    /**
     *微信/支付宝存在风控不允许 (注意call back中支付宝后台的下单错误透传，表示参数错误等)
     */
    int CODE_1111 = 1111;
    /**
     *支付失败
     */
    int CODE_1112 = 1112;
    /**
     *该区服不支持购买该商品(区服开服时间太晚)
     */
    int CODE_1113 = 1113;
    /**
     *用户未同意付费协议,sdk弹窗提示
     */
    int CODE_1114 = 1114;
    /**
     * 使用第三方绑定信息获取的支付渠道
     */
    int CODE_0 = 0;
    /**
     * 使用第三方绑定信息获取的支付渠道（注意与兼容模式的区别）
     */
    int CODE_101 = 101;
    /**
     * 没有获取后台绑定信息
     */
    int CODE_104 = 104;
}
