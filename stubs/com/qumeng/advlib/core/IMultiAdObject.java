// Stand-in for the QM ad SDK's loaded ad type (the real QM SDK can't be had here).
package com.qumeng.advlib.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface IMultiAdObject {
    void destroy();

    void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener listener);

    void showInteractionAd(Activity activity, AdRequestParam.ADInteractionListener listener);

    void showSplashView(ViewGroup container, SplashEventListener listener);

    AppInformation getAppInformation();

    Pair<Integer, Integer> getMediaSize();

    int getMaterialType();

    View getVideoView(Context context);

    void setADStateListener(ADStateListener listener);

    void bindEvent(ViewGroup container, List<View> clickViews, List<View> creativeViews, ADEventListener listener);

    void bindEvent(ViewGroup container, List<View> clickViews, ADEventListener listener);

    void bindView(ViewGroup container, ADEventListener listener);

    void setOnMediaStateListener(OnMediaStateChangeListener listener);

    void setDownloadListener(ADDownloadListener listener);

    View getTwistView(Context context);

    String getQMLogo();

    long getVideoDuration();

    String getTitle();

    String getDesc();

    List<String> getImageUrls();

    String getAppLogoUrl();

    int getInteractionType();

    String getAppName();

    interface SplashEventListener {
        void onObShow();

        void onObClicked();

        void onObSkip();

        void onObTimeOver();
    }

    interface ADStateListener {
        void onAdEvent(int event, Bundle bundle);
    }

    interface ADEventListener {
        void onADExposed();

        void onAdClick();

        void onAdFailed(String s);
    }

    interface OnMediaStateChangeListener {
        void onShowView();

        void onHiddenView();

        void onVideoStart(int duration);

        void onBufferProgress(int duration, int buffer);

        void onVideoCompleted();

        void onVideoError(int code, String message);

        void onPauseVideo();

        void onStartVideo();
    }

    interface ADDownloadListener {
        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogCancel();

        void onDownloadStart(boolean fromH5);

        void onDownloadStop();

        void onDownloadContinue();

        void onDownloadFinished(String path);

        void onInstalled();
    }
}
