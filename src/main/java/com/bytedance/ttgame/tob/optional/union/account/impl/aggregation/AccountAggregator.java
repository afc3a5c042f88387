/*
 * Drives the account flows of the union plugin: login, logout by type, account switch, real-name
 * verification, login with parameters or a token, and a login from the account service's session.
 * The flow methods wrap their arguments, start a call on the single AccountFlowService or on a
 * UserInfoAggregator, and pass a callback object from this package that reports back through the
 * caller's IAccountCallback or ISwitchCallback. Successful account responses come back here
 * through handleLoginResult or handleLoginResultNoCache, which build LoginParams with
 * toLoginParams and run the game-server login in UserInfoAggregator. The callbacks share state
 * with this class through the singleton, its accountService field and the static loggingIn flag,
 * which limits refreshUserInfo to one device login at a time.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.aggregation;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.ApiResponse2;
import com.bytedance.ttgame.tob.optional.union.account.api.UserInfo2;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.AccountPolicyConfig;
import jaldalix.optional.union.AccountSession;
import jaldalix.optional.union.LoginParams;

/**
 * Entry point for the account flows. Each public method wraps its context and callback for
 * "jaldalix.plugin.union" and hands the account service an adapter from this package. The adapter
 * turns the service response into a UserInfoResult callback.
 */
public class AccountAggregator {
  /**
   * Most methods pass this to PatchProxy.proxy first; the code treats a non-null result as the
   * call having been taken over by a Robust patch, and then returns that result or returns at once
   * without running its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  
  /**
   * Created lazily by getInstance; the constructor is private, so no other class can make a second
   * instance.
   */
  private static AccountAggregator instance;

  /**
   * Static, so every caller shares it: refreshUserInfo sets it when it starts a standalone device
   * login, and either outcome of that login clears it, so a second refresh in the meantime starts
   * nothing.
   */
  private static boolean loggingIn = false;
  private AccountAggregator() {
  }

