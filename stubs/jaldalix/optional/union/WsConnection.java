/*
 * Stand-in for the long-connection SDK's connection (carried under the plug-in's package): one
 * WebSocket (okhttp) to the first of the urls given, run on its own handler thread through the SDK
 * pieces the plug-in carries. ConnectStateRunnable and ResultDispatchTask queue a connect;
 * OnOpenRunnable, OnClosedRunnable and RetryRunnable take the socket's open, close and pong;
 * frames go through FrameCodecHolder's codec; the heartbeat pings at the HeartBeatInterval in force
 * and steps to its next() when a pong is late; each (re)opened channel starts from a fresh default
 * interval. A ping is a frame of payload type "ping", answered by one of type "pong".
 * States: 0 idle, 1 connecting, 3 closed, 4 open, 5 waiting to retry.
 */
package jaldalix.optional.union;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;

import com.bytedance.common.wschannel.model.af;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/** A long connection that reconnects after a close until stopped. */
public class WsConnection {
    static final long PING_TIMEOUT_MS = 10_000;
    static final long MAX_RETRY_DELAY_MS = 60_000;

    /** Hears the connection open and close, and the messages that arrive. */
    public interface Listener {
        void onOpen(Response response);

        void onClosed(String reason, int code, String message);

        void onMessage(af message);
    }

    final Handler handler;
    SocketConnection currentSocket;
    final Heartbeat heartbeat = new Heartbeat();
    final Listener listener;
    boolean pendingReconnect;
    volatile boolean stopped;
    final RetryPolicy retryPolicy = new RetryPolicy();
    final PingTimeout pingTimeout = new PingTimeout();
    private final OkHttpClient client;
    private volatile int state;
    private Map<String, String> params = new HashMap<>();

    public WsConnection(OkHttpClient client, Listener listener) {
        HandlerThread thread = new HandlerThread("ws_channel");
        thread.setDaemon(true);
        thread.start();
        this.handler = new Handler(thread.getLooper());
        this.client = client;
        this.listener = listener;
    }

    /** Connects to the first url, with the params in its query; dropped while connecting or open. */
    public void connect(Map<String, String> params, List<String> urls) {
        handler.post(new ConnectStateRunnable(this, params, urls));
    }

    /** Replaces the params and urls and connects again, closing an open socket first. */
    public void reconnect(Map<String, String> params, List<String> urls) {
        handler.post(new ResultDispatchTask(this, params, urls));
    }

    /** Sends a message on the open socket; false when none is open. */
    public boolean send(af message) {
        SocketConnection socket = currentSocket;
        return state == 4 && socket != null && socket.send(FrameCodecHolder.getCodec().encode(message));
    }

    /** Closes the connection for good. */
    public void stop() {
        handler.post(() -> {
            stopped = true;
            if (currentSocket != null) {
                currentSocket.close();
            }
        });
    }

    int getConnectState() {
        return state;
    }

    @SuppressWarnings("unchecked")
    void setConnectParams(Map params) {
        this.params = params != null ? new HashMap<>(params) : new HashMap<>();
    }

    /** Message 2 connects; message 7 also closes an open socket first, and connects once it is closed. */
    @SuppressWarnings("unchecked")
    void handleMsg(Message msg) {
        if (msg.what != 2 && msg.what != 7) {
            return;
        }
        retryPolicy.setUrls((List<String>) msg.obj);
        if (msg.what == 7 && currentSocket != null) {
            pendingReconnect = true;
            currentSocket.close();
        } else {
            connectTo(this, retryPolicy.getUrl());
        }
    }

    static void setConnectState(WsConnection w, int state) {
        w.state = state;
    }

    static void onConnected(WsConnection w) {
        w.retryPolicy.reset();
    }

    static void connectTo(WsConnection w, String url) {
        if (url == null || w.stopped) {
            return;
        }
        w.state = 1;
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : w.params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        w.currentSocket = new SocketConnection(w.client, builder.build().toString(), w.new SocketListener());
    }

    /** Connects to url after delay ms unless stopped or connected meanwhile; afterClose: an open socket closed. */
    static void scheduleRetry(WsConnection w, Long delay, String url, boolean afterClose) {
        w.state = 5;
        w.handler.postDelayed(() -> {
            if (!w.stopped && w.currentSocket == null) {
                connectTo(w, url);
            }
        }, delay);
    }

    /** Takes the socket's callbacks onto the connection's thread. */
    class SocketListener {
        final WsConnection owner = WsConnection.this;

        void onOpen(SocketConnection socket, Response response) {
            handler.post(new OnOpenRunnable(this, socket, response));
        }

        void onClosed(SocketConnection socket, String reason, int code, String message) {
            handler.post(new OnClosedRunnable(this, socket, reason, code, message));
        }

        void onMessage(SocketConnection socket, byte[] frame) {
            af message = FrameCodecHolder.getCodec().decode(frame);
            if ("pong".equals(message.j())) {
                handler.post(new RetryRunnable(this, socket));
            } else if (listener != null) {
                listener.onMessage(message);
            }
        }
    }

    /** Pings at the interval in force; a late pong steps the interval and closes the socket. */
    class Heartbeat {
        HeartBeatInterval interval = new HeartBeatInterval(HeartBeatInterval.DEFAULT_PING_INTERVAL, 0);
        private final Runnable ping = this::ping;

        /** A (re)opened channel pings at the default interval again, whatever a missed pong stepped to. */
        void onOpen(Response response) {
            interval = new HeartBeatInterval(HeartBeatInterval.DEFAULT_PING_INTERVAL, 0);
            schedule();
        }

        void onClosed() {
            handler.removeCallbacks(ping);
            pingTimeout.cancel();
        }

        /** A pong with no ping waiting: the link is alive, so the next ping waits a full interval. */
        void onPong() {
            schedule();
        }

        void onPingTimeout() {
            interval = (HeartBeatInterval) interval.next();
            if (currentSocket != null) {
                currentSocket.close();
            }
        }

        private void schedule() {
            handler.removeCallbacks(ping);
            if (interval.getPingInterval() > 0) {
                handler.postDelayed(ping, interval.getPingInterval());
            }
        }

        private void ping() {
            af message = new af();
            message.b("ping");
            if (send(message)) {
                pingTimeout.start();
            }
            schedule();
        }
    }

    /** The pong wait after a ping. */
    class PingTimeout {
        private final Runnable fire = () -> {
            pending = false;
            heartbeat.onPingTimeout();
        };
        private boolean pending;

        void start() {
            handler.removeCallbacks(fire);
            pending = true;
            handler.postDelayed(fire, PING_TIMEOUT_MS);
        }

        boolean isPending() {
            return pending;
        }

        void cancel() {
            pending = false;
            handler.removeCallbacks(fire);
        }
    }

    /** The urls in turn, each retry waiting twice as long as the last, up to a minute. */
    static class RetryPolicy {
        private final List<String> urls = new ArrayList<>();
        private int index;
        private int attempts;

        void setUrls(List<String> list) {
            urls.clear();
            if (list != null) {
                urls.addAll(list);
            }
            reset();
        }

        void reset() {
            index = 0;
            attempts = 0;
        }

        String getUrl() {
            return urls.isEmpty() ? null : urls.get(index);
        }

        /** The url and delay of the next attempt; response: what the server last answered, if anything. */
        Pair<String, Long> nextRetry(Response response) {
            if (!urls.isEmpty()) {
                index = (index + 1) % urls.size();
            }
            long delay = Math.min(1000L << Math.min(attempts++, 6), MAX_RETRY_DELAY_MS);
            return new Pair<>(getUrl(), delay);
        }
    }
}
