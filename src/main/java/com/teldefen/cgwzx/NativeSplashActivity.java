/*
 * Shows a full-screen splash ad for the placementId extra that MainActivity passes in. onCreate
 * sizes the ad container from the screen size and orientation, then builds the splash ad with this
 * activity as its listener and a 5000 ms timeout. It shows the ad at once if one is cached, and
 * requests one otherwise. Load, show and click events go to Dart through this activity's own
 * Flutter engine. Dismiss and no-ad end the activity with a result map that MainActivity forwards,
 * and the back key is consumed, so in this class only those two callbacks finish the screen.
 */
package com.teldefen.cgwzx;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.network.gdt.GDTDownloadFirmInfo;
import com.anythink.network.toutiao.TTATRequestInfo;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashExListenerWithConfirmInfo;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class NativeSplashActivity extends FlutterActivity implements ATSplashExListenerWithConfirmInfo {
    private static final String TAG = NativeSplashActivity.class.getSimpleName();
    ATSplashAd splashAd;

    FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Lets the window draw beyond the screen decorations; this runs only on API level
            // KITKAT and later.
            NativeSplashActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.activity_native_splash);
        String placementId = getIntent().getStringExtra("placementId");

        container = findViewById(R.id.splash_ad_container);

        ViewGroup.LayoutParams splashAdContainerParams = container.getLayoutParams();


        int width = 0;
        int height = 0;
        int orientation = getResources().getConfiguration().orientation;

        // Landscape locks to sensor landscape and uses 90% of the width and the full height.
        // Portrait and any other orientation lock to sensor portrait and use the full width and
        // 85% of the height, so a 1080 by 2400 px portrait screen gives a 1080 by 2040 container.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            //width 单位是px
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            height = getResources().getDisplayMetrics().heightPixels;
            splashAdContainerParams.width = width;
            splashAdContainerParams.height = height;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            width = getResources().getDisplayMetrics().widthPixels;
            height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85);
            splashAdContainerParams.width = width;
            splashAdContainerParams.height = height;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            width = getResources().getDisplayMetrics().widthPixels;
            height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85);
            splashAdContainerParams.width = width;
            splashAdContainerParams.height = height;
        }


        ATMediationRequestInfo requestInfo = new TTATRequestInfo("YOUR_TT_APP_ID", "YOUR_TT_SLOT_ID", false);

        requestInfo.setAdSourceId("YOUR_AD_SOURCE_ID");
        // Besides the placement and the request info, the constructor receives this activity as
        // the listener for every callback below and a fetch timeout of 5000 ms.
        splashAd = new ATSplashAd(this, placementId, requestInfo, this, 5000);
        Map<String, Object> localMap = new HashMap<>();

        // The container's pixel size goes into the local extras, so the ad is requested for the
        // area it will fill; ad_click_confirm_status is set to true.
        localMap.put("key_width",splashAdContainerParams.width);
        localMap.put("key_height",splashAdContainerParams.height);
        localMap.put("ad_click_confirm_status",true);
        splashAd.setLocalExtra(localMap);
        // A cached ad is shown straight away; otherwise loadAd is called, and onAdLoaded does the
        // showing.
        if (splashAd.isAdReady()) {
            Log.i(TAG, "SplashAd is ready to show.");
            splashAd.show(this, container);
        } else {
            Log.i(TAG, "SplashAd isn't ready to show, start to request.");
            splashAd.loadAd();
        }
        ATSplashAd.checkSplashDefaultConfigList(this,placementId,null);

    }

    /**
     * @param atAdInfo                     广告相关信息
     */
    @Override
    public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isOpenTheLandingPageAutomatically) {
        Log.i(TAG, "onDeeplinkCallback:" + atAdInfo.toString() + "--status:" + isOpenTheLandingPageAutomatically);

    }

    @Override
    public void onAdLoaded() {
        Log.i(TAG, "onAdLoaded---------");
        // Shows the ad in the sized container as soon as it loads, then tells Dart with code 1.
        splashAd.show(this, container);
        Map map = new HashMap();
        map.put("code", 1);
        map.put("msg", "广告加载成功回调");
        nativeCallback("splash", map);
    }

    @Override
    public void onAdShow(ATAdInfo entity) {
        Log.i(TAG, "onAdShow:\n" + entity.toString());
        Map map = new HashMap();
        map.put("code", 2);
        map.put("msg", "广告展示回调");
        map.put("detail", entity.toString());
        nativeCallback("splash", map);
    }

    @Override
    public void onAdClick(ATAdInfo entity) {
        Log.i(TAG, "onAdClick:\n" + entity.toString());
        Map map = new HashMap();
        map.put("code", 3);
        map.put("msg", "广告点击回调");
        map.put("detail", entity.toString());
        nativeCallback("splash", map);

    }

    @Override
    public void onAdDismiss(ATAdInfo entity) {
        Log.i(TAG, "onAdDismiss:\n" + entity.toString());
        HashMap map = new HashMap();
        map.put("code", 4);
        map.put("msg", "广告关闭回调");
        map.put("detail", entity.toString());

		jumpToMainActivity(map);
    }

    @Override
    public void onNoAdError(AdError adError) {
        // A load failure takes the same route as dismiss, carrying code 401 and the error text as
        // detail.
        Log.i(TAG, "onNoAdError---------:" + adError.getFullErrorInfo());
        HashMap map = new HashMap();
        map.put("code", 401);
        map.put("msg", "广告加载失败回调");
        map.put("detail", adError.getFullErrorInfo());
		jumpToMainActivity(map);
    }

    /**
     * Stores the map as a Serializable extra under "splashAdMap", sets RESULT_OK and finishes with
     * no exit animation. MainActivity's onActivityResult reads that key for request code 100.
     */
    public void jumpToMainActivity(HashMap map) {
        Log.i(TAG, "onNoAdError---------:" + "11111111111111");
        Intent intent = new Intent();
        intent.putExtra("splashAdMap", map);
        setResult(RESULT_OK, intent);
        this.finish();
        overridePendingTransition(0, 0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo networkConfirmInfoOri) {
        if (networkConfirmInfoOri instanceof GDTDownloadFirmInfo) {
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the user on this screen until the ad is dismissed or fails
        // to load.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;//禁止按返回键
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void nativeCallback(String ad, Map mapData) {
        new MethodChannel(this.getFlutterEngine().getDartExecutor().getBinaryMessenger(), "com.toponad.native").invokeMethod(ad, mapData, new MethodChannel.Result() {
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

}
