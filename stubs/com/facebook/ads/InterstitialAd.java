// Stand-in for the Audience Network ads SDK: a load succeeds for any non-empty placement id, and
// show() reports the ad displayed and then dismissed, as if the user closed it at once.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final String placementId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        loadAd(buildLoadAdConfig());
    }

    public void loadAd(LoadAdConfig config) {
        // A load finishes on the next main-loop turn without any request, whereas the Audience
        // Network SDK fetches the ad over the network and can report errors such as no fill.
        main.post(() -> {
            if (destroyed) return;
            loaded = placementId != null && !placementId.isEmpty();
            listener = config.listener;
            if (listener == null) return;
            if (loaded) listener.onAdLoaded(this);
            else listener.onError(this, new AdError());
        });
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded || destroyed) return false;
        loaded = false;
        InterstitialAdListener shown = listener;
        if (shown != null) main.post(() -> {
            shown.onInterstitialDisplayed(this);
            shown.onInterstitialDismissed(this);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    public class LoadAdConfig {
        InterstitialAdListener listener;

        public LoadAdConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
