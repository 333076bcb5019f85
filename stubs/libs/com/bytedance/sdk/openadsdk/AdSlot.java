/* Stand-in for the ad SDK (an ad service, not rebuilt here): serves blank placeholder ads. */
package com.bytedance.sdk.openadsdk;

/** What an ad request asks for; the placeholders read only the reward. */
public class AdSlot {
    String rewardName;
    int rewardAmount;

    public static class Builder {
        private final AdSlot adSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setRewardName(String rewardName) {
            adSlot.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            adSlot.rewardAmount = rewardAmount;
            return this;
        }

        public AdSlot build() {
            return adSlot;
        }
    }
}
