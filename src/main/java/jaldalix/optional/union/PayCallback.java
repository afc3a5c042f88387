/*
 * Callback, extending BaseCallback, that is handed a PayResult through onPayResult and is notified
 * through onDismiss.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.pay.api.BaseCallback;

public interface PayCallback extends BaseCallback {

    void onPayResult(PayResult payResult);

    void onDismiss();
}
