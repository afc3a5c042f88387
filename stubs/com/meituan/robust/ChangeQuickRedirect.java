/* Stand-in for the hot-patch runtime's patch hook (Robust): no patch is ever installed here. */
package com.meituan.robust;

/** A patch's redirect; the plug-in's classes hold one per class, always null here. */
public interface ChangeQuickRedirect {
}
