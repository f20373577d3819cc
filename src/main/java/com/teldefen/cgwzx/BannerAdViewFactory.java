/*
 * Builds the banner platform views Dart asks for: create wires a banner to a listener, starts its
 * load and wraps the banner for Flutter. Every listener event becomes a map with a numeric code (1
 * loaded, 401 failed, 2 clicked, 3 shown) and a message. Clicks and shows also carry the ad info's
 * text. Each map is passed to the MainActivity given at construction.
 */
package com.teldefen.cgwzx;

import android.content.Context;
import android.view.View;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the native banners that Dart embeds through the view type "com.toponad.banner": each view
 * holds the SDK's banner for the "placementId" creation param, loads it at once, and sends its
 * events to Dart as "banner" through MainActivity.
 */
public class BannerAdViewFactory extends PlatformViewFactory {
    private final MainActivity mainActivity;

    public BannerAdViewFactory(MainActivity mainActivity) {
        // Creation params from Dart are decoded with the standard codec; create expects them as a
        // Map.
        super(StandardMessageCodec.INSTANCE);
        this.mainActivity = mainActivity;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        final ATBannerView bannerView = new ATBannerView(context);
        // args must be a Map; a missing placementId passes null as the placement.
        bannerView.setPlacementId((String) ((Map) args).get("placementId"));
        bannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                // Each event builds a new raw map, so no state is shared between events.
                Map map = new HashMap();
                map.put("code", 1);
                map.put("msg", "广告加载成功回调");
                mainActivity.nativeCallback("banner", map);
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Map map = new HashMap();
                map.put("code", 401);
                // The failure message is the SDK error's full info.
                map.put("msg", adError.getFullErrorInfo());
                mainActivity.nativeCallback("banner", map);
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                Map map = new HashMap();
                map.put("code", 2);
                map.put("msg", "广告点击");
                map.put("detail", atAdInfo.toString());
                mainActivity.nativeCallback("banner", map);
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                Map map = new HashMap();
                map.put("code", 3);
                map.put("msg", "广告展示回调");
                map.put("detail", atAdInfo.toString());
                mainActivity.nativeCallback("banner", map);
            }
        });
        // The load starts before Flutter has the view. The returned PlatformView hands out this
        // same banner on every call and destroys it on dispose.
        bannerView.loadAd();
        return new PlatformView() {
            @Override
            public View getView() {
                return bannerView;
            }

            @Override
            public void dispose() {
                bannerView.destroy();
            }
        };
    }
}
