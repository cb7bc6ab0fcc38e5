/*
 * Sets up the ad SDK when the application process starts and keeps process-wide static references
 * to an interstitial ad and an init listener. onCreate builds the interstitial with an id from
 * native NetHandler.getId, so getInterstitial returns null until onCreate has run.
 */
package com.talvirio.utility;

import android.app.Application;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.tapdaq.sdk.listeners.TMInitListener;

public class App extends Application {
    private static App mInstance;

    public static App getInstance() {
        return mInstance;
    }

    /**
     * Both fields are static, so every caller in the process shares one listener and one
     * interstitial.
     */
    private static TMInitListener listener;
    private static InterstitialAd interstitialAd;


    @Override
    public void onCreate() {
        super.onCreate();

        AudienceNetworkInitializeHelper.initialize(this);

        AudienceNetworkAds.isInAdsProcess(this);

        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);

        AdSettings.addTestDevice("12345678901234567890");

        // The placement id comes from the native library, so a failed library load makes this call
        // throw.
        interstitialAd = new InterstitialAd(this, NetHandler.getId());
    }


    /**
     * NetHandler.getListener reads back the value stored here.
     */
    public static void setListener(TMInitListener listen) {
        listener = listen;
    }

    public static TMInitListener getListener() {
        return listener;
    }


    public static InterstitialAd getInterstitial() { return interstitialAd; }


}
