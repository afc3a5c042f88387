/* Stand-in for the hot-patch runtime's dispatcher (Robust): no patch exists, so every method runs its own body. */
package com.meituan.robust;

/** Dispatches a method to its hot patch; without one it returns null and the method goes on. */
public final class PatchProxy {
    private PatchProxy() {
    }

    public static PatchProxyResult proxy(Object[] args, Object thiz, ChangeQuickRedirect redirect, boolean isStatic, String methodId) {
        return null;
    }
}
