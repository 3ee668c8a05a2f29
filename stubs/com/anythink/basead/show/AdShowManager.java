// Stand-in for the ad SDK's show manager (the real ad SDK can't be had here): it keeps one
// ShowListener a placement for the ad activity to report to.
package com.anythink.basead.show;

import com.anythink.basead.error.AdShowError;

import java.util.HashMap;
import java.util.Map;

public class AdShowManager {
    private static final AdShowManager INSTANCE = new AdShowManager();

    private final Map<String, ShowListener> listeners = new HashMap<>();

    public static AdShowManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String placementId, ShowListener listener) {
        listeners.put(placementId, listener);
    }

    public synchronized void unregister(String placementId) {
        listeners.remove(placementId);
    }

    public synchronized ShowListener get(String placementId) {
        return listeners.get(placementId);
    }

    public interface ShowListener {
        void onShow(AdShowEvent adShowEvent);

        void onAdRewarded();

        void onVideoError(AdShowError error);

        void onVideoStart();

        void onVideoEnd();

        void onClose();

        void onClick(AdShowEvent adShowEvent);

        void onDeeplink(boolean deeplinkResult);
    }
}
