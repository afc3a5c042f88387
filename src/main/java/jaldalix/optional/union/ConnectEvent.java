/*
 * Immutable value for one connection event, holding its type, the connection state at that moment
 * and the channel id, with a readable toString for logs.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ConnectEvent {

    public static ChangeQuickRedirect patchRedirect;
    public final ConnectEventType eventType;
    public final ConnectionState connectionState;
    public final int channelId;

    public ConnectEvent(ConnectionState state, ConnectEventType type, int id) {
        this.connectionState = state;
        this.eventType = type;
        this.channelId = id;
    }

    @Override
    public String toString() {
        // If a Robust patch returns a result for toString, that result is used. Otherwise the
        // fields are joined, for example ConnectEvent{mType=X, connectionState=Y, mChannelId=3}
        // for channel id 3.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "925dfc77338a41171a6e144d3e374f36");
        if (proxy != null) {
            return (String) proxy.result;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("ConnectEvent{mType=");
        sb.append(this.eventType);
        sb.append(", connectionState=");
        sb.append(this.connectionState);
        sb.append(", mChannelId=");
        sb.append(this.channelId);
        sb.append("}");
        return sb.toString();
    }
}
