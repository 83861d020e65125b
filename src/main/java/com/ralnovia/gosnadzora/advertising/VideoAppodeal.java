/*
 * Loads rewarded video ads through Appodeal for the activity of an IVideoAd host, and passes a
 * finished video back to that host as a reward.
 */
package com.ralnovia.gosnadzora.advertising;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.ralnovia.gosnadzora.interfaces.IVideoAd;

/**
 * Rewarded video: a finished video rewards its host through IVideoAd.videoRewarded().
 */
public class VideoAppodeal implements RewardedVideoCallbacks {
    private final IVideoAd videoAd;

    public VideoAppodeal(IVideoAd videoAd) {
        this.videoAd = videoAd;
        // The callbacks are set before initialize, so callbacks from the first load reach this
        // object.
        Appodeal.setRewardedVideoCallbacks(this);
        Appodeal.initialize(videoAd.getActivity(), AdManager.APP_KEY, Appodeal.REWARDED_VIDEO);
    }

    public boolean isLoaded() {
        return Appodeal.isLoaded(Appodeal.REWARDED_VIDEO);
    }

    public void show(IVideoAd videoAd) {
        Appodeal.show(videoAd.getActivity(), Appodeal.REWARDED_VIDEO);
    }

    @Override
    public void onRewardedVideoFinished(double amount, String name) {
        videoAd.videoRewarded();
    }
}
