/* Stand-in for the plug-in loader's fragment base (Zeus): a plain support fragment. */
package com.volcengine.zeus.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/** Base of the plug-in's support fragments. */
public class ZeusFragmentV4 extends Fragment {
    /** The fragment's view; only between onCreateView and onDestroyView. */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }
}
