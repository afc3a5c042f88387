/*
 * Stand-in for the long-connection SDK's channel handler types and state names (carried under the
 * plug-in's package). The carried pieces name them but read none of their values.
 */
package jaldalix.optional.union;

import android.os.Handler;

import com.bytedance.common.wschannel.model.af;

/** Handles the events of one channel on the given handler. */
interface ChannelHandler {
    void dispatch(ChannelEvent event, Handler handler);
}

/** The SDK object a channel handler works for. */
interface ChannelDelegate {
}

/** A message that arrived on a channel. */
class ChannelEvent {
    final int channelId;
    final af message;

    ChannelEvent(int channelId, af message) {
        this.channelId = channelId;
        this.message = message;
    }
}

/** The states a channel reports in a ConnectEvent. */
enum ConnectionState {
    CONNECTING, CONNECTED, CONNECT_FAILED, CONNECT_CLOSED
}

/** What a ConnectEvent is about. */
enum ConnectEventType {
    CONNECTION_UPDATE, APP_STATE_UPDATE
}

/** The heartbeat's states: the default interval, or the fallback after a missed pong. */
enum StateType {
    DEFAULT, FALLBACK
}
