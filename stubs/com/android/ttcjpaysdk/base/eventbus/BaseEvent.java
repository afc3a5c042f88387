/* Stand-in for the payment SDK's event base: the type its in-process events share. */
package com.android.ttcjpaysdk.base.eventbus;

/** An event that EventManager hands to the observers listing its class. */
public class BaseEvent {
}
