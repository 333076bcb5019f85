/*
 * Checks and requests runtime permissions. isGranted tests each permission against App.instance,
 * and permission(...).callback(...).request() asks only for the missing ones through
 * App.currentActivity's result registry. The callback must be set before request, or the result
 * has nothing to report to.
 */
package com.gartadex.dog.utils

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.gartadex.dog.App

object PermissionUtils {

    interface SimpleCallback {
        fun onGranted()
        fun onDenied()
    }

    fun isGranted(vararg permissions: String): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(App.instance, it) == PackageManager.PERMISSION_GRANTED
    }

    fun permission(vararg permissions: String) = Request(permissions)

    /**
     * Asks Android, through the screen that is showing, for those of the permissions not yet
     * granted, and calls back once the answer is in.
     */
    class Request(private val permissions: Array<out String>) {
        private var callback: SimpleCallback? = null

        fun callback(callback: SimpleCallback): Request {
            this.callback = callback
            return this
        }

        fun request() {
            // Permissions already granted are filtered out, so when none are missing onGranted
            // runs at once with no prompt.
            val missing = permissions.filterNot { isGranted(it) }.toTypedArray()
            if (missing.isEmpty()) {
                callback?.onGranted()
                return
            }
            // The cast needs the resumed screen to be a ComponentActivity. The keyed register call
            // takes no lifecycle owner, so it can run after that screen has started.
            val activity = App.currentActivity as ComponentActivity
            activity.activityResultRegistry.register("permission", ActivityResultContracts.RequestMultiplePermissions()) {
                // Success needs every missing permission to be granted now; a single refusal
                // reports onDenied.
                if (isGranted(*missing)) callback?.onGranted() else callback?.onDenied()
            }.launch(missing)
        }
    }
}
