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

    /** True when a load should fill: the SDK is started and no test asked for no-fill. */
    public static boolean fills() {
        return ATSDK.isStarted() && !ATSDK.isNoFill();
    }

    public static AdError noFill() {
        return new AdError("4001", "no fill");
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
