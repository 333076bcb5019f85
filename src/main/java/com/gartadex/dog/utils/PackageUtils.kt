/*
 * Reads the version code of this app's own installed package from the package manager.
 */
package com.gartadex.dog.utils

import android.content.Context

object PackageUtils {

    /**
     * The installed version code.
     */
    fun getVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
}
