/*
 * Each instance owns an interstitial that starts loading at construction, while the tap count is
 * static and shared by all instances. Every call counts one tap, and on each multiple of
 * TAPS_PER_AD a loaded ad is shown and a fresh one requested.
 */
package com.in.musicringtone.player.utility;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Counts list taps and shows an interstitial on every TAPS_PER_AD-th one, then loads the next.
 */
public class GoogleAds {
    private static final String TAG = "GoogleAds";
    private static final int TAPS_PER_AD = 5;

    /** Shared by every list, so a recreated adapter keeps counting from where the last one was. */
    private static int tapCount = 0;

    private final InterstitialAd interstitialAd;

    public GoogleAds(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void caclulateIntersialAds() {
        tapCount++;
        Log.i(TAG, "caclulateIntersialAds(), tapCount : " + tapCount);
        // If the ad is still loading on tap 5, that turn is lost and the next chance is tap 10.
        if (tapCount % TAPS_PER_AD == 0 && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
