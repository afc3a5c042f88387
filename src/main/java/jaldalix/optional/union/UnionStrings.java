/*
 * Message texts for the pay module are kept in one shared instance. Callers read its public final
 * fields through getInstance, and the private constructor means no other instance is ever made.
 */
package jaldalix.optional.union;

/**
 * The messages the pay module hands the game.
 */
public final class UnionStrings {
    private static final UnionStrings INSTANCE = new UnionStrings();

    public final String orderCreateSuccessMsg = "订单已创建，尚未支付";
    public final String paySuccessMsg = "支付成功";
    public final String cancelDueToTimeoutMsg = "订单超时已取消";
    public final String payFailedMsg = "支付失败";
    public final String payCancelMsg = "支付已取消";
    public final String emptyResponseMsg = "服务器未返回结果";
    public final String receiveErrorMsg = "网络异常，请稍后重试";
    public final String unknownErrorMsg = "未知错误";

    private UnionStrings() {
    }

    public static UnionStrings getInstance() {
        return INSTANCE;
    }
}
