// Stand-in for Google Mobile Ads (the real SDK reaches Google's ad servers): an interstitial that
// never gets an ad, so it is never loaded and never shows.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** No fill: the ad stays unloaded. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * This is empty; the SDK's show displays a loaded ad.
     */
    public void show() {
    }
}
