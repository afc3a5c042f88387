/*
 * Handles a socket close for a WsConnection listener. It acts only if the closed socket is still
 * the owner's current one. It then sets state 3, clears the current socket and tells the heartbeat
 * and, if set, the listener. After that it either reconnects at once to the retry policy's URL
 * when a reconnect is pending or, unless the connection was stopped, schedules a retry.
 */
package jaldalix.optional.union;

import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class OnClosedRunnable implements Runnable {

    public static ChangeQuickRedirect patchRedirect;
    final WsConnection.SocketListener outer;
    final SocketConnection connection;
    final String reason;
    final int code;
    final String message;

    OnClosedRunnable(WsConnection.SocketListener listener, SocketConnection socket, String closeReason, int closeCode, String closeMessage) {
        SocketConnection wrappedSocket = (SocketConnection) ZeusTransformUtils.wrapperContextForParams(socket, SocketConnection.class, "jaldalix.plugin.union");
        this.outer = listener;
        this.connection = wrappedSocket;
        this.reason = closeReason;
        this.code = closeCode;
        this.message = closeMessage;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "497f50e2daf1e4650b6607bd68c3f98a") != null) {
            return;
        }
        Logger.d("WsChannelSdk_ok", "----------onClosed--------");
        // A close from an older socket is ignored, so it cannot tear down a newer connection.
        if (this.outer.owner.currentSocket == this.connection) {
            WsConnection.setConnectState(this.outer.owner, 3);
            // Once this is cleared, later callbacks from this socket fail the identity check and
            // do nothing.
            this.outer.owner.currentSocket = null;
            this.outer.owner.heartbeat.onClosed();
            if (this.outer.owner.listener != null) {
                this.outer.owner.listener.onClosed(this.reason, this.code, this.message);
            }
            // The flag is reset before connecting, so one pending request leads to exactly one
            // reconnect.
            if (this.outer.owner.pendingReconnect) {
                this.outer.owner.pendingReconnect = false;
                WsConnection.connectTo(this.outer.owner, this.outer.owner.retryPolicy.getUrl());
            } else if (!this.outer.owner.stopped) {
                // Schedule the next attempt with the delay and url from the retry policy
                Pair pair = this.outer.owner.retryPolicy.nextRetry(null);
                // The pair holds the URL in first and the delay in second, so the two are swapped
                // into scheduleRetry's argument order of delay then URL.
                WsConnection.scheduleRetry(this.outer.owner, (Long) ZeusTransformUtils.preCheckCast(pair.second, Long.class, "jaldalix.plugin.union"), (String) ZeusTransformUtils.preCheckCast(pair.first, String.class, "jaldalix.plugin.union"), true);
            }
        }
    }
}
