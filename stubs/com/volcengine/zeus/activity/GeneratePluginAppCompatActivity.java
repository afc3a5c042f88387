/* Stand-in for the plug-in loader's fragment-activity base (Zeus): a plain FragmentActivity. */
package com.volcengine.zeus.activity;

import android.support.v4.app.FragmentActivity;

/** Base of the plug-in's activities that host fragments; each names its plug-in package. */
public abstract class GeneratePluginAppCompatActivity extends FragmentActivity {
    public abstract String getPluginPkgName();
}
