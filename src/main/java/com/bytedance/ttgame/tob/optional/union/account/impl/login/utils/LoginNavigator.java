/*
 * Moves the login flow on after a step finishes, chosen by an integer step code. Codes 1, 3 and 4
 * hand the activity to a LoginUtils refresh or retry call. Code 2 looks up the nav host controller
 * and swaps in a login fragment picked by the LoginFlowUtils mode checks. Any other code, a null
 * activity or a finishing activity does nothing.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.utils;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.AwemeLoginFragment;
import jaldalix.optional.union.NavController;
import jaldalix.optional.union.LoginMainFragment;
import jaldalix.optional.union.NavHostHelper;
import jaldalix.optional.union.PhoneLoginFragment2;
import jaldalix.optional.union.ResourceIds;

/**
 * 登录步骤导航器
 */
public class LoginNavigator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void navigateLoginStep(Activity activity,
                                         int currentFinishedStep) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(currentFinishedStep)}, null, changeQuickRedirect, true,
                "b15ecf4058e56f402f4ad166891b6710") != null) {
            return;
        }
        // The activity is replaced by its wrapped form before the null and finishing checks, so
        // those checks apply to the wrapped value.
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class,
                "jaldalix.plugin.union");

        // A finishing activity must not start new fragments or login calls.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        switch (currentFinishedStep) {
            case 1:
                LoginUtils.refreshUserInfo(activity);
                break;
            case 2:
                // The controller may be null when no nav host with this id is found; each branch
                // below then skips the switch quietly.
                NavController navController = NavHostHelper.find(ZeusTransformUtils.mapRes(
                        ResourceIds.IdRes.my_nav_host_fragment, "id", "my_nav_host_fragment"));
                // Order matters: the mode-three check wins even if isAnyLoginMode would also be
                // true.
                if (LoginFlowUtils.isLoginModeThree()) {
                    AwemeLoginFragment fragment = AwemeLoginFragment.newInstance(false);
                    if (navController != null) {
                        navController.switchTo(fragment, "AwemeLoginFragment");
                    }
                } else if (LoginFlowUtils.isAnyLoginMode()) {
                    // The argument 1 is passed to newInstance as is, and the fragment is
                    // registered under the tag "PhoneLoginFragment".
                    PhoneLoginFragment2 fragment = PhoneLoginFragment2.newInstance(1);
                    if (navController != null) {
                        navController.switchTo(fragment, "PhoneLoginFragment");
                    }
                } else {
                    // Fallback when neither mode check matches: the main login page.
                    LoginMainFragment fragment = new LoginMainFragment();
                    if (navController != null) {
                        navController.switchTo(fragment, "LoginMainFragment");
                    }
                }
                break;
            case 3:
                LoginUtils.retryToutiaoLogin(activity);
                break;
            case 4:
                LoginUtils.retryAwemeLogin(activity);
                break;
        }
    }
}
