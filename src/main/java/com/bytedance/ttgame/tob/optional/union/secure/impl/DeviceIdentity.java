/*
 * Static getters for the device id, install id and user id. Each value is fetched fresh from the
 * app-log service that ServiceManager returns, and nothing is cached between calls. Each getter
 * first offers the call to the patch proxy and returns the proxy's result instead when one comes
 * back. SecureService uses these ids to set up its protection and verification libraries and to
 * refresh the verification request parameters.
 */
package com.bytedance.ttgame.tob.optional.union.secure.impl;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class DeviceIdentity {

  public static ChangeQuickRedirect changeQuickRedirect;

  public static String getDeviceId() {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true,
        "6793a73cd022367e28615eeae17e925f");
    if (result != null) {
      return (String) result.result;
    }
    // The service is looked up again on every call and cast through the plugin transform before
    // getDid is read.
    return ((IAppLogService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAppLogService.class), IAppLogService.class, "jaldalix.plugin.union")).getDid();
  }

  public static String getInstallId() {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true,
        "03f79e1f99dec8b8cf113c8fc48c5ad6");
    if (result != null) {
      return (String) result.result;
    }
    return ((IAppLogService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAppLogService.class), IAppLogService.class, "jaldalix.plugin.union")).getIid();
  }

  public static String getUserId() {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true,
        "f530dcfd19a1b7393feecf8a05e2cd5c");
    if (result != null) {
      return (String) result.result;
    }
    return ((IAppLogService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAppLogService.class), IAppLogService.class, "jaldalix.plugin.union")).getUserID();
  }
}
