// Stand-in for Google Mobile Ads (the real SDK reaches Google's ad servers): a banner that never
// gets an ad; it stays a plain grey placeholder of the banner's size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public final class AdView extends View {
    private AdSize adSize = AdSize.BANNER;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * The id is dropped, whereas the SDK's AdView keeps it to request ads.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /** No fill: the placeholder stays. */
    public void loadAd(AdRequest request) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(adSize.getWidth() * density), widthMeasureSpec),
                Math.round(adSize.getHeight() * density));
    }
}
