/* Stand-in for the plug-in loader's fragment hooks (Zeus): the fragment's own activity. */
package com.volcengine.zeus.transform;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/** Hooks on the host parts that a plug-in fragment reaches. */
public final class HostPartUtils {
    private HostPartUtils() {
    }

    public static FragmentActivity getFragmentActivity(Fragment fragment, String pluginPkg) {
        return fragment.getActivity();
    }
}
