/* Stand-in for the payment SDK's event sent when a web page opened during fast pay closes. */
package com.android.ttcjpaysdk.base.framework.event;

import com.android.ttcjpaysdk.base.eventbus.BaseEvent;

/** Names the step (the page's enter-from) that opened the closed page. */
public class CJPayFinishH5ActivityFastPayEvent extends BaseEvent {
    private final String from;

    public CJPayFinishH5ActivityFastPayEvent(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }
}
