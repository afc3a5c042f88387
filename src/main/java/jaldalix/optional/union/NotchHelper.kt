/*
 * Finds the screen rectangles covered by a display cutout for the current window. On Android P and
 * later it reads the cutout from the root window insets of the given Activity's decor view. On
 * older releases it matches the device manufacturer and asks that vendor's reflective API, system
 * property, resources or feature flag whether a notch exists and how large it is. It then turns
 * that size into one rectangle on the left or right edge, depending on rotation. Every method
 * first lets the patch proxy supply its result.
 */
package jaldalix.optional.union

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.WindowManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object NotchHelper {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    /**
     * The returned list is empty when no cutout is found or the manufacturer matches none of the
     * handled vendors.
     */
    fun getCutoutRects(context: Context, manager: WindowManager): List<Rect> {
        val patch = PatchProxy.proxy(arrayOf(context, manager), this, patchRedirect, false, "56a4aeded26504916521b0640f9ff342")
        if (patch != null) {
            return patch.result as List<Rect>
        }
        val windowSize = getScreenSize(context, manager)
        val rects = ArrayList<Rect>()
        val rotation = getRotation(manager)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The cast requires an Activity on P and later. The insets are null until the decor
            // view is attached to a window, and that case gives an empty list.
            val decorView = (context as Activity).window.decorView
            val insets = decorView.rootWindowInsets
            if (insets != null) {
                val displayCutout = insets.displayCutout
                if (displayCutout != null) {
                    return displayCutout.boundingRects
                }
            }
            return ArrayList()
        } else {
            // Only the first matching manufacturer is consulted, and each branch adds at most one
            // rectangle.
            if (isManufacturer("huawei")) {
                if (hasHuaweiNotch(context)) {
                    addNotchRect(rotation, windowSize, getHuaweiNotchSize(context), rects)
                }
            } else if (isManufacturer("xiaomi")) {
                if (hasXiaomiNotch()) {
                    addNotchRect(rotation, windowSize, getNotchSizeFromResources(context), rects)
                }
            } else if (isManufacturer("oppo")) {
                if (hasOppoNotch(context)) {
                    addNotchRect(rotation, windowSize, getOppoNotchSize(), rects)
                }
            }
            return rects
        }
    }

    /**
     * The notchSize array holds the notch length along the edge at index 0 and its depth into the
     * screen at index 1. Rotation 1 puts the rectangle on the left edge and rotation 3 on the
     * right, centred vertically, and any other rotation adds nothing. For example, a 2340x1080
     * screen with size [200, 80] gives Rect(0, 440, 80, 640) at rotation 1 and Rect(2260, 440,
     * 2340, 640) at rotation 3.
     */
    private fun addNotchRect(rotation: Int, point: Point, notchSize: IntArray, list: MutableList<Rect>) {
        if (PatchProxy.proxy(arrayOf(rotation, point, notchSize, list), this, patchRedirect, false, "b0f462c3303479df14f69373783d7590") != null) {
            return
        }
        if (1 == rotation) { // 左侧刘海
            list.add(Rect(0, (point.y / 2) - (notchSize[0] / 2), notchSize[1],
                    (point.y / 2) + (notchSize[0] / 2)))
        } else if (3 == rotation) { // 右侧刘海
            list.add(Rect(point.x - notchSize[1], (point.y / 2) - (notchSize[0] / 2), point.x, (
                    point.y / 2) + (notchSize[0] / 2)))
        }
    }

    /**
     * Prefers the decor view's measured size and falls back to the default display while that size
     * is still zero before layout. The point stays at 0,0 if there is no display.
     */
    private fun getScreenSize(context: Context, manager: WindowManager): Point {
        val patch = PatchProxy.proxy(arrayOf(context, manager), this, patchRedirect, false, "70de872bbd2631eb5968596d0ceaf6d2")
        if (patch != null) {
            return patch.result as Point
        }
        val result = Point()
        if (context is Activity) {
            val decorView = context.window.decorView
            if (decorView.width != 0 && decorView.height != 0) {
                result.x = decorView.width
                result.y = decorView.height
            } else {
                manager.defaultDisplay?.getSize(result)
            }
        } else {
            manager.defaultDisplay?.getSize(result)
        }
        return result
    }

    private fun getRotation(manager: WindowManager?): Int {
        val patch = PatchProxy.proxy(arrayOf(manager), this, patchRedirect, false, "0b8e74767736f3f2758121427b049b0c")
        if (patch != null) {
            return patch.result as Int
        }
        // The rotation is a quarter-turn constant from 0 to 3. A null manager throws here rather
        // than giving a default.
        return manager!!.defaultDisplay.rotation
    }

    ////////////////////////////////////////////////// HuaWei //////////////////////////////////////////////////
    private fun hasHuaweiNotch(context: Context?): Boolean {
        val patch = PatchProxy.proxy(arrayOf(context), this, patchRedirect, false, "562d2b451d6a92da8f68bbb76949bba3")
        if (patch != null) {
            return patch.result as Boolean
        }
        var ret = false
        // The vendor class is loaded by reflection, so devices without it reach the catch block
        // and report no notch.
        try {
            val cl = context!!.classLoader
            val HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val get = HwNotchSizeUtil.getMethod("hasNotchInScreen")
            ret = get.invoke(HwNotchSizeUtil) as Boolean
        } catch (t: Exception) {
        }
        return ret
    }

    private fun getHuaweiNotchSize(context: Context?): IntArray {
        val patch = PatchProxy.proxy(arrayOf<Any?>(context), this, patchRedirect, false, "75dd07b17268a8be122d2fe017b0f05f")
        if (patch != null) {
            return patch.result as IntArray
        }
        // The caller gets this empty array if the reflective call throws anything.
        var ret = IntArray(0)
        try {
            val cl = context!!.classLoader
            val HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val get = HwNotchSizeUtil.getMethod("getNotchSize")
            ret = get.invoke(HwNotchSizeUtil) as IntArray
        } catch (t: Throwable) {
        }
        return ret
    }

    ////////////////////////////////////////////////// XiaoMi //////////////////////////////////////////////////
    private fun hasXiaomiNotch(): Boolean {
        val patch = PatchProxy.proxy(emptyArray(), this, patchRedirect, false, "0ede2a117b11051eeffddb0624361f04")
        if (patch != null) {
            return patch.result as Boolean
        }
        // A missing property and a failed lookup both read as 0, so only a value of exactly 1
        // counts as a notch.
        return getSystemPropertyInt("ro.miui.notch") == 1
    }

    private fun getNotchSizeFromResources(context: Context?): IntArray {
        val patch = PatchProxy.proxy(arrayOf<Any?>(context), this, patchRedirect, false, "42236233f1d31d2b9717711f3bee4329")
        if (patch != null) {
            return patch.result as IntArray
        }
        // The index order matches addNotchRect, with width at 0 and height at 1. A dimension the
        // platform does not define leaves its slot at 0.
        val ret = intArrayOf(0, 0)
        var resourceId = context!!.resources.getIdentifier("notch_height", "dimen", "android")
        if (resourceId > 0) {
            ret[1] = context.resources.getDimensionPixelSize(resourceId)
        }
        resourceId = context.resources.getIdentifier("notch_width", "dimen", "android")
        if (resourceId > 0) {
            ret[0] = context.resources.getDimensionPixelSize(resourceId)
        }
        return ret
    }

    ////////////////////////////////////////////////// OPPO //////////////////////////////////////////////////
    private fun hasOppoNotch(context: Context?): Boolean {
        val patch = PatchProxy.proxy(arrayOf(context), this, patchRedirect, false, "e34f7aaf9af10e14517eac2eb00ee7c7")
        if (patch != null) {
            return patch.result as Boolean
        }
        return context!!.packageManager.hasSystemFeature("com.oppo.feature.screen" +
                ".heteromorphism")
    }

    private fun getOppoNotchSize(): IntArray {
        val patch = PatchProxy.proxy(emptyArray(), this, patchRedirect, false, "6377cff2537b7666524718a2d628a959")
        if (patch != null) {
            return patch.result as IntArray
        }
        var ret: IntArray
        // The property is parsed as two comma-separated points joined by a colon, and the size is
        // their difference. For example, "324,0:756,80" gives [432, 80], which is the length along
        // the edge and then the depth.
        val sNotchSize: String? = getSystemPropertyString("ro.oppo.screen.heteromorphism")
        val noteSize = sNotchSize?.split(":")

        val topNoteSize = noteSize!![0].split(",")
        val bottomnoteSize = noteSize[1].split(",")

        ret = intArrayOf((bottomnoteSize[0].toInt() - topNoteSize[0].toInt()), (
                bottomnoteSize[1].toInt() - topNoteSize[1].toInt()))
        return ret
    }

    private fun getSystemPropertyInt(key: String?): Int {
        val patch = PatchProxy.proxy(arrayOf(key), this, patchRedirect, false, "0887b84fa5ce0eea4383ceda4007488c")
        if (patch != null) {
            return patch.result as Int
        }
        var value = 0
        try {
            val mClassType = Class.forName("android.os.SystemProperties")
            // This reflectively calls SystemProperties.getInt with the starting value 0 as the
            // default, so reflection errors are printed and also leave 0.
            val m = mClassType.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
            value = m.invoke(mClassType, key, value) as Int
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }

    private fun getSystemPropertyString(key: String?): String {
        val patch = PatchProxy.proxy(arrayOf(key), this, patchRedirect, false, "62a9959210d0346784990e848ccb2ec3")
        if (patch != null) {
            return patch.result as String
        }
        var value = ""
        try {
            val mClassType = Class.forName("android.os.SystemProperties")
            val m = mClassType.getMethod("get", String::class.java, String::class.java)
            // This is the same reflective lookup for strings, and the initial value serves as the
            // default for an unset key.
            value = m.invoke(mClassType, key, value) as String
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }

    private fun isManufacturer(manufacturer: String): Boolean {
        val patch = PatchProxy.proxy(arrayOf(manufacturer), this, patchRedirect, false, "177776fb2694771ee2d04854d5ad112f")
        if (patch != null) {
            return patch.result as Boolean
        }
        // The comparison with Build.MANUFACTURER ignores case.
        return manufacturer.equals(Build.MANUFACTURER, true)
    }

}
