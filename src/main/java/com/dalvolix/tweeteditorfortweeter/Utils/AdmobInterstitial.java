/*
 * Keeps one shared instance whose displayAdmobInterstitial runs the caller's callback straight
 * away, on the calling thread, so any action gated behind it goes ahead before the method returns.
 */
package com.dalvolix.tweeteditorfortweeter.Utils;

import android.content.Context;

/**
 * Stand-in for the interstitial ad: the ad service is not rebuilt, so no ad is ever loaded or
 * shown and the caller's action runs at once.
 */
public class AdmobInterstitial {

    private static final AdmobInterstitial instance = new AdmobInterstitial();

    public interface AdmobCallback {
        void callbackCall();
    }

    public static AdmobInterstitial getInstance() {
        return instance;
    }

    public void displayAdmobInterstitial(Context context, AdmobCallback callback) {
        // Runs synchronously; a null callback throws NullPointerException.
        callback.callbackCall();
    }
}
