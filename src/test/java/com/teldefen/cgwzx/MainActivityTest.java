/*
 * Checks MainActivity's channel replies and ad events under Robolectric. Before each test a fresh
 * activity is built, and listen records each "com.toponad.native" call on its engine: the method
 * and code go into events, the detail into details. call invokes a channel as Dart would and
 * records the reply in answers. idle advances the main looper's clock so delayed SDK callbacks
 * fire, and the tests assert on the order of what was recorded.
 */
package com.teldefen.cgwzx;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Every job through MainActivity as Robolectric starts it, calling its engine's channels as Dart does. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private final List<String> events = new ArrayList<>();
    /**
     * details is shared by every listen call, so its index counts calls from all engines in
     * arrival order.
     */
    private final List<String> details = new ArrayList<>();
    private final List<String> answers = new ArrayList<>();

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        listen(activity, events);
    }

    @Test
    public void startRegistersChannelsThatRejectMissingArguments() {
        // Replies must come in call order. init without appKey answers error 1004, as do reward,
        // reward_play and splash without arguments; deinit and interstitial_hide answer
        // notImplemented.
        call("com.toponad.init", "init", "appId", "a1");
        call("com.toponad.init", "deinit");
        call("com.toponad.reward", "reward");
        call("com.toponad.reward", "reward_play");
        call("com.toponad.splash", "splash");
        call("com.toponad.interstitial", "interstitial_hide");
        assertEquals(asList("error 1004", "notImplemented", "error 1004", "error 1004", "error 1004", "notImplemented"), answers);
        // The banner view type must be registered to this activity's factory class.
        assertTrue(banners() instanceof BannerAdViewFactory);
    }

    @Test
    public void rewardLoadsAndPlaysAtOnceWithTheSdkKeys() {
        call("com.toponad.init", "init", "appId", "a1", "appKey", "k1");
        call("com.toponad.reward", "reward", "placementId", "r1", "userId", "u7", "rewardName", "coin", "rewardAmount", 5, "extra", "x");
        // 1100 ms takes in the load and four events; the fifth must arrive within 200 ms more.
        idle(1100);
        assertEquals(asList("success 初始化toponad成功", "success 广告加载完毕"), answers);
        assertEquals(asList("reward 1", "reward 2", "reward 3", "reward 6"), events);
        idle(200);
        assertEquals("reward 4", events.get(4));
        String detail = details.get(4);
        // The reward arguments must reach the SDK under its own key names, as seen in the fifth
        // call's detail.
        for (String sdkKey : asList("user_id=u7", "reward_name=coin", "reward_amount=5", "user_custom_data=x")) {
            assertTrue(detail, detail.contains(sdkKey));
        }
    }

    @Test
    public void rewardForScenarioPlaysOnlyOnRewardPlay() {
        call("com.toponad.init", "init", "appId", "a1", "appKey", "k1");
        call("com.toponad.reward", "reward", "placementId", "r2", "scenario", "s9");
        idle(2000);
        // With a scenario the ad only loads. reward_status must answer 0 before reward_play and
        // 1005 after it, and the fifth event comes only after reward_play.
        call("com.toponad.reward", "reward_status");
        call("com.toponad.reward", "reward_play", "scenario", "s9");
        idle(2000);
        call("com.toponad.reward", "reward_status");
        assertEquals(asList("success 初始化toponad成功", "success 广告加载完毕", "success 0", "success 播放激励视频", "success 1005"), answers);
        assertEquals(asList("reward 1", "reward 2", "reward 3", "reward 6", "reward 4"), events);
        assertTrue(details.get(4), details.get(4).contains("scenario=s9"));
    }

    @Test
    public void failedRewardLoadAnswersAndSends401() {
        // An empty placementId makes the load fail, which must give one success reply and one 401
        // event.
        call("com.toponad.reward", "reward", "placementId", "");
        idle(2000);
        assertEquals(asList("success 广告加载失败"), answers);
        assertEquals(asList("reward 401"), events);
    }

    @Test
    public void interstitialShowsClosesAndLoadsAgain() {
        call("com.toponad.init", "init", "appId", "a1", "appKey", "k1");
        call("com.toponad.interstitial", "interstitial_init", "placementId", "i1");
        idle(2000);
        call("com.toponad.interstitial", "interstitial_show");
        idle(2000);
        assertEquals(asList("interstitial 1", "interstitial 3", "interstitial 5", "interstitial 6", "interstitial 1", "interstitial 4"), events);
    }

    @Test
    public void interstitialShowWithNoReadyAdLoadsAgain() {
        call("com.toponad.interstitial", "interstitial_init", "placementId", "");
        // With an empty placement and no ready ad at show time, two 401 events must follow, the
        // second from loading again.
        call("com.toponad.interstitial", "interstitial_show");
        idle(2000);
        assertEquals(asList("interstitial 401", "interstitial 401"), events);
    }

    @Test
    public void splashShowsInItsContainerAndItsDismissReachesDart() {
        call("com.toponad.init", "init", "appId", "a1", "appKey", "k1");
        List<String> splashEvents = new ArrayList<>();
        // The splash call must start an activity for result with request code 100 and the
        // placement as an extra.
        ShadowActivity.IntentForResult started = openSplash("s1");
        assertEquals(100, started.requestCode);
        assertEquals("s1", started.intent.getStringExtra("placementId"));
        // Robolectric only records the start, so the splash activity is built here from that
        // intent and listened on with its own list.
        NativeSplashActivity splash = Robolectric.buildActivity(NativeSplashActivity.class, started.intent).setup().get();
        listen(splash, splashEvents);
        // 500 ms covers the 300 ms load and the first shown event 100 ms later.
        idle(500);
        assertEquals(asList("splash 1", "splash 2"), splashEvents);
        DisplayMetrics screen = splash.getResources().getDisplayMetrics();
        // In portrait the ad takes the full width and 85% of the height, truncated, so a 1080x1920
        // screen gives 1080x1632.
        assertAdSize(splash, screen.widthPixels, (int) (screen.heightPixels * 0.85));
        // Back must be consumed and must not finish the splash.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
        finishSplash(started, splash);
        // The dismiss reaches Dart on the main activity's engine, not on the splash's.
        assertEquals(asList("splash 4"), events);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeSplashTakesNineTenthsOfTheWidth() {
        call("com.toponad.init", "init", "appId", "a1", "appKey", "k1");
        NativeSplashActivity splash = Robolectric.buildActivity(NativeSplashActivity.class, openSplash("s1").intent).setup().get();
        idle(500);
        DisplayMetrics screen = splash.getResources().getDisplayMetrics();
        // In landscape the ad takes 90% of the width, truncated, and the full height, so 1920x1080
        // gives 1728x1080.
        assertAdSize(splash, (int) (screen.widthPixels * 0.9), screen.heightPixels);
    }

    @Test
    public void splashWithNoAdSends401() {
        // The splash's own engine is not listened on here; only the 401 handed back through the
        // main activity is checked.
        ShadowActivity.IntentForResult started = openSplash("");
        finishSplash(started, Robolectric.buildActivity(NativeSplashActivity.class, started.intent).setup().get());
        assertEquals(asList("splash 401"), events);
    }

    @Test
    public void bannerFromTheRegisteredFactoryLoadsAndShows() {
        call("com.toponad.init", "init", "appId", "a1", "appKey", "k1");
        // Banner events come on the main activity's engine, since the factory reports through
        // MainActivity.
        embedBanner("b1");
        assertEquals(asList("banner 1", "banner 3"), events);
    }

    @Test
    public void bannerLoadFailureSends401() {
        embedBanner("");
        assertEquals(asList("banner 401"), events);
    }

    private void call(String channel, String method, Object... keysAndValues) {
        // No arguments means null, as Dart sends. Keys and values alternate and keep their types,
        // so rewardAmount 5 arrives as an Integer. An odd count throws.
        Map<String, Object> args = keysAndValues.length == 0 ? null : new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            args.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        new MethodChannel(activity.binaryMessenger, channel).invokeMethod(method, args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answers.add("success " + result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answers.add("error " + errorCode);
            }

            @Override
            public void notImplemented() {
                answers.add("notImplemented");
            }
        });
    }

    private void listen(FlutterActivity flutterActivity, List<String> into) {
        new MethodChannel(flutterActivity.getFlutterEngine().getDartExecutor().getBinaryMessenger(), "com.toponad.native")
                .setMethodCallHandler((call, result) -> {
                    into.add(call.method + " " + call.argument("code"));
                    details.add(call.argument("detail"));
                });
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis, running each task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private PlatformViewFactory banners() {
        return activity.getFlutterEngine().getPlatformViewsController().getRegistry().getFactory("com.toponad.banner");
    }

    private void embedBanner(String placementId) {
        Map<String, Object> params = new HashMap<>();
        params.put("placementId", placementId);
        // The view gets id 1, and adding it to the content attaches it, which the banner needs
        // before it shows.
        activity.addContentView(banners().create(activity, 1, params).getView(), new ViewGroup.LayoutParams(-1, -2));
        idle(2000);
    }

    private ShadowActivity.IntentForResult openSplash(String placementId) {
        call("com.toponad.splash", "splash", "placementId", placementId);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void finishSplash(ShadowActivity.IntentForResult started, NativeSplashActivity splash) {
        // 5000 ms passes the splash's dismiss countdown, so the splash must have finished.
        idle(5000);
        assertTrue(splash.isFinishing());
        // Hands the splash's result to the main activity, then requires that nothing reaches Dart
        // in the first 400 ms; each test checks what the next 200 ms bring.
        shadowOf(activity).receiveResult(started.intent, shadowOf(splash).getResultCode(), shadowOf(splash).getResultIntent());
        idle(400);
        assertTrue(events.isEmpty());
        idle(200);
    }

    private static void assertAdSize(NativeSplashActivity splash, int width, int height) {
        View ad = ((ViewGroup) splash.findViewById(R.id.splash_ad_container)).getChildAt(0);
        assertEquals(width, ad.getLayoutParams().width);
        assertEquals(height, ad.getLayoutParams().height);
    }
}
