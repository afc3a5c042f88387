/*
 * Runs for one socket of a WsConnection. If that socket is still current, it cancels a pending
 * ping timeout, or reports a pong to the heartbeat when no timeout is pending.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class RetryRunnable implements Runnable {

    public static ChangeQuickRedirect patchRedirect;
    final WsConnection.SocketListener outer;
    final SocketConnection connection;

    RetryRunnable(WsConnection.SocketListener listener, SocketConnection socket) {
        SocketConnection wrappedSocket = (SocketConnection) ZeusTransformUtils.wrapperContextForParams(socket, SocketConnection.class, "jaldalix.plugin.union");
        this.outer = listener;
        this.connection = wrappedSocket;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ec357135d160eba3f32d0c19e28aa0a6") != null) {
            return;
        }
        // A socket that has been replaced returns early, so its events cannot affect the current
        // connection's ping state.
        if (this.connection != this.outer.owner.currentSocket) {
            return;
        }
        // The two branches exclude each other: a pending timeout is only cancelled, and onPong
        // reaches the heartbeat only when nothing was pending.
        if (this.outer.owner.pingTimeout.isPending()) {
            this.outer.owner.pingTimeout.cancel();
        } else {
            this.outer.owner.heartbeat.onPong();
        }
    }
}
