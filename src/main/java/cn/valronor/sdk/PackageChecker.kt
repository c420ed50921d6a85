/*
 * Tells whether a package is installed by asking PackageManager for its info and treating
 * NameNotFoundException as absent.
 */
package cn.valronor.sdk

import android.content.Context
import android.content.pm.PackageManager

object PackageChecker {

    @JvmStatic
    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
