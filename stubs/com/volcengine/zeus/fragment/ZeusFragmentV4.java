/* Stand-in for the plug-in loader's fragment base (Zeus): a plain support fragment. */
package com.volcengine.zeus.fragment;

import android.support.v4.app.Fragment;

/** Base of the plug-in's support fragments. */
public class ZeusFragmentV4 extends Fragment {
}
