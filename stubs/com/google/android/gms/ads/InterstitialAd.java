// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms:play-services-ads), which is not served.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * A full-screen ad that fetches nothing and shows nothing. A load only records the request;
 * show() uses it up, so the next show needs another load, as with a real interstitial.
 */
public class InterstitialAd {
    private static final String TAG = "InterstitialAd";
    private AdRequest loadedRequest;

    public InterstitialAd(Context context) {
        Log.i(TAG, "InterstitialAd stand-in for " + context.getPackageName());
    }

    public void loadAd(AdRequest request) {
        loadedRequest = request;
    }

    public boolean isLoaded() {
        // This is true as soon as loadAd is called. A real interstitial counts as loaded only once
        // its ad has arrived.
        return loadedRequest != null;
    }

    public void show() {
        Log.i(TAG, "show(): stand-in, no ad is displayed");
        loadedRequest = null;
    }
}
