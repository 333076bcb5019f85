/* Stand-in for the ad SDK (an ad service, not rebuilt here): serves blank placeholder ads. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
