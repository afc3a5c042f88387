/*
 * Implements the secure service by wiring up two libraries: GameProtect for protection setup and
 * packet exchange, and TuringApi for check-code prompts. onInit must run first, because it
 * configures both from the shared SdkConfig, stores the verification API and sets the init flag
 * that setSession and reportNow require. popCheckCode keeps the caller's callback in a field until
 * the prompt reports a result or an error, then clears it. The four packet methods share one
 * packet channel, which whichever of them runs first opens.
 */
package com.bytedance.ttgame.tob.optional.union.secure.impl;

import android.app.Activity;
import android.content.Context;

import com.bytedance.gameprotect.GPPacketChannel;
import com.bytedance.gameprotect.GameProtect;
import com.bytedance.gameprotect.UserConfig;
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService;
import com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil;
import com.bytedance.ttgame.tob.optional.union.secure.api.CheckCodeCallback;
import com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.sys.ces.out.StcSDKFactory;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.SdkConfig;
import jaldalix.optional.union.TuringApi;
import jaldalix.optional.union.TuringCallback;
import jaldalix.optional.union.TuringConfig;
import jaldalix.optional.union.UnionCoreData;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class SecureService extends AbsLifecycleService implements ISecureService {

  /**
   * Every method here first calls PatchProxy.proxy with this field and a fixed id; a non-null
   * result makes the method return early, with result.result as its value when it has one.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private static final String TAG = "SecureService";

  private static final String SECURE_UNION = "union_sdk";

  /**
   * The first onInit sets this before setup runs, so a setup that throws is not retried by later
   * calls; it also gates setSession and reportNow.
   */
  private final AtomicBoolean mInited = new AtomicBoolean(false);

  /**
   * Assigned only in initTuring; popCheckCode uses it without a null check, so it needs onInit to
   * have run, while closeCheckCode skips when it is null.
   */
  private TuringApi mBdTuringApi;

  /**
   * Shared by the four packet methods; the first of them to run opens it, and later calls reuse
   * it.
   */
  private GPPacketChannel mChannel = null;

  /**
   * Callback of the current prompt; a second popCheckCode before the first one finishes replaces
   * it, so only the newer caller hears the outcome.
   */
  private CheckCodeCallback popCheckCodeCallback;


  @Override
  public void onInit(Context context) {
    if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false,
        "6cd0b8c633e0a6ea572d48ec43228dbd") != null) {
      return;
    }
    context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    if (!mInited.get()) {
      mInited.set(true);
      // Both setup steps read this one SdkConfig, so its appId reaches GameProtect and the
      // verification config alike.
      SdkConfig config = UnionCoreData.getInstance().getConfig();
      initGameProtect(context, config);
      initTuring(context, config);
    }
  }

  private void initGameProtect(Context context, SdkConfig config) {
    if (PatchProxy.proxy(new Object[]{context, config}, this, changeQuickRedirect, false,
        "f462dc62277766e34152187ecdd75cb3") != null) {
      return;
    }
    context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    // Production setup keyed by the config's app id: flavor union_sdk, the fixed region value 1,
    // sandbox off and the packet channel option off.
    GameProtect.init(new UserConfig.Builder(context, config.appId)
        .setProductFlavor(SECURE_UNION)
        .setRegion(1)
        .setSandbox(false)  // false正式环境，true沙盒环境
        .setUsePacketChannel(false)   // 是否启用GP通道
        .build());
    // Extra info handed to GameProtect: the app id, the running package name and the app's version
    // name.
    HashMap<String, Object> extraInfo = new HashMap<>();

    extraInfo.put("app_id", config.appId);
    // 当前应用的包名
    extraInfo.put("official_package", context.getPackageName());
    // 当前应用的版本号
    extraInfo.put("version", AppInfoUtil.getAppVersionName(context));

    GameProtect.addExtraInfo(extraInfo);

    // 配置游戏加固相关的DeviceId和InstallId
    GameProtect.setDeviceInfo(DeviceIdentity.getDeviceId(), DeviceIdentity.getInstallId());
  }

  private void initTuring(Context context, SdkConfig config) {
    if (PatchProxy.proxy(new Object[]{context, config}, this, changeQuickRedirect, false,
        "d9e6375cab8028564ac82347d34b72a0") != null) {
      return;
    }
    // The config below takes the default locale's language code, such as en, the channel union and
    // a BOE flag from DebugUtils, and it is built on the wrapped application context rather than
    // on this context.
    context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    //TuringConfig是宿主的相关配置
    TuringConfig turingConfig = new TuringConfig.Builder()
        //appid为游戏的id
        .setAppId(config.appId)
        .setAppName(AppInfoUtil.getAppName(context))
        .setAppVersion(AppInfoUtil.getAppVersionName(context))
        .setLanguage(Locale.getDefault().getLanguage())
        .setChannel("union")
        .setBoeEnabled(DebugUtils.isBoeOpen(context))
        //deviceId、installId为初始化数据
        .setDeviceId(DeviceIdentity.getDeviceId())
        .setInstallId(DeviceIdentity.getInstallId())
        //使用ApplicationContext
        .build((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context.getApplicationContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
    // The ids in turingConfig are the ones read at init, and popCheckCode sets fresh ids on the
    // request params before each prompt. The returned instance serves popCheckCode and
    // closeCheckCode.
    mBdTuringApi = TuringApi.getInstance().init(turingConfig);
  }

  /**
   * 设置用户信息等上报信息
   */
  @Override
  public void setUserInfo(int key, String value) {
    if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false,
        "c6a7134a4354af88021fd53220fe292f") != null) {
      return;
    }
    // Null values are dropped; this call does not check mInited and goes straight to GameProtect.
    if (value != null) {
      GameProtect.setUserInfo(key, value);
    }
  }

  /**
   * 设置session
   */
  @Override
  public void setSession(String session) {
    if (PatchProxy.proxy(new Object[]{session}, this, changeQuickRedirect, false,
        "20cee39e54be4562e9fe6554b0626c4d") != null) {
      return;
    }
    // Before onInit this does nothing, so a session set too early is lost.
    if (mInited.get()) {
      StcSDKFactory.getInstance().setSession(session);
    }

  }

  /**
   * 立刻上报secure数据
   *
   * @param scene 场景，目前有登录，支付，分享场景
   */
  @Override
  public void reportNow(String scene) {
    if (PatchProxy.proxy(new Object[]{scene}, this, changeQuickRedirect, false,
        "ae588944513046761b52ad5c0f1ec3a5") != null) {
      return;
    }
    // Ignored until onInit has run.
    if (mInited.get()) {
      StcSDKFactory.getInstance().reportNow(scene);
    }

  }

  /**
   * 弹验证码功能
   *
   * @param activity 弹验证码的activity
   * @param scene    场景
   * @param action   下发字段
   * @param type     类型
   * @param callback 回调
   */
  @Override
  public void popCheckCode(Activity activity, String scene, String action, int type, CheckCodeCallback callback) {
    if (PatchProxy.proxy(new Object[]{activity, scene, action, type, callback}, this, changeQuickRedirect, false,
        "cbca1ceff4b0b7d01dd824f7da358225") != null) {
      return;
    }
    activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
    popCheckCodeCallback = (CheckCodeCallback) ZeusTransformUtils.wrapperContextForParams(callback, CheckCodeCallback.class, "jaldalix.plugin.union");
    // The request params are refreshed for each prompt with the current device, install and user
    // ids plus the given type and action.
    mBdTuringApi.getRequestParams().setDeviceId(DeviceIdentity.getDeviceId()).setInstallId(DeviceIdentity.getInstallId())
        .setType(type).setAction(action)
        .setUserId(DeviceIdentity.getUserId());
    // The prompt is shown with the fixed value 2; whichever callback method fires first clears
    // popCheckCodeCallback, so a later delivery reaches no one.
    mBdTuringApi.showVerification(activity, 2, new TuringCallback() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onError(int errorCode) {
        if (PatchProxy.proxy(new Object[]{errorCode}, this, changeQuickRedirect, false,
            "836e9dd4b1bddded78afefc84f64bc48") != null) {
          return;
        }
        // An error is reported as a failed result whose notice is JSON: error code 7 gives
        // {"result":7}.
        JSONObject jsonObject = new JSONObject();
        try {
          jsonObject.put("result", errorCode);
        } catch (JSONException e) {
        }
        if (popCheckCodeCallback != null) {
          popCheckCodeCallback.onResult(false, jsonObject.toString());
        }
        ALogger.e(TAG, "error code:" + errorCode);
        popCheckCodeCallback = null;
      }

      @Override
      public void onResult(int status, String token, String extra) {
        if (PatchProxy.proxy(new Object[]{status, token, extra}, this, changeQuickRedirect, false,
            "78bf4c1e001862d81a86688d6fd35d4c") != null) {
          return;
        }
        if (popCheckCodeCallback != null) {
          // Success means status 0; any other status, such as 1, gives false, and the notice here
          // is null.
          popCheckCodeCallback.onResult(status == 0, null);
        }
        popCheckCodeCallback = null;
      }
    });

  }

  /**
   * 关闭验证码功能
   */
  @Override
  public void closeCheckCode() {
    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,
        "d59816b14564fe7afaf5953a761499d9") != null) {
      return;
    }
    // Before onInit there is no verification API, so this does nothing.
    if (mBdTuringApi != null) {
      mBdTuringApi.dismissVerification();
    }

  }

  /**
   * 拿到token，用于作为参数添加到Http Request Header中
   *
   * @return token
   */
  @Override
  public String getSecureHeaders() {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,
        "28134f50543cfdc4a86d2466b64d1d11");
    if (result != null) {
      return (String) result.result;
    }
    // There is no init check here, and the header value is built anew on each call.
    return SignedParamBuilder.buildSignedPayload();
  }

  /**
   * 从游戏安全GPSDK拿数据
   */
  @Override
  public byte[] getGPPacketData() {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,
        "cc6b59c5041895e92a1599073087bfd3");
    if (result != null) {
      return (byte[]) result.result;
    }
    // Opens the shared channel on first use by any packet method.
    if (mChannel == null) {
      mChannel = GPPacketChannel.open();
    }
    // When DebugUtils.isDebug is true for the core context, an echo request with 1 is sent before
    // the read.
    if (DebugUtils.isDebug((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))) {
      mChannel.testEchoRequest(1);
    }
    return mChannel.readPacket();
  }

  /**
   * 从游戏安全GPSDK拿文本数据
   */
  @Override
  public byte[] getGPPacketText() {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,
        "6bea4e2be74de1fb90e08b281149ca99");
    if (result != null) {
      return (byte[]) result.result;
    }
    if (mChannel == null) {
      mChannel = GPPacketChannel.open();
    }
    // Same lazy open and debug echo as getGPPacketData, but this reads the text packet.
    if (DebugUtils.isDebug((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))) {
      mChannel.testEchoRequest(1);
    }
    return mChannel.readPacketText();
  }

  /**
   * 上传数据给游戏安全
   */
  @Override
  public int uploadPacketData(byte[] data) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false,
        "64edcc27c3a2a01950fac731756138fd");
    if (result != null) {
      return (int) result.result;
    }
    if (mChannel == null) {
      mChannel = GPPacketChannel.open();
    }
    // Returns the write's int status from the channel unchanged.
    return mChannel.writePacket(data);
  }

  /**
   * 上传文本数据给游戏安全
   */
  @Override
  public int uploadPacketText(byte[] text) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false,
        "f615b917d0d137684cb686fe51ec8024");
    if (result != null) {
      return (int) result.result;
    }
    if (mChannel == null) {
      mChannel = GPPacketChannel.open();
    }
    // Text counterpart of uploadPacketData, returning the write's int status.
    return mChannel.writePacketText(text);
  }
}
