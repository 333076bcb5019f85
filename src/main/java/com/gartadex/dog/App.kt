/*
 * Holds app-wide state for the other screens: the permissions recording needs, the running App,
 * and the screen most recently resumed. onCreate sets instance and registers lifecycle callbacks
 * that track that screen. Both are usable only after the application has been created.
 * PermissionUtils reads them when it checks and asks for permissions.
 */
package com.gartadex.dog

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Bundle

class App : Application() {

    companion object {
        /**
         * What recording needs: the splash asks for these, HomeFragment checks them.
         */
        val mPermission = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.RECORD_AUDIO
        )
        /**
         * Set in onCreate; reading it before then throws, because it is lateinit.
         */
        lateinit var instance: App

        /**
         * The screen that is showing, through which permissions are asked for.
         */
        var currentActivity: Activity? = null
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity
            }

            override fun onActivityDestroyed(activity: Activity) {
                // Clears only when the destroyed screen is still the tracked one. A screen that is
                // destroyed after another has resumed leaves the newer one in place.
                if (currentActivity === activity) currentActivity = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }
}
