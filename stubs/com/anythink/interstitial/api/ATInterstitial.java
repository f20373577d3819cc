// Ad SDK stand-in, not the real SDK: an interstitial shows, plays its video, then closes.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.StandInAd;

public class ATInterstitial {
    private final StandInAd ad;
    private ATInterstitialExListener listener;

    public ATInterstitial(Context context, String placementId) {
        ad = new StandInAd(placementId);
    }

    public void setAdListener(ATInterstitialExListener listener) {
        this.listener = listener;
    }

    public void load() {
        ad.load(listener::onInterstitialAdLoadFail, listener::onInterstitialAdLoaded);
    }

    public boolean isAdReady() {
        return ad.isAdReady();
    }

    /**
     * The activity is ignored here, unlike the real SDK, which shows the interstitial over it.
     */
    public void show(Activity activity) {
        ad.play(null, listener::onInterstitialAdShow, listener::onInterstitialAdVideoStart,
                listener::onInterstitialAdVideoEnd, listener::onInterstitialAdClose);
    }
}
