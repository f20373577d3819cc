/*
 * Connects a Flutter UI to a native ad SDK over several method channels. onCreate registers one
 * handler each for SDK init, rewarded video, splash and interstitial calls, and all of them share
 * the Flutter engine's binaryMessenger, so Dart can reach them only after onCreate has run. Ad
 * lifecycle events go back to Dart on the "com.toponad.native" channel through nativeCallback. The
 * method name there names the ad type, and the map carries a numeric code, a message and sometimes
 * a detail string. Some events go through delayNativeCallback, which sends them 500 ms later, and
 * the splash outcome returns from NativeSplashActivity through onActivityResult.
 */
package com.teldefen.cgwzx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends FlutterActivity {
    private String TAG = MainActivity.class.getSimpleName();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Set to the latest MainActivity in onCreate and not reset in onDestroy, so getInstance
     * returns null until the first onCreate.
     */
    private static MainActivity instance;
    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Every channel in this class is built on this messenger; it is assigned in onCreate before
     * the registration methods that read it.
     */
    public BinaryMessenger binaryMessenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        GeneratedPluginRegistrant.registerWith(getFlutterEngine());
        // The plugins are registered and the messenger is captured before the four registration
        // calls below, because each of them builds its MethodChannel on binaryMessenger.
        binaryMessenger = this.getFlutterEngine().getDartExecutor().getBinaryMessenger();

        // These calls only register channel handlers; nothing is loaded here, and each ad load
        // waits for a call from Dart.
        initToponad();
        initRewardAd();
        openSplash();
        interstitialAdRegister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initToponad() {
        // Only the "init" method is handled, and it needs both appId and appKey or it fails with
        // code "1004". Network debug logging is switched off before the SDK is initialised with
        // this activity as context.
        new MethodChannel(binaryMessenger, "com.toponad.init").setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                if ("init".equals(call.method)) {
                    if (call.hasArgument("appId") && call.hasArgument("appKey")) {
                        ATSDK.setNetworkLogDebug(false);
                        ATSDK.init(MainActivity.this, (String) call.argument("appId"), (String) call.argument("appKey"));
                        ATSDK.integrationChecking(getApplicationContext());
                        result.success("初始化toponad成功");
                    } else {
                        result.error("1004", "初始化toponad失败", "传入参数错误");
                    }
                }
                else {
                    result.notImplemented();
                }
            }
        });
    }

    /**
     * Holds the one rewarded ad at a time. Each "reward" call replaces it with a new instance, and
     * "reward_status" and "reward_play" act on whichever instance was created last.
     */
    ATRewardVideoAd mRewardVideoAd;

    private void initRewardAd() {
        new MethodChannel(binaryMessenger, "com.toponad.reward").setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, final MethodChannel.Result result) {
                if ("reward".equals(call.method)) {
                    if (call.hasArgument("placementId")) {
                        // The whole argument map is passed along so loadAndPlayRewardAd can read
                        // userId, rewardName, rewardAmount, extra and scenario from it.
                        loadAndPlayRewardAd((String) call.argument("placementId"), call.arguments(), result);
                    } else {
                        result.error("1004", "激励视频参数错误", "激励视频参数错误");
                    }
                } else if ("reward_status".equals(call.method)) {
                    // Replies "0" when an ad is loaded and ready, and "1005" otherwise, which also
                    // covers the case where no "reward" call has been made yet.
                    if (mRewardVideoAd != null && mRewardVideoAd.isAdReady()) {
                        Map map = new HashMap();
                        map.put("code", 7);
                        map.put("msg", "激励视频可播放");
                        result.success("0");
                    } else {
                        Map map = new HashMap();
                        map.put("code", 1005);
                        map.put("msg", "广告未加载或缓存已过期");
                        result.success("1005");
                    }
                } else if ("reward_play".equals(call.method)) {
                    // Only a null or missing scenario is rejected; otherwise the call is answered
                    // once the play has been asked for.
                    if (call.argument("scenario") == null) {
                        result.error("1004", "播放激励视频参数错误", "播放激励视频参数错误");
                    } else {
                        String scenario = call.argument("scenario");
                        playRewardAd(scenario);
                        result.success("播放激励视频");
                    }
                }
                else {
                    result.notImplemented();
                }
            }
        });
    }

    /**
     * Creates a fresh rewarded ad for placementId and copies the known argument keys into the
     * SDK's local extras under the SDK's own key names, so userId becomes user_id. It then
     * attaches a listener that forwards each lifecycle event to Dart as method "reward" and starts
     * the load. The Flutter result is answered from the listener, on load and on load failure
     * alike, so the Dart future completes only when loading ends.
     */
    private void loadAndPlayRewardAd(String placementId, Map<String, Object> extraMap, final MethodChannel.Result result) {
        mRewardVideoAd = new ATRewardVideoAd(this, placementId);
        // Keys whose values are null are left out, so arguments with none of the four keys still
        // set an empty extras map.
        if (extraMap != null) {
            Map localExtra = new HashMap();
            if (extraMap.get("userId") != null) {
                localExtra.put("user_id", extraMap.get("userId"));
            }
            if (extraMap.get("rewardName") != null) {
                localExtra.put("reward_name", extraMap.get("rewardName"));
            }
            if (extraMap.get("rewardAmount") != null) {
                localExtra.put("reward_amount", extraMap.get("rewardAmount"));
            }
            if (extraMap.get("extra") != null) {
                localExtra.put("user_custom_data", extraMap.get("extra"));
            }
            mRewardVideoAd.setLocalExtra(localExtra);
        }
        // Event codes sent to Dart here are 1 loaded, 2 play start, 3 play end, 4 closed, 5
        // clicked, 6 reward granted, 401 load failed and 402 play failed. All but the first two
        // load events carry the ad info as "detail".
        mRewardVideoAd.setAdListener(new ATRewardVideoExListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                result.success("广告加载完毕");
                Map map = new HashMap();
                map.put("code", 1);
                map.put("msg", "广告加载完毕");
                nativeCallback("reward", map);
                // With no scenario argument the ad is shown as soon as it loads. With one, showing
                // waits for a "reward_play" call, which passes that scenario to show.
                if (extraMap.get("scenario") == null) {
                    mRewardVideoAd.show(MainActivity.this);
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                // A load failure is also answered with success, not error, so Dart tells the two
                // outcomes apart by the message or by the code 401 event sent right after.
                result.success("广告加载失败");
                Map map = new HashMap();
                map.put("code", 401);
                map.put("msg", adError.getFullErrorInfo());
                nativeCallback("reward", map);
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                Map map = new HashMap();
                map.put("code", 2);
                map.put("msg", "广告播放开始");
                map.put("detail", atAdInfo.toString());
                nativeCallback("reward", map);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                Map map = new HashMap();
                map.put("code", 3);
                map.put("msg", "广告播放完毕");
                map.put("detail", atAdInfo.toString());
                nativeCallback("reward", map);
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                Map map = new HashMap();
                map.put("code", 402);
                map.put("msg", adError.getFullErrorInfo());
                map.put("detail", atAdInfo.toString());
                nativeCallback("reward", map);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                Map map = new HashMap();
                map.put("code", 4);
                map.put("msg", "广告关闭");
                map.put("detail", atAdInfo.toString());
                // The close event reaches Dart 500 ms later through delayNativeCallback, while
                // every other rewarded event is sent at once.
                delayNativeCallback("reward", map);
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                Map map = new HashMap();
                map.put("code", 5);
                map.put("msg", "广告点击");
                map.put("detail", atAdInfo.toString());
                nativeCallback("reward", map);
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                Map map = new HashMap();
                map.put("code", 6);
                map.put("msg", "下发广告奖励");
                map.put("detail", atAdInfo.toString());
                nativeCallback("reward", map);
            }

            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {

            }
        });
        mRewardVideoAd.load();
    }
    /**
     * Shows only when the current ad reports ready. Otherwise nothing happens and no event is
     * sent, even though the "reward_play" call has already been answered with success.
     */
    private void playRewardAd(String scenario) {
        if (mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.show(this, scenario);
        }
    }

    private void openSplash() {
        // Starts NativeSplashActivity with request code 100, which onActivityResult matches in
        // order to forward the splash outcome. The Dart call is answered as soon as the activity
        // is started, not when the ad ends. overridePendingTransition(0, 0) removes the transition
        // animation.
        new MethodChannel(binaryMessenger, "com.toponad.splash").setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                if ("splash".equals(call.method)) {
                    if (call.hasArgument("placementId")) {
                        Intent intent = new Intent();
                        intent.putExtra("placementId",call.argument("placementId").toString());
                        intent.setClass(MainActivity.this, NativeSplashActivity.class);
                        startActivityForResult(intent, 100);
                        overridePendingTransition(0, 0);
                        result.success("打开开屏广告成功");
                    } else {
                        result.error("1004", "打开开屏广告失败", "传入参数错误");
                    }
                }
                else {
                    result.notImplemented();
                }
            }
        });
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        // Registers the native view type that Dart's platform views use for banners, built by a
        // BannerAdViewFactory created with this activity.
        flutterEngine.getPlatformViewsController().getRegistry().registerViewFactory("com.toponad.banner", new BannerAdViewFactory(this));
    }

    /**
     * Posts nativeCallback to the main looper with a 500 ms delay, so callers on any thread have
     * the event delivered on the main thread after that pause.
     */
    public void delayNativeCallback(final String method, final Map mapData) {
        Calendar c = Calendar.getInstance();
        long timebegin = c.getTimeInMillis();

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Calendar c = Calendar.getInstance();
                long timeend = c.getTimeInMillis();
                nativeCallback(method, mapData);
            }
        }, 500);

    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 100 is handled. The map that NativeSplashActivity
        // stored under "splashAdMap" (code 4 on dismiss, 401 when no ad is found) is sent to Dart
        // as a "splash" event after 500 ms.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    delayNativeCallback("splash", (HashMap<String, Object>) data.getSerializableExtra("splashAdMap"));
                    break;
            }
        }
    }

    /**
     * The interstitial ad created by the last "interstitial_init" call; "interstitial_show" reuses
     * it, and it is reloaded after each close.
     */
    ATInterstitial mInterstitialAd;
    @SuppressWarnings({"unchecked", "rawtypes"})
    void nativeCallback(String ad, Map mapData) {
        new MethodChannel(binaryMessenger, "com.toponad.native").invokeMethod(ad, mapData, new MethodChannel.Result() {
            @Override
            public void success(Object o) {
            }

            @Override
            public void error(String s, String s1, Object o) {
            }

            @Override
            public void notImplemented() {
            }
        });
    }

    // 插屏广告注册
    private void interstitialAdRegister() {
        // Both methods answer success at once, before any load or show has happened, and
        // "interstitial_init" does not check whether placementId is present.
        new MethodChannel(binaryMessenger, "com.toponad.interstitial").setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                if ("interstitial_init".equals(call.method)) {
                    interstitialAdInit((String) call.argument("placementId"));
                    result.success("初始化toponad插屏广告成功");
                } else if ("interstitial_show".equals(call.method)) {
                    interstitialAdShow();
                    result.success("插屏广告展示");
                } else {
                    result.notImplemented();
                }
            }
        });
    }

    private void interstitialAdInit(String placementId) {
        mInterstitialAd = new ATInterstitial(MainActivity.this, placementId);
        // Interstitial codes are 1 loaded, 2 clicked, 3 shown, 4 closed, 5 video start, 6 video
        // end, 401 load failed and 402 video error. Unlike the rewarded events, none of them
        // carries a detail string.
        mInterstitialAd.setAdListener(new ATInterstitialExListener() {
            @Override
            public void onInterstitialAdLoaded() {
                Map map = new HashMap();
                map.put("code", 1);
                map.put("msg", "广告加载成功回调");
                nativeCallback("interstitial", map);
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Map map = new HashMap();
                map.put("code", 401);
                map.put("msg", "广告加载失败回调");
                // A load failure is delayed 500 ms, like the close event, while the other
                // interstitial events are sent at once.
                delayNativeCallback("interstitial", map);
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo adInfo) {
                Map map = new HashMap();
                map.put("code", 2);
                map.put("msg", "广告点击");
                nativeCallback("interstitial", map);
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo adInfo) {
                Map map = new HashMap();
                map.put("code", 3);
                map.put("msg", "广告展示回调");
                nativeCallback("interstitial", map);
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo adInfo) {
                // Reloading on close keeps a fresh ad on hand for the next "interstitial_show"
                // call; the close event itself reaches Dart 500 ms later.
                mInterstitialAd.load();
                Map map = new HashMap();
                map.put("code", 4);
                map.put("msg", "广告关闭回调");
                delayNativeCallback("interstitial", map);
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo adInfo) {
                Map map = new HashMap();
                map.put("code", 5);
                map.put("msg", "视频广告开始播放回调");
                nativeCallback("interstitial", map);
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo adInfo) {
                Map map = new HashMap();
                map.put("code", 6);
                map.put("msg", "视频广告播放结束回调");
                nativeCallback("interstitial", map);
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                Map map = new HashMap();
                map.put("code", 402);
                map.put("msg", "Interstitial视频广告播放失败回调");
                nativeCallback("interstitial", map);
            }

            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {

            }
        });
        mInterstitialAd.load();
    }

    /**
     * When no ad is ready, this only starts a load and shows nothing, so Dart has to call
     * "interstitial_show" again after the code 1 loaded event.
     */
    private void interstitialAdShow() {
        if (mInterstitialAd.isAdReady()) {
            mInterstitialAd.show(this);
        } else {
            mInterstitialAd.load();
        }

    }
}
