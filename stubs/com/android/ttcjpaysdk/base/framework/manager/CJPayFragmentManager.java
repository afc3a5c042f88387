/* Stand-in for the payment SDK's fragment manager: the page animation kinds. */
package com.android.ttcjpaysdk.base.framework.manager;

/** How a page comes in and goes out. */
public class CJPayFragmentManager {
    public static final int ANIM_HORIZONTAL = 1;
    public static final int ANIM_VERTICAL = 2;
}
