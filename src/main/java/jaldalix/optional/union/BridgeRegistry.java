/*
 * Stores grant info by bridge name in one static concurrent map that every instance and subclass
 * shares. The base-class register(Object, AuthInfo) casts its arguments and forwards them to the
 * typed overload, which writes into that map; a later write for the same name replaces the earlier
 * one.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 桥注册器
 */
public abstract class BridgeRegistry extends BaseRegistry {
    public static ChangeQuickRedirect patchRedirect;
    public static final Map<String, GrantInfo> registry = new ConcurrentHashMap<>();
    
    @Override
    public void register(Object rule, AuthInfo bridgeInfo) {
        if (PatchProxy.proxy(new Object[]{rule, bridgeInfo}, this, patchRedirect, false, "a5cdc3309dab7136be6f72ac48ff24e1") != null) {
            return;
        }
        String key = (String) ZeusTransformUtils.preCheckCast(rule, String.class, "jaldalix.plugin.union");
        GrantInfo value = (GrantInfo) ZeusTransformUtils.preCheckCast(bridgeInfo, GrantInfo.class, "jaldalix.plugin.union");
        register(key, value);
    }
    
    public  void register(String bridgeName, GrantInfo bridgeInfo) {
        if (PatchProxy.proxy(new Object[]{bridgeName, bridgeInfo}, this, patchRedirect, false, "99c289e61f3d5c7347c2cd98043ffcd7") != null) {
            return ;
        }
        // ConcurrentHashMap rejects a null name or null info with a NullPointerException.
        registry.put(bridgeName, bridgeInfo);
    }
}
