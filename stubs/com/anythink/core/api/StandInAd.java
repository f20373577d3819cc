// Ad SDK stand-in, not the real SDK: the load and play cycle that every ad kind shares. A load answers
// on the main looper after a network-like delay: it fails before ATSDK.init or for an empty
// placement id, and otherwise makes one ad ready. A shown ad plays its events in turn and is used up.
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class StandInAd {
    private final String placementId;
    private Map<String, Object> localExtra = new HashMap<>();
    private boolean ready;

    public StandInAd(String placementId) {
        this.placementId = placementId;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public Map<String, Object> getLocalExtra() {
        return localExtra;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void load(Consumer<AdError> onFail, Runnable onLoaded) {
        later(300, () -> {
            if (!ATSDK.inited) {
                onFail.accept(new AdError("SDK not initialised: ATSDK.init was not called"));
            } else if (placementId == null || placementId.isEmpty()) {
                onFail.accept(new AdError("placement id is empty"));
            } else {
                ready = true;
                onLoaded.run();
            }
        });
    }

    /** Uses up the ready ad and hands its info to each step, 100 ms apart; null when none is ready. */
    @SafeVarargs
    public final ATAdInfo play(String scenario, Consumer<ATAdInfo>... steps) {
        if (!ready) {
            return null;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId, localExtra, scenario);
        for (int i = 0; i < steps.length; i++) {
            Consumer<ATAdInfo> step = steps[i];
            later(100L * (i + 1), () -> step.accept(info));
        }
        return info;
    }

    public static void later(long delayMillis, Runnable task) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
