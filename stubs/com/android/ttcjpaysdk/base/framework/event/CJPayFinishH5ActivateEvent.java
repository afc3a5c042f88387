/* Stand-in for the payment SDK's event sent when the credit-pay activation web page closes. */
package com.android.ttcjpaysdk.base.framework.event;

import com.android.ttcjpaysdk.base.eventbus.BaseEvent;

/** The activation page's outcome: code "0" success, "-1" failed, "-2" given up, else timed out. */
public class CJPayFinishH5ActivateEvent extends BaseEvent {
    private final String code;
    private final String amount;
    private final String successDesc;
    private final String activateFailDesc;

    public CJPayFinishH5ActivateEvent(String code, String amount, String successDesc, String activateFailDesc) {
        this.code = code;
        this.amount = amount;
        this.successDesc = successDesc;
        this.activateFailDesc = activateFailDesc;
    }

    public String getCode() {
        return code;
    }

    public String getAmount() {
        return amount;
    }

    public String getSuccessDesc() {
        return successDesc;
    }

    public String getActivateFailDesc() {
        return activateFailDesc;
    }
}
