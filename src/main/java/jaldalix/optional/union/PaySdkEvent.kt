/*
 * Empty subclass of the pay SDK's BaseEvent that adds no members.
 */
package jaldalix.optional.union

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class PaySdkEvent : BaseEvent()
