/*
 * Gson-mapped reply of the order-creation call: log_id binds to logId, data binds to orderData,
 * and the inherited code is tested against fixed values by one predicate per outcome, so callers
 * can branch on a named check instead of a raw number.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class CreateOrderResponse extends BaseResponse {

    @SerializedName("log_id")
    public String logId;

    @SerializedName("data")
    public CreateOrderData orderData;

    /**
     * Only code 0 counts as success, so any other value, including ones no predicate here matches,
     * is a failure.
     */
    @Override
    public boolean isSuccess() {
        return code == 0;
    }

    public boolean isVerifyRequired() {
        return code == -2023;
    }

    public boolean isBindPhoneRequired() {
        return code == -2022;
    }

    public boolean isAccountFrozen() {
        return code == -2019;
    }

    public boolean isOrderExpired() {
        return code == -2025;
    }

    public boolean isPayNotAllowed() {
        return code == -2026;
    }

    public boolean isAmountExceeded() {
        return code == -2027;
    }

    /**
     * Both -1013 and -1012 answer true here.
     */
    public boolean isNetworkError() {
        return code == -1013 || code == -1012;
    }

    public boolean isOrderNotFound() {
        return code == -4203;
    }


    @Override
    public String toString() {
        return "CreateOrderResponse{" +
                "logId='" + logId + '\'' +
                ", data=" + orderData +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * Payload of the data field, holding only the schema string; orderData stays null when the
     * reply carries no data object.
     */
    public static class CreateOrderData {
        @SerializedName("schema")
        public String schemaUrl;
    }


}
