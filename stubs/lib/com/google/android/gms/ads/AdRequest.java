// Stand-in for Google Mobile Ads (the real SDK reaches Google's ad servers): an ad request, with
// nothing set on it.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
