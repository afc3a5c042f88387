/* Stand-in for the payment SDK's part transition helper. */
package com.android.ttcjpaysdk.thirdparty.utils;

import android.support.v4.app.FragmentTransaction;

/** The transition a part of a page comes in with. */
public class CJPayActivityUtils {
    public static void executeFragmentAddOrRemoveAnimation(FragmentTransaction transaction) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }
}