  /**
   * Double-checked creation: the unlocked null test skips the lock once the instance exists, and
   * the repeated test under the class lock keeps two threads that both saw null from making two
   * instances.
   */
  public static AccountAggregator getInstance() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "f8f0336f337db04f1aec2e70953bafa9");
    if (result != null) {
      return (AccountAggregator) result.result;
    }
    if (instance == null) {
      synchronized (AccountAggregator.class) {
        if (instance == null) {
          instance = new AccountAggregator();
        }
      }
    }
    return instance;
  }
  
  /**
   * One AccountFlowService per aggregator; it is package-private because SwitchAccountCallback
   * reaches it through its aggregator to start the second step of an account switch.
   */
  final AccountFlowService accountService = new AccountFlowService();

  // Login logic aggregation
  public void login(Context context, final IAccountCallback<UserInfoResult> callback) {
    if (PatchProxy.proxy(new Object[]{context, callback}, this, changeQuickRedirect, false, "0a722b96daa2d00a96563b9fbb31ed4d") != null) {
      return;
    }
    final Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    final IAccountCallback wrappedCallback = (IAccountCallback) ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");

    // LoginResultCallback gets the raw ApiResponse2 and turns success into handleLoginResult and
    // failure into an error result; the secure report below runs as soon as accountService.login
    // returns, from here rather than from the callback, so it does not depend on the login
    // outcome.
    accountService.login(wrappedContext, new LoginResultCallback(this, wrappedCallback, wrappedContext));
    ((ISecureService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ISecureService.class), ISecureService.class, "jaldalix.plugin.union")).reportNow("login");
  }

  // Check if login token exists
  public boolean hasLoginToken() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "10d494a42285a6eb41cb31843a671c48");
    if (result != null) {
      return (Boolean) result.result;
    }
    // A null token and an empty token both count as no token, because the check is
    // TextUtils.isEmpty.
    return !TextUtils.isEmpty(AccountSession.getInstance().getToken());
  }

  // Logs out with the given type, then clears session and floating state
  public void loginWithType(Context context, int type, final IAccountCallback<UserInfoResult> callback) {
    if (PatchProxy.proxy(new Object[]{context, new Integer(type), callback}, this, changeQuickRedirect, false, "9cf3c55ac04b8d5b7bc44ca4d3de95ce") != null) {
      return;
    }
    final Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    // FloatingResetCallback sits between the logout and the caller: on success it clears the
    // session, the common user and the floating sphere state before passing the result on, and on
    // failure it passes the result straight through.
    final IAccountCallback wrappedCallback = (IAccountCallback) ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");

    (new UserInfoAggregator()).logout(wrappedContext, type, new FloatingResetCallback(this, wrappedCallback));
  }

  // Switch account logic
  public void switchAccount(Context context, final ISwitchCallback<UserInfoResult> callback) {
    if (PatchProxy.proxy(new Object[]{context, callback}, this, changeQuickRedirect, false, "37e6fddae1c11c5de69590522523fba4") != null) {
      return;
    }
    final Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    final ISwitchCallback wrappedCallback = (ISwitchCallback) ZeusTransformUtils.wrapperContextForParams(callback, ISwitchCallback.class, "jaldalix.plugin.union");

    // An account switch starts as a logout of type 1; SwitchAccountCallback then reports onLogout,
    // asks the account service for the next account and finishes the switch callback through
    // SwitchRetryCallback and SwitchForwardCallback.
    loginWithType(wrappedContext, 1, new SwitchAccountCallback(this, wrappedCallback, wrappedContext));
  }

  // Real-name verification, only when a login token is stored
  public void loginIfTokenPresent(Context context, int type, int subType, final IAccountCallback<UserInfoResult> callback) {
    if (PatchProxy.proxy(new Object[]{context, new Integer(type), new Integer(subType), callback}, this, changeQuickRedirect, false, "b4e2259607461b1142c82a7f004cabf3") != null) {
      return;
    }
    final Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    final IAccountCallback wrappedCallback = (IAccountCallback) ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");

    // With no token no request is made: the caller gets the not-logged-in error, or nothing if it
    // passed no callback.
    if (TextUtils.isEmpty(AccountSession.getInstance().getToken())) {
      if (wrappedCallback != null) {
        wrappedCallback.onFailed(ResultFactory.createNotLoggedInError());
      }
      
    } else {
      // With a token the request still goes through verifyAndLogin, which may refuse an account
      // that is already verified.
      this.verifyAndLogin(wrappedContext, type, subType, wrappedCallback);
    }
  }

  // Real-name verification, refused when the account is already verified
  public void verifyAndLogin(Context context, int type, int subType, final IAccountCallback<UserInfoResult> callback) {
    if (PatchProxy.proxy(new Object[]{context, new Integer(type), new Integer(subType), callback}, this, changeQuickRedirect, false, "d022f90d1d7aa8611fe3553a978f3e87") != null) {
      return;
    }
    final Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    IAccountCallback wrappedCallback = (IAccountCallback) ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");

    // Refusal needs both a verified account and a non-null context; with a null context the
    // request goes on to loginByType even when the account is verified.
    if (this.isRealNameVerified() && wrappedContext != null) {
      if (wrappedCallback != null) {
        // The code -1202 marks this refusal for the caller.
        wrappedCallback.onFailed(ResultFactory.createError(-1202, "该账号已实名过"));
      }

    } else {
      // QuickLoginCallback delivers any success response to onSuccess, as a full result when it
      // carries data and as an error result when it does not; only a failed call reaches onFailed.
      QuickLoginCallback quickLoginCallback = new QuickLoginCallback(this, wrappedCallback);
      this.accountService.loginByType(wrappedContext, type, subType, quickLoginCallback);
    }
  }

  // Login with parameters
  public void loginWithParams(Context context, String param, boolean firstFlag, boolean secondFlag, String extraParam, IAccountCallback<UserInfoResult> callback) {
    // The two flags are boxed as Byte 1 or 0 only for the patch argument array; the account
    // service receives the booleans.
    if (PatchProxy.proxy(new Object[]{context, param, new Byte(firstFlag ? (byte) 1 : (byte) 0), new Byte(secondFlag ? (byte) 1 : (byte) 0), extraParam, callback}, this, changeQuickRedirect, false, "438e34d1306561c9abcc9c1181878f13") != null) {
      return;
    }
    Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    IAccountCallback wrappedCallback = (IAccountCallback) ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");

    // PlainLoginCallback gives the account response to the caller directly and skips
    // handleLoginResult, so this path runs no game-server login and writes nothing to the session.
    this.accountService.loginWithParams(wrappedContext, param, firstFlag, secondFlag, extraParam, new PlainLoginCallback(this, wrappedCallback));
  }

  // Check if real name is verified
  public boolean isRealNameVerified() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "120ad3d3e6af4aa007b46e6e38066833");
    if (result != null) {
      return (Boolean) result.result;
    }
    // Without a token, a non-null current context from the session answers false at once; with a
    // token, or when the session holds no context, the stored flag decides. Example: no token and
    // a null context return AccountSession.isRealNameVerified().
    if (!this.hasLoginToken()) {
      Context currentContext = (Context)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(AccountSession.getInstance().getCurrentContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
      if (currentContext != null) {
        return false;
      }
    }

    return AccountSession.getInstance().isRealNameVerified();
  }

  // Handle login result
  void handleLoginResult(ApiResponse2 response, final IAccountCallback<UserInfoResult> callback) {
    if (PatchProxy.proxy(new Object[]{response, callback}, this, changeQuickRedirect, false, "75aa49fb96a4b45c44c7eb1b523fcd4a") != null) {
      return;
    }
    // SessionLoginCallback, LoginResultCallback and SwitchRetryCallback all end here, so the
    // session writes below happen on each of those paths.
    IAccountCallback wrappedCallback = (IAccountCallback) ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
    UserInfoAggregator userInfoAggregator = new UserInfoAggregator();
    // A missing response or a response without data fails the caller with the not-logged-in error
    // and writes nothing to the session.
    if (response != null && response.data != null) {
      LoginParams loginInfo = toLoginParams(response.data);
      // The user ID, passport uid and login way are stored in the session before the timed
      // user-info login runs.
      AccountSession.getInstance().setUserId(response.data.getUserId());
      AccountSession.getInstance().setUid(String.valueOf(response.data.getPassportUid()));
      AccountSession.getInstance().setLoginWay(String.valueOf(response.data.getLoginWay()));
      // On this branch the caller hears back only through loginWithTiming; this method does not
      // call it.
      userInfoAggregator.loginWithTiming(loginInfo, wrappedCallback);
    } else {
      wrappedCallback.onFailed(ResultFactory.createNotLoggedInError());
    }
  }

  // Completes login from the account service's session; refreshes the device login on success
  public void logout(IAccountCallback<UserInfoResult> callback) {
    if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, "7fed83a14ae6fd68ce4197d68ddb66ee") != null) {
      return;
    }
    IAccountCallback wrappedCallback = (IAccountCallback) ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
    // SessionLoginCallback feeds a successful response into handleLoginResult and then calls
    // refreshUserInfo with the application context; a failure gives the default error and a failed
    // health report.
    SessionLoginCallback sessionLoginCallback = new SessionLoginCallback(this, wrappedCallback);
    this.accountService.logout(sessionLoginCallback);
  }

  // Login with token
  public void loginWithToken(Context context, String token, final IAccountCallback<UserInfoResult> callback) {
    if (PatchProxy.proxy(new Object[]{context, token, callback}, this, changeQuickRedirect, false, "66a33a73c2cda37e3a17c682af9af674") != null) {
      return;
    }
    Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    IAccountCallback wrappedCallback = (IAccountCallback) ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
    // ContextLoginCallback sends a successful response to handleLoginResultNoCache, so a token
    // login leaves the session's user id, uid and login way as they were.
    ContextLoginCallback contextLoginCallback = new ContextLoginCallback(this, wrappedContext, wrappedCallback);
    this.accountService.loginWithToken(
      wrappedContext,
      token,
      contextLoginCallback);
  }

  // Refresh user info
  void refreshUserInfo(Context context) {
    if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "080cb2c8fce970b125015123846c780b") != null) {
      return;
    }
    Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    // A device login starts only when none is in flight and the standalone manager holds no token;
    // otherwise the call does nothing. Example: a second call before the first login's callback
    // sees loggingIn as true and returns.
    if (!loggingIn && TextUtils.isEmpty(StandAloneDeviceLoginManager.getInstance().getToken())) {
      loggingIn = true;
      // The login type comes from AccountPolicyConfig; the anonymous callback below only clears
      // loggingIn, so the login result goes nowhere else.
      StandAloneDeviceLoginManager.getInstance().login(wrappedContext, AccountPolicyConfig.getInstance().loginType, new IAccountCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void handleSuccess(final UserInfoResult result) {
          if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "215776eee27913bbfb399893a727a7d2") != null) {
            return;
          }
          AccountAggregator.loggingIn = false;
        }

        public void handleFailure(final UserInfoResult result) {
          if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "b00fbbe8c3070d64e75d355f5c185edc") != null) {
            return;
          }
          AccountAggregator.loggingIn = false;
        }

        @Override
        public void onSuccess(Object data) {
          if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "e69641235dbd965c2398ad281cb93819") != null) {
            return;
          }
          handleSuccess((UserInfoResult)ZeusTransformUtils.preCheckCast(data, UserInfoResult.class, "jaldalix.plugin.union"));
        }

        @Override
        public void onFailed(Object data) {
          if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "2e2a837b6d46dbd9c1e0f5d5f180f25b") != null) {
            return;
          }
          handleFailure((UserInfoResult)ZeusTransformUtils.preCheckCast(data, UserInfoResult.class, "jaldalix.plugin.union"));
        }
      });
    }
  }

  // Get user ID
  public String getUserId() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "274199db10f8d21fb8236c0c49e47454");
    if (result != null) {
      return (String) result.result;
    }
    // Read from the account service, not from AccountSession, where handleLoginResult stores the
    // user id.
    return this.accountService.getUserId();
  }

  // Handle login result without storing it in the session
  void handleLoginResultNoCache(Context context, ApiResponse2 response, IAccountCallback<UserInfoResult> callback) {
    if (PatchProxy.proxy(new Object[]{context, response, callback}, this, changeQuickRedirect, false, "7d57dea670b096d196b7a05e700aa7ed") != null) {
      return;
    }
    Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    IAccountCallback wrappedCallback = (IAccountCallback) ZeusTransformUtils.wrapperContextForParams(callback, IAccountCallback.class, "jaldalix.plugin.union");
    UserInfoAggregator userInfoAggregator = new UserInfoAggregator();
    // Same null rule as handleLoginResult, but the session is left untouched and
    // UserInfoAggregator.login runs instead of loginWithTiming.
    if (response != null && response.data != null) {
      LoginParams loginInfo = toLoginParams(response.data);
      userInfoAggregator.login(loginInfo, wrappedCallback);
    } else {
      wrappedCallback.onFailed(ResultFactory.createNotLoggedInError());
    }
  }

  /**
   * What the game server's login takes from the account server's user: the "bsdk" channel, the
   * user id and token, the login way, the user and age type and the login time.
   */
  private static LoginParams toLoginParams(UserInfo2 user) {
    LoginParams params = new LoginParams();
    // The channel id is the fixed string "bsdk" for every login built here.
    params.setChannelId("bsdk");
    params.setUserId(user.getUserId());
    params.setToken(user.getToken());
    params.setLoginWay(user.getLoginWay());
    params.setUserType(user.getUserType());
    params.setAgeType(user.getAgeType());
    // The user's login time is carried into the login timestamp unchanged.
    params.setLoginTimestamp(user.getLoginTime());
    return params;
  }
}
