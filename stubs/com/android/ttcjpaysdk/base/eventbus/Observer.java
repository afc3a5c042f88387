/* Stand-in for the payment SDK's event observer. */
package com.android.ttcjpaysdk.base.eventbus;

/** Receives the events whose classes it lists. */
public interface Observer {
    void onEvent(BaseEvent event);

    Class<? extends BaseEvent>[] listEvents();
}
