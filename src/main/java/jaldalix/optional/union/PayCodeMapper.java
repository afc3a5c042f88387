package jaldalix.optional.union;

import com.bytedance.ttgame.tob.optional.union.pay.api.PayErrorCode;
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.WXPayStatusResponse.PayStatus;

/**
 * Turns the codes of the pay page, the payment SDK and the pay server into result codes and into
 * the game's PayErrorCode (0 paid).
 */
public final class PayCodeMapper {
    private PayCodeMapper() {
    }

    /** A pay page's code (0 paid, n for the SDK's result 100 + n) as the SDK's result code. */
    public static int toResultCode(int pageCode) {
        return pageCode == 0 ? 0 : 100 + pageCode;
    }

    /** The payment SDK's result code (0 paid, 101-112 why not) as the game's code. */
    public static int toErrorCode(int resultCode) {
        switch (resultCode) {
            case 0:
                return 0;
            case 102:
                return PayErrorCode.CODE_1104;
            case 105:
            case 108:
            case 109:
            case 112:
                return PayErrorCode.CODE_1101;
            case 106:
                return PayErrorCode.CODE_1102;
            default:
                return PayErrorCode.CODE_1112;
        }
    }

    /** A refused order as the game's code. */
    public static int toErrorCode(CreateOrderResponse order) {
        if (order.isNetworkError()) {
            return PayErrorCode.CODE_1102;
        }
        if (order.isOrderNotFound()) {
            return PayErrorCode.CODE_1105;
        }
        if (order.isOrderExpired()) {
            return PayErrorCode.CODE_1112;
        }
        if (order.isAccountFrozen() || order.isBindPhoneRequired() || order.isVerifyRequired()
                || order.isPayNotAllowed() || order.isAmountExceeded()) {
            return PayErrorCode.CODE_1111;
        }
        return PayErrorCode.CODE_1102;
    }

    /** An order's pay status (PayStatus) as the game's code: only a paid order is 0. */
    public static int statusToErrorCode(int status) {
        switch (status) {
            case PayStatus.PAY_SUCCESS:
                return 0;
            case PayStatus.ORDER_CREATE_SUCCESS:
            case PayStatus.CANCEL_DUE_TO_TIMEOUT:
            case PayStatus.QUERY_CANCEL:
                return PayErrorCode.CODE_1101;
            case PayStatus.PAY_FAILED:
                return PayErrorCode.CODE_1112;
            default:
                return PayErrorCode.CODE_1102;
        }
    }
}
