/*
 * Abstract base for channel handlers that keeps a typed delegate and leaves event dispatch, with
 * an Android Handler, to subclasses.
 */
package jaldalix.optional.union;

import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public abstract class BaseChannelHandler<T extends ChannelDelegate> implements ChannelHandler {

    public static ChangeQuickRedirect patchRedirect;
    protected T delegate;

    public abstract void dispatch(ChannelEvent event, Handler handler);

    public BaseChannelHandler(T target) {
        // The target is passed through ZeusTransformUtils for the plugin package before it is
        // stored, then cast back to T without a check.
        ChannelDelegate wrapped = (ChannelDelegate) ZeusTransformUtils.wrapperContextForParams(target, ChannelDelegate.class, "jaldalix.plugin.union");
        this.delegate = (T) wrapped;
    }
}
