// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms:play-services-ads), which is not served.
package com.google.android.gms.ads;

/**
 * A request for an ad; the stand-in carries no targeting.
 */
public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
