/*
 * Creates a single EventBus when the class loads, with a subscriber index, and returns that
 * instance from getEventBus. The index keeps a static map from subscriber class to its info. The
 * map is filled for the two plugin activity base classes, each listing no subscriber methods and
 * with superclass checking on. Constructing the index runs its static block, so the map is full
 * before build() receives it.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.activity.GeneratePluginActivity;
import com.volcengine.zeus.activity.GeneratePluginAppCompatActivity;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class EventBusHolder {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Built once in the static block below and shared by every caller; it is never reassigned.
   */
  private static final EventBus eventBus;

  static {
    eventBus = EventBus.builder()
        .addIndex(new EventBusIndex())
        .build();
  }

  public static EventBus getEventBus() {
    return eventBus;
  }

  private static class EventBusIndex implements SubscriberInfoIndex {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Map<Class<?>, SubscriberInfo> subscriberInfoMap;

    static {
      subscriberInfoMap = new HashMap<>();
      register(new SimpleSubscriberInfo(
          GeneratePluginAppCompatActivity.class, true, new SubscriberMethodInfo[]{}));
      register(new SimpleSubscriberInfo(
          GeneratePluginActivity.class, true, new SubscriberMethodInfo[]{}));
    }

    private static void register(SubscriberInfo info) {
      // If the patch proxy returns a result, the entry is not stored at all.
      if (PatchProxy.proxy(new Object[]{info}, null, changeQuickRedirect, true,
          "96b15b5c6aba63efa5bf2c3f589eda28") != null) {
        return;
      }
      // The info goes through the plugin transform with the plugin identifier, and the returned
      // object is what the map stores.
      info = (SubscriberInfo) ZeusTransformUtils.wrapperContextForParams(info, SubscriberInfo.class, "jaldalix.plugin.union");
      subscriberInfoMap.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{subscriberClass}, this, changeQuickRedirect, false,
          "812ea6eb90de3b9dd5ba0d3525673df3");
      if (result != null) {
        return (SubscriberInfo) result.result;
      }
      // Any class other than the two registered ones gets null, which tells EventBus the index has
      // no entry for it.
      SubscriberInfo info = subscriberInfoMap.get(subscriberClass);
      info = (SubscriberInfo) ZeusTransformUtils.preCheckCast(info, SubscriberInfo.class, "jaldalix.plugin.union");
      if (info != null) {
        return info;
      }
      return null;
    }
  }
}
