// Stand-in for Google Mobile Ads (the real SDK reaches Google's ad servers): starting the SDK has
// nothing to start.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
