/*
 * Stand-in for the plug-in loader's call rewriting (Zeus): the plug-in runs in the host's own
 * class loader and resource table here, so each call passes its object or id straight through.
 */
package com.volcengine.zeus.transform;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The loader's hooks around casts, contexts, resources and starts. */
public final class ZeusTransformUtils {
    private ZeusTransformUtils() {
    }

    public static Object preCheckCast(Object o, Class<?> type, String pluginPkg) {
        return o;
    }

    public static Context wrapperContext(Context context, String pluginPkg) {
        return context;
    }

    public static Object wrapperContext(Object o, String pluginPkg) {
        return o;
    }

    public static Object wrapperContextForParams(Object o, Class<?> type, String pluginPkg) {
        return o;
    }

    public static int mapRes(int id, String type, String name) {
        return id;
    }

    public static boolean instanceOf(Object o, Class<?> type) {
        return type.isInstance(o);
    }

    public static View inflate(LayoutInflater inflater, int layoutId, ViewGroup root, String pluginPkg) {
        return inflater.inflate(layoutId, root);
    }

    public static View inflate(Context context, int layoutId, ViewGroup root, String pluginPkg) {
        return LayoutInflater.from(context).inflate(layoutId, root);
    }

    public static View inflate(LayoutInflater inflater, int layoutId, ViewGroup root, boolean attachToRoot, String pluginPkg) {
        return inflater.inflate(layoutId, root, attachToRoot);
    }

    /** The resources of a context, view or fragment. */
    public static Resources getResources(Object o, String pluginPkg) {
        if (o instanceof Context) {
            return ((Context) o).getResources();
        }
        if (o instanceof View) {
            return ((View) o).getResources();
        }
        try {
            return (Resources) o.getClass().getMethod("getResources").invoke(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no resources in " + o, e);
        }
    }

    public static int getIdentifier(Resources resources, String name, String type, String pkg, String pluginPkg) {
        return resources.getIdentifier(name, type, pkg);
    }

    /** The activity behind a context, or behind an object that has getActivity(). */
    public static Activity getActivity(Object o, String pluginPkg) {
        Object current = o;
        if (current != null && !(current instanceof Context)) {
            try {
                current = current.getClass().getMethod("getActivity").invoke(current);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        while (current instanceof ContextWrapper && !(current instanceof Activity)) {
            current = ((ContextWrapper) current).getBaseContext();
        }
        return current instanceof Activity ? (Activity) current : null;
    }

    public static void startActivity(Object starter, Intent intent, String pluginPkg) {
        if (!(starter instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (starter instanceof Context) {
            ((Context) starter).startActivity(intent);
        } else {
            invoke(starter, "startActivity", intent);
        }
    }

    public static void startActivityForResult(Object starter, Intent intent, int requestCode, String pluginPkg) {
        if (starter instanceof Activity) {
            ((Activity) starter).startActivityForResult(intent, requestCode);
        } else {
            try {
                starter.getClass().getMethod("startActivityForResult", Intent.class, int.class).invoke(starter, intent, requestCode);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void startService(Context context, Intent intent, String pluginPkg) {
        context.startService(intent);
    }

    private static void invoke(Object target, String method, Intent intent) {
        try {
            target.getClass().getMethod(method, Intent.class).invoke(target, intent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
