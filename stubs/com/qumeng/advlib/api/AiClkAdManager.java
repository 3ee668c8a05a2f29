// Stand-in for the QM ad SDK's manager (the real QM SDK can't be had here): it keeps the config
// and the personal-recommendation switch, and makes ad requests.
package com.qumeng.advlib.api;

import com.qumeng.advlib.core.IMultiAdRequest;
import com.qumeng.advlib.core.QMConfig;

public class AiClkAdManager {
    private static final AiClkAdManager INSTANCE = new AiClkAdManager();

    private QMConfig config;
    private int initCount;
    private boolean personalRecommend = true;

    /** The QM SDK version that this stand-in stands for. */
    public static String getSdkVersion() {
        return "3.467.10.433";
    }

    public static AiClkAdManager getInstance() {
        return INSTANCE;
    }

    public void init(QMConfig config) {
        this.config = config;
        initCount++;
    }

    public QMConfig getConfig() {
        return config;
    }

    public int getInitCount() {
        return initCount;
    }

    public void setPersonalRecommend(boolean personalRecommend) {
        this.personalRecommend = personalRecommend;
    }

    public boolean isPersonalRecommend() {
        return personalRecommend;
    }

    public IMultiAdRequest createAdRequest() {
        return new IMultiAdRequest();
    }
}
