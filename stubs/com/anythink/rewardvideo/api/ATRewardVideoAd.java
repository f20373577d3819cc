// Ad SDK stand-in, not the real SDK: a rewarded video plays start, end, reward, then close.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.StandInAd;

import java.util.Map;

public class ATRewardVideoAd {
    private final StandInAd ad;
    private ATRewardVideoExListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        ad = new StandInAd(placementId);
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        ad.setLocalExtra(localExtra);
    }

    public void setAdListener(ATRewardVideoExListener listener) {
        this.listener = listener;
    }

    public void load() {
        ad.load(listener::onRewardedVideoAdFailed, listener::onRewardedVideoAdLoaded);
    }

    public boolean isAdReady() {
        return ad.isAdReady();
    }

    public void show(Activity activity) {
        show(activity, null);
    }

    /**
     * Unlike the real SDK, which plays the video over the given activity, this stub ignores the
     * activity.
     */
    public void show(Activity activity, String scenario) {
        ad.play(scenario, listener::onRewardedVideoAdPlayStart, listener::onRewardedVideoAdPlayEnd,
                listener::onReward, listener::onRewardedVideoAdClosed);
    }
}
