/*
 * Handles a socket open for a WsConnection listener. If the opened socket is still the owner's
 * current one, it sets state 4, runs the owner's onConnected step, then passes the open response
 * to the heartbeat and, if one is set, to the listener.
 */
package jaldalix.optional.union;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import okhttp3.Response;

public class OnOpenRunnable implements Runnable {

    public static ChangeQuickRedirect patchRedirect;
    final WsConnection.SocketListener outer;
    final SocketConnection connection;
    final Response response;

    OnOpenRunnable(WsConnection.SocketListener listener, SocketConnection socket, Response openResponse) {
        SocketConnection wrappedSocket = (SocketConnection) ZeusTransformUtils.wrapperContextForParams(socket, SocketConnection.class, "jaldalix.plugin.union");
        this.outer = listener;
        this.connection = wrappedSocket;
        this.response = openResponse;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "55da6fb597e54905215fe5a32435f82f") != null) {
            return;
        }
        Logger.d("WsChannelSdk_ok", "----------onOpen--------");
        // Ignore callbacks from a socket that is no longer the current one
        if (this.outer.owner.currentSocket == this.connection) {
            // The state is set before onConnected and the callbacks, so any code they reach sees
            // the new state.
            WsConnection.setConnectState(this.outer.owner, 4);
            WsConnection.onConnected(this.outer.owner);
            this.outer.owner.heartbeat.onOpen(this.response);
            // The listener is optional; with none set, only the state, onConnected and heartbeat
            // steps run.
            if (this.outer.owner.listener != null) {
                this.outer.owner.listener.onOpen(this.response);
            }
        }
    }
}
