/*
 * Hosts a ByteWebFragment full screen inside a plugin activity. onCreate lets the window draw
 * under the system bars and the display cutout and registers the activity with WebActivityStack.
 * It then attaches an exit observer if a WebViewCallback is set, applies an optional orientation
 * extra, and adds the fragment built from the intent extras. onDestroy and onBackPressed both
 * remove the activity from the stack, and onActivityResult forwards results to the hosted
 * fragment.
 */
package jaldalix.optional.union

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.bytedance.ttgame.tob.optional.union.webview.api.KeyboardHeightHelper
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.ByteWebFragment
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.WebViewExitObserver
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.activity.GeneratePluginAppCompatActivity

open class WebViewActivity :GeneratePluginAppCompatActivity() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, "370d36821decca8fb79fdb7bb231d673") != null) {
            return
        }
        super.onCreate(savedInstanceState)
        immersion()
        WebActivityStack.getInstance().push(this)
        // The observer is attached only if a callback was set before this activity was created; a
        // callback set later is not picked up.
        WebActivityStack.getCallback()?.let { lifecycle.addObserver(WebViewExitObserver(it)) }
        // Missing extras give null and a missing key makes getInt return 0, so neither matches a
        // case and the default orientation is kept.
        var orientation: Int? = intent.extras?.getInt("orientation")
        when (orientation) {
            1 -> {     // 横屏
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
            2 -> {     // 竖屏
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
        }

        setContentView(R.layout.gsdk_webview_activity_main)
        val fragment = ByteWebFragment.newInstance(intent.extras)
        // commitAllowingStateLoss lets the add go through even after state was saved, at the cost
        // of the transaction not being kept in that saved state.
        supportFragmentManager.beginTransaction().add(R.id.web_main_container, fragment).commitAllowingStateLoss()

        KeyboardHeightHelper.attach(this)
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "9e2624b79107c977fc3cf105a52d6aba") != null) {
            return
        }
        super.onDestroy()
        // Removes this activity's entry so a later finishAll does not try to finish it again.
        WebActivityStack.getInstance().finish(this)
    }

    // robust
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchProxy.proxy(arrayOf(requestCode, resultCode, data), this, changeQuickRedirect, false, "13cd74f4a27d6cc08d04aefebaee945c") != null) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
        // Results go to whichever fragment sits in web_main_container, which is the
        // ByteWebFragment added in onCreate.
        val fragment = supportFragmentManager.findFragmentById(R.id.web_main_container)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    // robust
    private fun immersion() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "99cbf05c3eb0efd275e530c7570d3143") != null) {
            return
        }
        // 配置屏幕延伸到刘海区
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            val decorView = window.decorView
            decorView.systemUiVisibility = 8
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            val decorView = window.decorView
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = Color.TRANSPARENT
        } else {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)   // 透明状态栏
        }
    }

    // robust
     override fun onBackPressed() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "fb6d12bf49bd0fac3f01dbf6c5b08563") != null) {
            return
        }
        // Taken out of the stack and finished before the default back handling runs.
        WebActivityStack.getInstance().finish(this)
        super.onBackPressed()
    }

    /**
     * Gives the plugin base class the package name of the plugin this activity belongs to.
     */
    override fun getPluginPkgName() = "jaldalix.plugin.union"
}
