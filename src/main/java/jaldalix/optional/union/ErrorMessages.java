package jaldalix.optional.union;

/**
 * The messages of the payment SDK's result codes.
 */
public final class ErrorMessages {
    private ErrorMessages() {
    }

    /** The message of a result code (101-112), or null for another code. */
    public static String getMessage(int code) {
        switch (code) {
            case 101:
                return "需要身份验证";
            case 102:
                return "余额不足，需要充值";
            case 103:
                return "需要绑定银行卡";
            case 104:
                return "支付结果未知";
            case 105:
                return "收银台已关闭";
            case 106:
                return "支付出错";
            case 107:
                return "支付超时";
            case 108:
                return "支付已取消";
            case 109:
                return "支付页面已销毁";
            case 112:
                return "已退出支付";
            default:
                return null;
        }
    }
}
