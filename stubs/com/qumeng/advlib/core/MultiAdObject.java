// Stand-in for the QM ad SDK's loaded ad (the real QM SDK can't be had here): its material comes
// from the adm (JSON: title, desc, app_name, app_logo, qm_logo, material_type, interaction_type,
// width, height, video_duration, image_urls, app); its shows and binds call the listeners in the
// order an ad gives them, on the main thread after the call returns; a bound view shows a
// placeholder with the word 广告 whose tap is the click and whose "×" closes (event 2).
package com.qumeng.advlib.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class MultiAdObject implements IMultiAdObject {
    static final long SPLASH_MILLIS = 5_000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final int adType;
    private final JSONObject adm;
    private ADStateListener stateListener;
    private OnMediaStateChangeListener mediaStateListener;
    private ADDownloadListener downloadListener;
    private boolean destroyed;

    MultiAdObject(int adType, JSONObject adm) {
        this.adType = adType;
        this.adm = adm;
    }

    private void post(Runnable action) {
        main.post(() -> {
            if (!destroyed) action.run();
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
        main.removeCallbacksAndMessages(null);
        stateListener = null;
        mediaStateListener = null;
        downloadListener = null;
    }

    @Override
    public void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener listener) {
        post(() -> listener.onAdShow(new Bundle()));
        post(() -> listener.onReward(new Bundle()));
        post(() -> listener.onVideoComplete(new Bundle()));
        post(() -> listener.onAdClose(new Bundle()));
    }

    @Override
    public void showInteractionAd(Activity activity, AdRequestParam.ADInteractionListener listener) {
        post(listener::onADExposed);
        post(() -> listener.onAdClose(new Bundle()));
    }

    @Override
    public void showSplashView(ViewGroup container, SplashEventListener listener) {
        Context context = container.getContext();
        FrameLayout splash = new FrameLayout(context);
        splash.addView(placeholder(context, v -> listener.onObClicked()));
        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setOnClickListener(v -> {
            main.removeCallbacksAndMessages(null);
            listener.onObSkip();
        });
        splash.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        container.addView(splash, new ViewGroup.LayoutParams(-1, -1));
        post(listener::onObShow);
        main.postDelayed(() -> {
            if (!destroyed) listener.onObTimeOver();
        }, SPLASH_MILLIS);
    }

    private TextView placeholder(Context context, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(233, 84, 32));
        view.setOnClickListener(onClick);
        return view;
    }

    @Override
    public AppInformation getAppInformation() {
        JSONObject app = adm.optJSONObject("app");
        return app == null ? null : new AppInformation(app);
    }

    @Override
    public Pair<Integer, Integer> getMediaSize() {
        if (!adm.has("width") || !adm.has("height")) return null;
        return new Pair<>(adm.optInt("width"), adm.optInt("height"));
    }

    @Override
    public int getMaterialType() {
        return adm.optInt("material_type");
    }

    @Override
    public View getVideoView(Context context) {
        View video = new View(context);
        video.setBackgroundColor(Color.BLACK);
        return video;
    }

    @Override
    public void setADStateListener(ADStateListener listener) {
        this.stateListener = listener;
    }

    @Override
    public void bindEvent(ViewGroup container, List<View> clickViews, List<View> creativeViews, ADEventListener listener) {
        List<View> all = new ArrayList<>();
        if (clickViews != null) all.addAll(clickViews);
        if (creativeViews != null) all.addAll(creativeViews);
        bindEvent(container, all, listener);
    }

    @Override
    public void bindEvent(ViewGroup container, List<View> clickViews, ADEventListener listener) {
        if (clickViews != null) {
            for (View view : clickViews) view.setOnClickListener(v -> listener.onAdClick());
        }
        post(listener::onADExposed);
    }

    @Override
    public void bindView(ViewGroup container, ADEventListener listener) {
        Context context = container.getContext();
        container.addView(placeholder(context, v -> listener.onAdClick()), new ViewGroup.LayoutParams(-1, -1));
        TextView close = new TextView(context);
        close.setText("×");
        close.setOnClickListener(v -> {
            if (stateListener != null) stateListener.onAdEvent(2, new Bundle());
        });
        container.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        post(listener::onADExposed);
    }

    @Override
    public void setOnMediaStateListener(OnMediaStateChangeListener listener) {
        this.mediaStateListener = listener;
    }

    @Override
    public void setDownloadListener(ADDownloadListener listener) {
        this.downloadListener = listener;
    }

    @Override
    public View getTwistView(Context context) {
        return null;
    }

    @Override
    public String getQMLogo() {
        return adm.optString("qm_logo", null);
    }

    @Override
    public long getVideoDuration() {
        return adm.optLong("video_duration");
    }

    @Override
    public String getTitle() {
        return adm.optString("title", null);
    }

    @Override
    public String getDesc() {
        return adm.optString("desc", null);
    }

    @Override
    public List<String> getImageUrls() {
        JSONArray urls = adm.optJSONArray("image_urls");
        if (urls == null) return null;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < urls.length(); i++) list.add(urls.optString(i));
        return list;
    }

    @Override
    public String getAppLogoUrl() {
        return adm.optString("app_logo", null);
    }

    @Override
    public int getInteractionType() {
        return adm.optInt("interaction_type");
    }

    @Override
    public String getAppName() {
        return adm.optString("app_name", null);
    }

    int getAdType() {
        return adType;
    }
}
