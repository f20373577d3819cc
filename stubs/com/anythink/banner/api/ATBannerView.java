// Ad SDK stand-in, not the real SDK: a banner view that, once loaded and on screen, shows a plain solid
// placeholder, reports it shown once, and reports a tap on it as a click.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandInAd;

public class ATBannerView extends FrameLayout {
    private StandInAd ad;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        ad = new StandInAd(placementId);
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ad.load(listener::onBannerFailed, () -> {
            listener.onBannerLoaded();
            showOnScreen();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showOnScreen();
    }

    private void showOnScreen() {
        if (!isAttachedToWindow() || !ad.isAdReady()) {
            return;
        }
        ATAdInfo info = ad.play(null, listener::onBannerShow);
        View placeholder = new View(getContext());
        placeholder.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
        placeholder.setOnClickListener(v -> listener.onBannerClicked(info));
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, 150));
    }

    public void destroy() {
        removeAllViews();
    }
}
