/* Stand-in for the ad SDK (an ad service, not rebuilt here): serves blank placeholder ads. */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int VERTICAL = 1;

    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
