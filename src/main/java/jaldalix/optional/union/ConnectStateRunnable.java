/*
 * Task that starts a connection attempt on a WsConnection unless the owner's current state rules
 * it out. In that case it stores the connect parameters on the owner and hands the owner a message
 * with code 2 that carries the URL list. The constructor passes both the map and the list through
 * ZeusTransformUtils.
 */
package jaldalix.optional.union;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.List;
import java.util.Map;

public class ConnectStateRunnable implements Runnable {

    public static ChangeQuickRedirect patchRedirect;
    final WsConnection owner;
    final Map map;
    final List list;

    ConnectStateRunnable(WsConnection connection, Map params, List urls) {
        Map wrappedMap = (Map) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "jaldalix.plugin.union");
        List wrappedList = (List) ZeusTransformUtils.wrapperContextForParams(urls, List.class, "jaldalix.plugin.union");
        this.owner = connection;
        this.map = wrappedMap;
        this.list = wrappedList;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "587ac8fe0cd4bdeee10a9c133506cdff") != null) {
            return;
        }
        // The state is read when the task runs, not when it is built, so a state change after
        // queueing can still cancel the attempt.
        int state = this.owner.getConnectState();
        // In these states a new connect request is dropped
        if (state == 4 || state == 1 || state == 5) {
            StringBuilder sb = new StringBuilder();
            sb.append("cancel connect :,current state = ");
            sb.append(state);
            Log.d("WsChannelSdk_ok", sb.toString());
            return;
        }
        this.owner.setConnectParams(this.map);
        // The message comes from the owner's handler with what set to 2 and obj set to the list,
        // and it is given to handleMsg instead of being sent on the handler.
        this.owner.handleMsg(this.owner.handler.obtainMessage(2, this.list));
    }
}
