/*
 * Returns the ad SDK's shared manager from TTAdSdk on each call.
 */
package com.gartadex.dog.utils

import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk

object TTAdManagerHolder {

    fun get(): TTAdManager = TTAdSdk.getAdManager()
}
