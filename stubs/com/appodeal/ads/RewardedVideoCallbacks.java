// Stand-in for the ad network SDK's rewarded-video callbacks: the ones the app's video wrapper uses.
package com.appodeal.ads;

public interface RewardedVideoCallbacks
{
    /**
     * The SDK interface declares further callbacks.
     */
    void onRewardedVideoFinished(double amount, String name);
}
