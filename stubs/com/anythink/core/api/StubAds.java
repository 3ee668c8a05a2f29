// Part of the ad SDK stand-in (the real ad SDK can't be had here): delivers callbacks on the main
// thread after the causing call has returned, fills loads with placeholder ads, makes the
// placeholder views (one solid colour and the word 广告), and records each load and show
// ("load:<placement>", "show:<placement>") for tests to read.
package com.anythink.core.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class StubAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static final List<String> EVENTS = new ArrayList<>();

    private StubAds() {
    }

    public static void record(String event, String placementId) {
        EVENTS.add(event + ":" + placementId);
    }

    public static void post(Runnable callback) {
        MAIN.post(callback);
    }

    public static void postDelayed(Runnable callback, long delayMillis) {
        MAIN.postDelayed(callback, delayMillis);
    }

    /**
     * Records a load and answers it after the call returns: onFilled when the SDK is started and
     * no test asked for no-fill, else onNoFill with a no-fill error.
     */
    public static void load(String placementId, Runnable onFilled, Consumer<AdError> onNoFill) {
        record("load", placementId);
        final boolean fills = ATSDK.isStarted() && !ATSDK.isNoFill();
        post(() -> {
            if (fills) onFilled.run();
            else onNoFill.accept(new AdError("4001", "no fill"));
        });
    }

    public static TextView placeholder(Context context, int color) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }
}
