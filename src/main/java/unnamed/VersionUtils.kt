/*
 * Reads versionName from this package's own PackageInfo and returns empty text when it is unset.
 */
package unnamed

import android.content.Context

object VersionUtils {
    fun getVersionName(context: Context): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
