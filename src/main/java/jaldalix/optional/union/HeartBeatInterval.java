/*
 * Heartbeat timing state that holds a ping interval and a backoff interval. Without a patch
 * result, next() moves to a fallback state with ping interval -1 and backoff interval 5000. The
 * fallback's own next() builds another such fallback, so once the chain is in that state it never
 * returns to other values.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HeartBeatInterval implements StateNode {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final long DEFAULT_PING_INTERVAL = 270000;

    private long pingInterval;
    private long backoffInterval;

    @Override
    public StateNode next() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "07404edc8d699ae436a2a91b6f0ceb6a");
        if (proxy != null) {
            return (StateNode) proxy.result;
        }
        return createFallback();
    }

    /**
     * Leaves both intervals at 0; setPingInterval can change the ping interval later, but the
     * backoff interval is set only through the other constructor.
     */
    public HeartBeatInterval() {
    }

    public HeartBeatInterval(long pingInterval, long backoffInterval) {
        this.pingInterval = pingInterval;
        this.backoffInterval = backoffInterval;
    }

    public long getPingInterval() {
        return pingInterval;
    }

    void setPingInterval(long pingInterval) {
        this.pingInterval = pingInterval;
    }

    public long getBackoffInterval() {
        return backoffInterval;
    }

    public HeartBeatInterval createFallback() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "07404edc8d699ae436a2a91b6f0ceb6a");
        if (proxy != null) {
            return (HeartBeatInterval) proxy.result;
        }
        // Returns a new instance on every call, so fallback states are never shared.
        return new FallbackIntervalState();
    }

    private static class FallbackIntervalState extends HeartBeatInterval {

        public static ChangeQuickRedirect nestedChangeQuickRedirect;

        private static final long FALLBACK_TIMEOUT = 5 * 1000;
        private static final long FALLBACK_BACKOFF = -1;

        private FallbackIntervalState() {
            // The superclass constructor takes the ping interval first, so this sets the ping
            // interval to -1 and the backoff interval to 5000.
            super(FALLBACK_BACKOFF, FALLBACK_TIMEOUT);
        }

        @Override
        public StateNode next() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, nestedChangeQuickRedirect, false, "1fda84093fa52a15cf29fa2f41f0fcc6");
            if (proxy != null) {
                return (StateNode) proxy.result;
            }
            return super.createFallback();
        }
    }

}
