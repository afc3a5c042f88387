/*
 * Task that stores connect parameters on a WsConnection and then hands it a message with code 7
 * that carries the URL list. Unlike ConnectStateRunnable, it does not check the current state
 * first.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.List;
import java.util.Map;

public class ResultDispatchTask implements Runnable {

    public static ChangeQuickRedirect patchRedirect;
    final WsConnection owner;
    final Map map;
    final List list;

    ResultDispatchTask(WsConnection connection, Map params, List urls) {
        Map wrappedMap = (Map) ZeusTransformUtils.wrapperContextForParams(params, Map.class, "jaldalix.plugin.union");
        List wrappedList = (List) ZeusTransformUtils.wrapperContextForParams(urls, List.class, "jaldalix.plugin.union");
        this.owner = connection;
        this.map = wrappedMap;
        this.list = wrappedList;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "864dc5ed3442097458233dfeddf1596e") != null) {
            return;
        }
        this.owner.setConnectParams(this.map);
        // As in the connect task, the message is obtained from the owner's handler with obj set to
        // the list, but it is given to handleMsg instead of being sent.
        this.owner.handleMsg(this.owner.handler.obtainMessage(7, this.list));
    }
}
