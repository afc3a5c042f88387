/*
 * Keeps reflective method data for one bridge class and builds it only when asked, so a caller can
 * look up and invoke the methods "pay", "invokePayCallback" and "checkAppInstalled".
 * getSubscriberInfoMap fills the static name-to-class table on first use and resolves the
 * requested name to its class. It then registers that class's methods through putSubscriberInfoMap
 * and putSubscriberInfo, and copies the whole static info table into the caller's map. Every
 * instance shares both static maps. Every method returns early, skipping its own work, when
 * PatchProxy.proxy yields a non-null result.
 */
package com.bytedance.sdk.bridge;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BridgeIndex_gamelive_cjpay implements SubscriberIndex {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps a subscriber class to the SubscriberInfo holding its registered methods.
     * putSubscriberInfo fills it, and getSubscriberInfoMap copies it out whole.
     */
    private static Map<Class<?>, SubscriberInfo> sSubscriberInfoMap = new HashMap<>();
    /**
     * Maps each bridge method name to its declaring class. It stays empty until
     * getSubscriberClassMap() runs, which is what the emptiness check in getSubscriberInfoMap
     * relies on.
     */
    private static Map<String, Class<?>> sClassNameMap = new HashMap<>();

    /**
     * Only the one known class is recognised; any other class leaves the info map unchanged. Each
     * call looks up and registers all three methods again.
     */
    public void putSubscriberInfoMap(Class<?> subscriberClass) {
        if (PatchProxy.proxy(new Object[]{subscriberClass}, this, changeQuickRedirect, false, "7ccf9f390aee113c99396f19e26ba6e1") != null) {
            return;
        }
        if (subscriberClass.equals(com.bytedance.android.game.live.cjpay.hybrid.CjPayBridge.class)) {
            try {
                // Each method is found by its exact parameter list (context, JSONObject). The
                // second descriptor is typed JSONObject under the key "__all_params__", matching
                // that JSONObject parameter.
                putSubscriberInfo(com.bytedance.android.game.live.cjpay.hybrid.CjPayBridge.class,
                        com.bytedance.android.game.live.cjpay.hybrid.CjPayBridge.class.getDeclaredMethod("pay", new Class[]{jaldalix.optional.union.BridgeContext.class, org.json.JSONObject.class}),
                        "pay",
                        "protected",
                        "ASYNC",
                        new SubscriberParamInfo[]{new SubscriberParamInfo(1), new SubscriberParamInfo(0, JSONObject.class, "__all_params__", null, false)});
                // Unlike pay, which is ASYNC, this method and checkAppInstalled are registered as
                // SYNC.
                putSubscriberInfo(com.bytedance.android.game.live.cjpay.hybrid.CjPayBridge.class,
                        com.bytedance.android.game.live.cjpay.hybrid.CjPayBridge.class.getDeclaredMethod("invokePayCallback", new Class[]{jaldalix.optional.union.BridgeContext.class, org.json.JSONObject.class}),
                        "invokePayCallback",
                        "protected",
                        "SYNC",
                        new SubscriberParamInfo[]{new SubscriberParamInfo(1), new SubscriberParamInfo(0, JSONObject.class, "__all_params__", null, false)});
                putSubscriberInfo(com.bytedance.android.game.live.cjpay.hybrid.CjPayBridge.class,
                        com.bytedance.android.game.live.cjpay.hybrid.CjPayBridge.class.getDeclaredMethod("checkAppInstalled", new Class[]{jaldalix.optional.union.BridgeContext.class, org.json.JSONObject.class}),
                        "checkAppInstalled",
                        "protected",
                        "SYNC",
                        new SubscriberParamInfo[]{new SubscriberParamInfo(1), new SubscriberParamInfo(0, JSONObject.class, "__all_params__", null, false)});
            } catch (NoSuchMethodException exception) {
                exception.printStackTrace();
                // If any of the three lookups fails, the class's whole entry is dropped, including
                // methods registered before the failure, so no partial method set stays in the
                // map.
                sSubscriberInfoMap.remove(com.bytedance.android.game.live.cjpay.hybrid.CjPayBridge.class);
            }
        }
    }

    /**
     * Makes the method callable whatever its access modifier, since the methods come from
     * getDeclaredMethod. On first use for a class it creates and stores a SubscriberInfo, so later
     * methods of the same class are added to that shared object.
     */
    private static void putSubscriberInfo(Class<?> subscriberClass, Method method, String methodName, String privateType, String type, SubscriberParamInfo[] paramsInfos) {
        if (PatchProxy.proxy(new Object[]{subscriberClass, method, methodName, privateType, type, paramsInfos}, null, changeQuickRedirect, true, "e54ce6385cccc8ba040080060975912c") != null) {
            return;
        }
        method.setAccessible(true);
        SubscriberInfo subscriberInfo = null;
        if (sSubscriberInfoMap.containsKey(subscriberClass)) {
            subscriberInfo = (SubscriberInfo) ZeusTransformUtils.preCheckCast((Object) sSubscriberInfoMap.get(subscriberClass), SubscriberInfo.class, "jaldalix.plugin.union");
        } else {
            subscriberInfo = new SubscriberInfo();
            sSubscriberInfoMap.put(subscriberClass, subscriberInfo);
        }
        subscriberInfo.putMethodInfo(methodName, new SubscriberMethodInfo(method, methodName, privateType, type, paramsInfos));
    }

    /**
     * Fills infoMap with every registered subscriber, not just the one named. An unknown name
     * registers nothing new, but entries from earlier calls are still copied. Example: "pay"
     * resolves to the bridge class, its three methods are registered, and infoMap gains that
     * class's entry.
     */
    @Override
    public void getSubscriberInfoMap(Map<Class<?>, SubscriberInfo> infoMap, String subscriberClassName) {
        if (PatchProxy.proxy(new Object[]{infoMap, subscriberClassName}, this, changeQuickRedirect, false, "994fdd0420ee2143a1f979fea6897910") != null) {
            return;
        }
        Map map = (Map) ZeusTransformUtils.wrapperContextForParams(infoMap, Map.class, "jaldalix.plugin.union");
        // The name table is built only on the first call, because nothing ever empties it
        // afterwards.
        if (sClassNameMap.isEmpty()) {
            getSubscriberClassMap();
        }
        if (sClassNameMap.containsKey(subscriberClassName)) {
            putSubscriberInfoMap((Class) ZeusTransformUtils.preCheckCast((Object) sClassNameMap.get(subscriberClassName), Class.class, "jaldalix.plugin.union"));
        }
        map.putAll(sSubscriberInfoMap);
    }

    /**
     * Records the three method names, each against the same declaring class. Repeated calls only
     * overwrite the same three keys.
     */
    private void getSubscriberClassMap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "49b874825b217ec924dad48d0994b3db") != null) {
            return;
        }
        try {
            sClassNameMap.put("pay", com.bytedance.android.game.live.cjpay.hybrid.CjPayBridge.class);
            sClassNameMap.put("invokePayCallback", com.bytedance.android.game.live.cjpay.hybrid.CjPayBridge.class);
            sClassNameMap.put("checkAppInstalled", com.bytedance.android.game.live.cjpay.hybrid.CjPayBridge.class);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Rebuilds the static name table on every call, then copies all of its entries into the
     * caller's map.
     */
    @Override
    public void getSubscriberClassMap(Map<String, Class<?>> classNameMap) {
        if (PatchProxy.proxy(new Object[]{classNameMap}, this, changeQuickRedirect, false, "b223b3f769135c485226c1bd9e5120aa") != null) {
            return;
        }
        Map map = (Map) ZeusTransformUtils.wrapperContextForParams(classNameMap, Map.class, "jaldalix.plugin.union");
        getSubscriberClassMap();
        map.putAll(sClassNameMap);
    }
}
