/* Stand-in for the plug-in loader's activity base (Zeus): a plain activity. */
package com.volcengine.zeus.activity;

import android.app.Activity;

/** Base of the plug-in's plain activities; each names its plug-in package. */
public abstract class GeneratePluginActivity extends Activity {
    public abstract String getPluginPkgName();
}
