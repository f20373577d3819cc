// Ad SDK stand-in, not the real SDK: a splash ad shows a plain solid placeholder of the size given in
// key_width and key_height, reports a tap on it as a click, and is dismissed after a countdown.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.StandInAd;

import java.util.Map;

public class ATSplashAd {
    private final StandInAd ad;
    private final ATSplashExListenerWithConfirmInfo listener;

    public ATSplashAd(Context context, String placementId, ATMediationRequestInfo requestInfo,
                      ATSplashExListenerWithConfirmInfo listener, int fetchAdTimeout) {
        ad = new StandInAd(placementId);
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        ad.setLocalExtra(localExtra);
    }

    public boolean isAdReady() {
        return ad.isAdReady();
    }

    public void loadAd() {
        ad.load(listener::onNoAdError, listener::onAdLoaded);
    }

    public void show(Activity activity, ViewGroup container) {
        ATAdInfo info = ad.play(null, listener::onAdShow);
        if (info == null) {
            return;
        }
        View placeholder = new View(activity);
        placeholder.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
        placeholder.setOnClickListener(v -> listener.onAdClick(info));
        Map<String, Object> extra = ad.getLocalExtra();
        container.addView(placeholder, new ViewGroup.LayoutParams((Integer) extra.get("key_width"), (Integer) extra.get("key_height")));
        StandInAd.later(3000, () -> listener.onAdDismiss(info));
    }

    public static void checkSplashDefaultConfigList(Context context, String placementId, Map<String, Object> localExtra) {
    }
}
