/*
 * Checks whether a package is installed by asking PackageManager for its info, treating a null or
 * empty name or a failed lookup as not installed.
 */
package jaldalix.optional.union

import android.content.Context
import android.content.pm.PackageManager

/** Whether an app is on the device. */
object AppInstallUtils {
    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) {
            return false
        }
        return try {
            // Flag 0 asks for no extra details, because only whether this lookup throws matters.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
