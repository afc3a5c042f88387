/*
 * Lists the four real-name verification steps and converts each to and from its lowercase string.
 * These are the same strings as AccountConstants.stepSelf through stepDone, so
 * fromValue(toValue(x)) gives back x for every constant.
 */
package com.bytedance.ttgame.tob.optional.union.account.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public enum RealNameStep {
    SELF, GUARDIAN, CONFIRM, DONE;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A null step throws NullPointerException at the switch, because switching on an enum
     * dereferences it. The default branch is not reached for any of the four constants.
     */
    public static String toValue(RealNameStep step) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{step}, null, changeQuickRedirect, true, "b4e5cc733ff3f396dac06a665402da17");
        if (proxy != null) {
            return (String) proxy.result;
        }
        switch (step) {
            case SELF:
                return "self";
            case GUARDIAN:
                return "guardian";
            case CONFIRM:
                return "confirm";
            case DONE:
                return "done";
            default:
                return null;
        }
    }

    /**
     * Matching is exact and case-sensitive: "self" gives SELF, while "Self" or any unknown string
     * gives null. A null argument throws NullPointerException at the string switch.
     */
    public static RealNameStep fromValue(String stepValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{stepValue}, null, changeQuickRedirect, true, "53db0dde3a790ecf7754e20842c88dc9");
        if (proxy != null) {
            return (RealNameStep) proxy.result;
        }
        switch (stepValue) {
            case "self":
                return SELF;
            case "guardian":
                return GUARDIAN;
            case "confirm":
                return CONFIRM;
            case "done":
                return DONE;
            default:
                return null;
        }
    }
}
