// Stand-in for the Tapdaq ad SDK (not served): no ad is ever ready, and every load fails.
package com.tapdaq.sdk;

import android.app.Activity;

import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.listeners.TMAdListener;

public class Tapdaq {
    private static final Tapdaq instance = new Tapdaq();

    public static Tapdaq getInstance() {
        return instance;
    }

    public boolean isVideoReady(Activity activity, String placement) {
        return false;
    }

    public boolean isInterstitialReady(Activity activity, String placement) {
        return false;
    }

    // Nothing is ever ready, so there is nothing to show.
    public void showVideo(Activity activity, TMAdListener listener) {
    }

    public void showInterstitial(Activity activity, TMAdListener listener) {
    }

    public void loadVideo(Activity activity, TMAdListener listener) {
        fail(listener);
    }

    public void loadInterstitial(Activity activity, TMAdListener listener) {
        fail(listener);
    }

    static void fail(TMAdListener listener) {
        if (listener != null) {
            listener.didFailToLoad(new TMAdError("No ad available"));
        }
    }
}
