/*
 * Gson data model for a VIP record: each field is bound by @SerializedName to a snake_case JSON
 * key, with two nested Privilege objects. Its toString first asks the Robust patch proxy for a
 * result and builds its own text only when none is returned.
 */
package com.bytedance.ttgame.tob.optional.union.account.api;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class VipInfo {

    /**
     * Static hook shared by every instance and read by PatchProxy.proxy on each toString call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When a key is absent from the JSON, Gson leaves the field's default in place: null for
     * objects, 0 for ints, false for booleans.
     */
    @SerializedName("icon")
    public String icon;

    @SerializedName("rule_url")
    public String ruleUrl;

    @SerializedName("privilege_url")
    public String privilegeUrl;

    @SerializedName("level")
    public int level;

    @SerializedName("experience")
    public int experience;

    @SerializedName("next_level_experience")
    public int nextLevelExperience;

    @SerializedName("current_lowest_experience")
    public int currentLowestExperience;

    @SerializedName("current_privilege")
    public Privilege currentPrivilege;

    @SerializedName("next_privilege")
    public Privilege nextPrivilege;

    @SerializedName("next_level")
    public boolean nextLevel;

    @Override
    public String toString() {
        // Robust hot-patch hook: a patched implementation takes over when present
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "964b4989abdb658564efa5c4e8828234");
        // A null result means no patch answered this call, so the built-in text below is used.
        if (result != null) {
            return (String) result.result;
        }
        // Nested Privilege objects render through their own toString, and a null one prints as
        // "null".
        return "VipInfo{ruleUrl='" + ruleUrl + "', privilegeUrl='" + privilegeUrl + "', experience=" + experience + ", level=" + level + ", icon='"
                + icon + "', nextLevelExperience=" + nextLevelExperience + ", currentPrivilege=" + currentPrivilege + ", nextPrivilege=" + nextPrivilege
                + ", nextLevel=" + nextLevel + ", currentLowestExperience=" + currentLowestExperience + "}";
    }
}
