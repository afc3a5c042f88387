/*
 * Pairs a StateType with a ping interval. Both are set only by the constructor and read through
 * getters, and toString prints both under the label "HeartBeatHprof".
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HeartBeatSnapshot {

    public static ChangeQuickRedirect changeQuickRedirect;

    private StateType state;
    private long pingInterval;

    public HeartBeatSnapshot(StateType state, long pingInterval) {
        this.state = state;
        this.pingInterval = pingInterval;
    }

    public StateType getState() {
        return state;
    }

    public long getPingInterval() {
        return pingInterval;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ec427e958e539c6958bd9b4c65e1ab33");
        if (proxy != null) {
            return (String) proxy.result;
        }
        return "HeartBeatHprof{" +
                "currentStateType=" + state +
                ", currentPingInterval=" + pingInterval +
                '}';
    }
}
