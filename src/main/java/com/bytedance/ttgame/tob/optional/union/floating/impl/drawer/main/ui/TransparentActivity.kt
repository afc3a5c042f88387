/*
 * Hosts the drawer's DrawerHomeFragment in a transparent, immersive window whose layout and
 * orientation follow the configured screen orientation. onCreate sets up the window, registers
 * this activity with UnionDrawerController and attaches the nav host to the fragment container.
 * Each intent's data Uri goes through handleIntent to showFragment, which either adds a new
 * fragment built with orientation, uri and entry arguments or hands the Uri to the fragment
 * already added. Closing runs a hide animation whose listener removes the fragment and finishes
 * the activity; onDestroy then dismisses the drawer only if this instance is still the registered
 * one.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import android.widget.Space

import com.bytedance.ttgame.tob.optional.union.webview.api.KeyboardHeightHelper

import jaldalix.optional.union.AnimationFactory
import jaldalix.optional.union.BaseDrawerActivity
import jaldalix.optional.union.BaseDrawerFragment
import jaldalix.optional.union.OrientationHelper
import jaldalix.optional.union.NavHostHelper
import jaldalix.optional.union.ResourceIds
import jaldalix.optional.union.UnionCoreData
import jaldalix.optional.union.UnionDrawerController

class TransparentActivity : BaseDrawerActivity() {
    /**
     * Holds the data Uri of the latest intent, overwritten each time, including with null.
     */
    private var uri: Uri? = null
    /**
     * Assigned only in showFragment and null until then; playExitAnimation and onCloseRequested
     * read it, and later intents reuse it.
     */
    private var drawerFragment: DrawerHomeFragment? = null
    public override fun onCreate(savedInstanceState: Bundle?): Unit {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, "77b44e41ce3ff3ea81a35b725322ffb4") != null) {
            return
        }
        super.onCreate(savedInstanceState)
        // A null or empty plugin name from UnionCoreData ends the activity.
        if (TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(UnionCoreData.getInstance().getPluginName(), CharSequence::class.java, "jaldalix.plugin.union") as CharSequence?)) {
            finish()
        }
        // The orientation request is skipped only on API 26; on every other level it follows
        // isSensorPortrait.
        if (Build.VERSION.SDK_INT != 26) {
            // 7 = sensor portrait, 6 = sensor landscape
            setRequestedOrientation(if (this.isSensorPortrait()) 7 else 6)
        }
        setContentView(if (!this.isSensorPortrait()) ZeusTransformUtils.mapRes(ResourceIds.layout.union_drawer_layout_transparent_land, "layout", "union_drawer_layout_transparent_land") else ZeusTransformUtils.mapRes(ResourceIds.layout.union_drawer_layout_transparent, "layout", "union_drawer_layout_transparent"))
        // The keyboard listener is attached only on API 30+ in sensor portrait; any Throwable
        // while attaching is swallowed, so onCreate goes on without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (this.isSensorPortrait()) {
                try {
                    KeyboardHeightHelper.attach(ZeusTransformUtils.preCheckCast(this, Activity::class.java, "jaldalix.plugin.union") as Activity).setKeyboardListener(ZeusTransformUtils.preCheckCast(TransparentActivity.KeyboardVisibilityListener(this), KeyboardHeightHelper.KeyboardListener::class.java, "jaldalix.plugin.union") as KeyboardHeightHelper.KeyboardListener)
                } catch (t: Throwable) {
                }
            }
        }
        // configureWindow replaces the system UI flags outright, while setImmersiveMode ORs more
        // flags onto the current ones. It must therefore run first, or the fullscreen and sticky
        // flags would be overwritten.
        this.configureWindow()
        // The layout must contain a ConstraintLayout with id root, or the !! throws.
        var root: ConstraintLayout? = ZeusTransformUtils.preCheckCast(this.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.id.root, "id", "root")), ConstraintLayout::class.java, "jaldalix.plugin.union") as ConstraintLayout?
        root!!.setOnClickListener(ZeusTransformUtils.preCheckCast(TransparentActivity.RootClickListener(this), View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener)
        // The launching intent is handled here; later ones arrive through onNewIntent.
        if (this.getIntent() != null) {
            this.handleIntent(this.getIntent())
        }
        // onDestroy compares against this registration before dismissing the drawer.
        UnionDrawerController.registerTransparentActivity(ZeusTransformUtils.preCheckCast(this, Activity::class.java, "jaldalix.plugin.union") as Activity)
        this.setImmersiveMode()
        // Paired with NavHostHelper.detach in onDestroy, using the same container id.
        NavHostHelper.attach(ZeusTransformUtils.mapRes(ResourceIds.id.fragment, "id", "fragment"), this.getSupportFragmentManager())
    }

    /**
     * Keeps the flags already set and adds the hide-navigation, fullscreen and sticky-immersive
     * flags. It is called from onCreate and again on every onResume.
     */
    private fun setImmersiveMode() : Unit {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "d324b34174f33c3c7c64fc3b8e35d463") != null) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().getDecorView().setSystemUiVisibility(((this.getWindow().getDecorView().getSystemUiVisibility() or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) or View.SYSTEM_UI_FLAG_FULLSCREEN) or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        } else {
            this.getWindow().getDecorView().setSystemUiVisibility(8)
        }
    }

    private fun handleIntent(intent: Intent) : Unit {
        if (PatchProxy.proxy(arrayOf<Any?>(intent), this, changeQuickRedirect, false, "4faf9f1cbb88685e4e294b7141cf4390") != null) {
            return
        }
        this.uri = intent.getData()
        this.showFragment(this.uri)
    }

    public override fun onNewIntent(intent: Intent?) : Unit {
        if (PatchProxy.proxy(arrayOf<Any?>(intent), this, changeQuickRedirect, false, "cebc02661544a6732442fd76f7120eab") != null) {
            return
        }
        super.onNewIntent(intent)
        // A null intent is ignored, and the current fragment and uri stay as they are.
        if (intent != null) {
            handleIntent(intent)
        }
    }

    public override fun onPause() : Unit {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "c4a9188a9b0038f7980c00d39e2d589d") != null) {
            return
        }
        // Passing 0, 0 removes the window transition animation when the activity leaves the
        // foreground.
        this.overridePendingTransition(0, 0)
        super.onPause()
    }

    fun playExitAnimation() : Unit {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "4bbc1450bd92e7cd16ff4102dbe9f0bf") != null) {
            return
        }
        // With no fragment yet, nothing happens and the activity stays open.
        val fragment: DrawerHomeFragment = this.drawerFragment ?: return
        var animation: Animation? = null
        if (OrientationHelper.isPortrait(getScreenOrientation())) {
            animation = AnimationFactory.createHideAnimation()
        } else {
            animation = ZeusTransformUtils.preCheckCast(AnimationFactory.createHideAnimation(), Animation::class.java, "jaldalix.plugin.union") as Animation
        }
        // When the animation ends, the listener removes the fragment and finishes the activity. If
        // the fragment has no view, no animation starts, so the activity is not finished here.
        animation!!.setAnimationListener(ZeusTransformUtils.preCheckCast(TransparentActivity.ExitAnimationListener(this, fragment), Animation.AnimationListener::class.java, "jaldalix.plugin.union") as Animation.AnimationListener)
        fragment.getView()?.startAnimation(animation)
    }

    private fun showFragment(uri: Uri?) : Unit {
        if (PatchProxy.proxy(arrayOf<Any?>(uri), this, changeQuickRedirect, false, "b4481e09b140319a547c14fea6a673df") != null) {
            return
        }
        // A fragment is built only when none is stored, so its arguments come from the first Uri.
        // An added fragment gets each later Uri through handleUri; a stored fragment that is not
        // added is committed again with its old arguments.
        var fragment: DrawerHomeFragment = this.drawerFragment ?: this.createFragment(uri)
        if (!fragment.isAdded()) {
            this.drawerFragment = fragment
            // The fragment replaces whatever is in the container and becomes the primary
            // navigation fragment. commitAllowingStateLoss lets this run even after the state has
            // been saved, where a plain commit would throw.
            this.getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(ZeusTransformUtils.mapRes(ResourceIds.id.fragment, "id", "fragment"), ZeusTransformUtils.preCheckCast(fragment, Fragment::class.java, "jaldalix.plugin.union") as Fragment).setPrimaryNavigationFragment(ZeusTransformUtils.preCheckCast(fragment, Fragment::class.java, "jaldalix.plugin.union") as Fragment).commitAllowingStateLoss()
        } else {
            fragment.handleUri(uri)
        }
    }

    private fun createFragment(uri: Uri?): DrawerHomeFragment {
        val result = PatchProxy.proxy(arrayOf<Any?>(uri), this, changeQuickRedirect, false, "b656d61b958349f523b45f9322d0a54a")
        if (result != null) {
            return result.result as DrawerHomeFragment
        }
        var fragment: BaseDrawerFragment = ZeusTransformUtils.preCheckCast(DrawerHomeFragment(), BaseDrawerFragment::class.java, "jaldalix.plugin.union") as BaseDrawerFragment
        (ZeusTransformUtils.preCheckCast(fragment, DrawerHomeFragment::class.java, "jaldalix.plugin.union") as DrawerHomeFragment).setArguments(this.buildArguments(uri))
        return ZeusTransformUtils.preCheckCast(fragment, DrawerHomeFragment::class.java, "jaldalix.plugin.union") as DrawerHomeFragment
    }

    private fun buildArguments(uri: Uri?): Bundle {
        val result = PatchProxy.proxy(arrayOf<Any?>(uri), this, changeQuickRedirect, false, "33ccf72777105a8c2f1de7bee9797caa")
        if (result != null) {
            return result.result as Bundle
        }
        // Example: a portrait config, a Uri and a page_enter_from extra give {orientation=1,
        // page_uri=<uri string>, page_enter_from=<extra>}. A null Uri gives only {orientation},
        // dropping the extra even if it is present.
        var bundle: Bundle = Bundle()
        bundle.putInt("orientation", this.getScreenOrientation())
        if (uri != null) {
            bundle.putString("page_uri", uri.toString())
            if (this.getIntent() != null) {
                var enterFrom: String? = this.getIntent().getStringExtra("page_enter_from")
                if (!(enterFrom == null)) {
                    bundle.putString("page_enter_from", enterFrom)
                }
            }
        }
        return bundle
    }

    private fun configureWindow() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "eae69e40046dea01ff392059d4c1ede6") != null) {
            return
        }
        var params: WindowManager.LayoutParams = this.getWindow().getAttributes()
        // On API 28+ the window may lay out into short-edge display cutouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Replaces the whole set of visibility flags and makes the navigation bar translucent.
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        } else {
            this.getWindow().getDecorView().setSystemUiVisibility(8)
        }
    }

    /**
     * Dismisses the drawer on every destroy, including one triggered by the exit animation, unless
     * a newer drawer activity has registered since (then the drawer is still open).
     */
    public override fun onDestroy() : Unit {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "b2f64ce1044bd90b41ccf5bf5a9b66b0") != null) {
            return
        }
        super.onDestroy()
        // The reference is cleared or points at a newer activity once another drawer has
        // registered, so the check uses identity (===).
        if (UnionDrawerController.transparentActivity?.get() === this) {
            UnionDrawerController.dismissDrawer()
        }
        // Detach always runs, with the same container id that onCreate attached.
        NavHostHelper.detach(ZeusTransformUtils.mapRes(ResourceIds.id.fragment, "id", "fragment"), this.getSupportFragmentManager())
    }

    // 1 = portrait, 2 = landscape
    private fun getScreenOrientation(): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "87e566efa7b75b87757c5d48658b7c68")
        if (result != null) {
            return result.result as Int
        }
        // Follows the same config check as the layout and orientation request, so the fragment's
        // orientation argument matches the layout chosen.
        return if (this.isSensorPortrait()) 1 else 2
    }

    public override fun onResume() : Unit {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "1e87f818aaf58f7c4f854cfd5f49d2d9") != null) {
            return
        }
        super.onResume()
        // Restores the immersive flags each time the activity comes back to the foreground.
        this.setImmersiveMode()
    }

    private fun isSensorPortrait(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "2a2ff8377e3b0222b0125939fa1a8c16")
        if (result != null) {
            return result.result as Boolean
        }
        // A null config counts as not portrait. The activity then requests orientation 6, uses the
        // landscape layout, reports orientation 2 and skips the keyboard listener.
        return UnionCoreData.getInstance().getConfig() != null && "sensorPortrait" == UnionCoreData.getInstance().getConfig().screenOrientation
    }

    public override fun onCloseRequested() : Unit {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "3340692e39e390bacee9db47dd053449") != null) {
            return
        }
        // With a fragment whose drawer is already closed, nothing happens. With no fragment,
        // playExitAnimation returns at once, so this too does nothing.
        val fragment: DrawerHomeFragment? = this.drawerFragment
        if (fragment != null) {
            if (!fragment.isDrawerClosed()) {
                playExitAnimation()
            }
        } else {
            playExitAnimation()
        }
    }

    /**
     * Holds the activity and the fragment so that, when the hide animation ends, the fragment is
     * removed before the activity finishes.
     */
    class ExitAnimationListener internal constructor(activity: TransparentActivity, drawerFragment: DrawerHomeFragment) : Animation.AnimationListener {
        private val activity: TransparentActivity
        private val drawerFragment: DrawerHomeFragment
        public override fun onAnimationStart(animation: Animation?) : Unit = Unit
        public override fun onAnimationRepeat(animation: Animation?) : Unit = Unit
        public override fun onAnimationEnd(animation: Animation?) : Unit {
            if (PatchProxy.proxy(arrayOf<Any?>(animation), this, changeQuickRedirect, false, "d2baf46bb5fba9077a7aada9443d890b") != null) {
                return
            }
            // commitAllowingStateLoss keeps the removal from throwing if the state was already
            // saved.
            activity.getSupportFragmentManager().beginTransaction().remove(ZeusTransformUtils.preCheckCast(this.drawerFragment, Fragment::class.java, "jaldalix.plugin.union") as Fragment).commitAllowingStateLoss()
            activity.finish()
        }

        init {
            this.activity = ZeusTransformUtils.wrapperContextForParams(activity, TransparentActivity::class.java, "jaldalix.plugin.union") as TransparentActivity
            this.drawerFragment = drawerFragment
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Hides the space view while the keyboard is visible and shows it again when the keyboard goes
     * away.
     */
    class KeyboardVisibilityListener internal constructor(activity: TransparentActivity) : KeyboardHeightHelper.KeyboardListener {
        private val activity: TransparentActivity
        public override fun onVisibilityChanged(isVisible: Boolean) : Unit {
            // The boolean reaches PatchProxy as a byte, 1 for visible and 0 for hidden.
            if (PatchProxy.proxy(arrayOf<Any?>((if (isVisible) 1 else 0).toByte()), this, changeQuickRedirect, false, "41debe88d6f24f1dae1ea80f961b1ba6") != null) {
                return
            }
            val space: Space? = ZeusTransformUtils.preCheckCast(this.activity.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.id.space, "id", "space")), Space::class.java, "jaldalix.plugin.union") as Space?
            space?.setVisibility(if (isVisible) View.GONE else View.VISIBLE)
        }

        init {
            this.activity = ZeusTransformUtils.wrapperContextForParams(activity, TransparentActivity::class.java, "jaldalix.plugin.union") as TransparentActivity
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    // Tapping the transparent area outside the drawer closes it.
    class RootClickListener internal constructor(private val activity: TransparentActivity) : View.OnClickListener {
        public override fun onClick(view: View?) : Unit {
            // This goes through playExitAnimation, so a tap before any fragment is shown has no
            // effect.
            activity.playExitAnimation()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
