/* Stand-in for the hot-patch runtime's result holder (Robust). */
package com.meituan.robust;

/** What a patch returned in place of the method's own body. */
public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
