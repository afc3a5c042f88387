/*
 * Switches an Activity's window between translucent and opaque at runtime. It does this by calling
 * Activity's hidden convertToTranslucent and convertFromTranslucent methods through reflection.
 * Each public entry first runs a private check that looks up the hidden members it needs, and it
 * returns false if that check fails or any reflective step throws, so callers get a boolean
 * instead of an exception. setTranslucent gives the hidden conversion call a dynamic proxy for the
 * hidden listener interface, backed by MyInvocationHandler, which forwards a true completion flag
 * to a TranslucentListener. Every method first asks the PatchProxy hook and returns the hook's
 * result instead of running its own body when one comes back.
 */
package com.android.ttcjpaysdk.base.theme;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class CJPayTranslucentHelper {
    /**
     * Read by every PatchProxy.proxy call in this class; the static methods pass null as the
     * instance and true as the static flag.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Makes the window opaque; returns true only when the reflective convertFromTranslucent call
     * completes, and false when the precheck fails or the call throws.
     */
    public static boolean cancelTranslucent(Activity activity) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true,
                "becef98f4552ddf4dd4bb198e11123ac");
        if (patchResult != null) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(
                activity, Activity.class, "jaldalix.plugin.union");
        // Uses checkTranslucent, which looks up both conversion methods, the listener type and the
        // options getter before anything is invoked.
        if (!checkTranslucent(wrappedActivity)) {
            return false;
        }
        try {
            // Hidden Activity API, reached through reflection
            Method declaredMethod = Activity.class.getDeclaredMethod("convertFromTranslucent", new Class[0]);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(wrappedActivity);
            return true;
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * Makes the window translucent; returns true as soon as convertToTranslucent has been invoked,
     * without waiting for the listener callback.
     */
    public static boolean setTranslucent(Activity activity) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true,
                "d452c7b9d25997a7f73d3c40af8c06b3");
        if (patchResult != null) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(
                activity, Activity.class, "jaldalix.plugin.union");
        // Guards with checkCancelTranslucent, which only confirms that convertFromTranslucent
        // exists; the lookups for the listener type and convertToTranslucent happen below, and
        // their failures land in the catch.
        if (!checkCancelTranslucent(wrappedActivity)) {
            return false;
        }
        try {
            // The listener interface is hidden, so it is looked up among Activity's inner classes
            Class<?> listenerClass = null;
            // The loop keeps the last matching inner class; if none matches, listenerClass stays
            // null, newProxyInstance throws, and the method returns false.
            for (Class<?> candidate : Activity.class.getDeclaredClasses()) {
                if (candidate.getSimpleName().contains("TranslucentConversionListener")) {
                    listenerClass = candidate;
                }
            }
            // The handler receives no listener, so its callback returns without notifying
            // anything.
            MyInvocationHandler myInvocationHandler = new MyInvocationHandler(null);
            // Defining the proxy with Activity's class loader keeps the hidden interface visible
            // to the generated proxy class.
            Object listenerProxy = Proxy.newProxyInstance(Activity.class.getClassLoader(), new Class[]{listenerClass}, myInvocationHandler);
            // From Lollipop on, convertToTranslucent takes ActivityOptions as a second argument;
            // older versions take only the listener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Method declaredMethod = Activity.class.getDeclaredMethod("getActivityOptions", new Class[0]);
                declaredMethod.setAccessible(true);
                // The returned options object is passed through unchanged as the second argument
                // of the conversion call.
                Object activityOptions = declaredMethod.invoke(wrappedActivity);
                Method convertMethod = Activity.class.getDeclaredMethod("convertToTranslucent", new Class[]{listenerClass, ActivityOptions.class});
                convertMethod.setAccessible(true);
                convertMethod.invoke(wrappedActivity, new Object[]{listenerProxy, activityOptions});
            } else {
                Method convertMethod = Activity.class.getDeclaredMethod("convertToTranslucent", new Class[]{listenerClass});
                convertMethod.setAccessible(true);
                convertMethod.invoke(wrappedActivity, new Object[]{listenerProxy});
            }
            return true;
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * Returns true when Activity declares convertFromTranslucent; it only looks the method up and
     * never invokes it.
     */
    private static boolean checkCancelTranslucent(Activity activity) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true,
                "8d4aa66b4a9d26034e1e49b608b40f36");
        if (patchResult != null) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(
                activity, Activity.class, "jaldalix.plugin.union");
        try {
            Activity.class.getDeclaredMethod("convertFromTranslucent", new Class[0]);
            return true;
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * Mirrors the lookups of setTranslucent: convertFromTranslucent, the listener inner class and
     * the version-specific convertToTranslucent overload; any lookup failure returns false.
     */
    private static boolean checkTranslucent(Activity activity) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true,
                "7e4187e1f4d34700871bacce965ca0f9");
        if (patchResult != null) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(
                activity, Activity.class, "jaldalix.plugin.union");
        try {
            Activity.class.getDeclaredMethod("convertFromTranslucent", new Class[0]);
            Class<?> listenerClass = null;
            for (Class<?> candidate : Activity.class.getDeclaredClasses()) {
                if (candidate.getSimpleName().contains("TranslucentConversionListener")) {
                    listenerClass = candidate;
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Method declaredMethod = Activity.class.getDeclaredMethod("getActivityOptions", new Class[0]);
                declaredMethod.setAccessible(true);
                // Unlike the other steps, this one actually calls getActivityOptions on the
                // activity, so an exception from that call also makes the check fail.
                declaredMethod.invoke(wrappedActivity, new Object[0]);
                // If no listener class was found, the parameter array holds null, this lookup
                // throws, and the check returns false.
                Activity.class.getDeclaredMethod("convertToTranslucent", new Class[]{listenerClass, ActivityOptions.class});
            } else {
                Activity.class.getDeclaredMethod("convertToTranslucent", new Class[]{listenerClass});
            }
            return true;
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * Invocation target for the listener proxy: every method called on the proxy ends up in
     * invoke.
     */
    private static class MyInvocationHandler implements InvocationHandler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * May be null; invoke checks for that before calling it.
         */
        private TranslucentListener listener;

        MyInvocationHandler(TranslucentListener translucentListener) {
            this.listener = (TranslucentListener) ZeusTransformUtils.wrapperContextForParams(
                    translucentListener, TranslucentListener.class, "jaldalix.plugin.union");
        }

        // Notifies the listener when the first callback argument is true
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            Object[] params = {proxy, method, args};
            PatchProxyResult patchResult = PatchProxy.proxy(params, this, changeQuickRedirect, false,
                    "0eb6e34792c258772b13ec1c3f134444");
            if (patchResult != null) {
                return patchResult.result;
            }
            try {
                // The cast assumes the first argument is a Boolean; a null or empty args array, or
                // another type, throws and the catch returns null.
                if (((Boolean) ZeusTransformUtils.preCheckCast(args[0],
                        Boolean.class, "jaldalix.plugin.union")).booleanValue() && this.listener != null) {
                    this.listener.onTranslucent();
                }
                // null is returned for every call, which matches the listener's void callback.
                return null;
            } catch (Exception unused) {
                return null;
            }
        }
    }

    /**
     * Callback for code that wants to know when a translucent conversion has reported success.
     */
    public interface TranslucentListener {
        void onTranslucent();
    }
}
