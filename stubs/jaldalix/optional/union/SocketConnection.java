/* Stand-in for the long-connection SDK's socket (carried under the plug-in's package): one okhttp WebSocket. */
package jaldalix.optional.union;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/** A WebSocket whose open, frames and close go to the connection's SocketListener. */
public class SocketConnection {
    private final WebSocket socket;

    SocketConnection(OkHttpClient client, String url, WsConnection.SocketListener listener) {
        socket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                listener.onOpen(SocketConnection.this, response);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                listener.onMessage(SocketConnection.this, bytes.toByteArray());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                listener.onClosed(SocketConnection.this, "closed", code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                listener.onClosed(SocketConnection.this, "failure", 1006, String.valueOf(t.getMessage()));
            }
        });
    }

    boolean send(byte[] frame) {
        return socket.send(ByteString.of(frame));
    }

    void close() {
        socket.close(1000, "close");
    }
}
