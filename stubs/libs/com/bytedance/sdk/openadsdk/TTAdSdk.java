/* Stand-in for the ad SDK (an ad service, not rebuilt here): serves blank placeholder ads. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTAdSdk {
    /** How long the placeholder splash ad shows before it times over. */
    static final long SPLASH_SHOW_MS = 3000;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static TTAdManager getAdManager() {
        return context -> new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
                // The real SDK fetches an ad over the network and may answer with onError or
                // onTimeout. This stub always loads a grey placeholder on the next main-looper
                // turn, and it ignores the slot and the timeout.
                handler.post(() -> listener.onSplashAdLoad(new PlaceholderSplashAd(context)));
            }

            @Override
            public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
                handler.post(() -> {
                    listener.onRewardVideoAdLoad(new PlaceholderRewardVideoAd(adSlot));
                    listener.onRewardVideoCached();
                });
            }
        };
    }

    private static class PlaceholderSplashAd implements TTSplashAd {
        private final View view;

        PlaceholderSplashAd(Context context) {
            view = new View(context);
            view.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public View getSplashView() {
            return view;
        }

        @Override
        public int getInteractionType() {
            return 0;
        }

        @Override
        public void setSplashInteractionListener(AdInteractionListener listener) {
            handler.post(() -> listener.onAdShow(view, 0));
            handler.postDelayed(listener::onAdTimeOver, SPLASH_SHOW_MS);
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }
    }

    /** Showing it plays a viewing through to the end at once. */
    private static class PlaceholderRewardVideoAd implements TTRewardVideoAd {
        private final AdSlot adSlot;
        private RewardAdInteractionListener listener;

        PlaceholderRewardVideoAd(AdSlot adSlot) {
            this.adSlot = adSlot;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        @Override
        public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
            // In the real SDK a video plays, and the reward is verified only after viewing. Here
            // one posted task reports show, completion, a verified reward with the slot's amount
            // and name, and close, in that order.
            handler.post(() -> {
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onRewardVerify(true, adSlot.rewardAmount, adSlot.rewardName);
                listener.onAdClose();
            });
        }
    }
}
