/*
 * Holds one screen's two ads. loadBanner can run at any time: it builds a banner, adds it to the
 * container and asks for an ad. onConsentResult needs consentInformation set first, because
 * reading an unset lateinit throws. When ads may be requested, it starts the SDK and begins
 * loading one interstitial, which showInterstitial shows only once loading has finished.
 */
package ui

import android.app.Activity
import android.view.ViewGroup
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentInformation

/**
 * The free plan's ads on the main screen: the banner at its foot and the interstitial shown when
 * showAds turns true. The interstitial is loaded once the consent answer (consentInformation)
 * allows ads.
 */
class AdManager {
    lateinit var consentInformation: ConsentInformation
    private var interstitial: InterstitialAd? = null

    fun loadBanner(activity: Activity, container: ViewGroup) {
        val adView = AdView(activity)
        adView.setAdSize(AdSize.BANNER)
        adView.setAdUnitId(BANNER_UNIT)
        container.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }

    /** Shows the interstitial when one has loaded; without one (no fill) nothing shows. */
    fun showInterstitial(activity: Activity) {
        val ad = interstitial ?: return
        if (ad.isLoaded) ad.show()
    }

    fun onConsentResult(activity: Activity) {
        // Without consent the interstitial stays null, so showInterstitial does nothing.
        if (!consentInformation.canRequestAds()) return
        MobileAds.initialize(activity)
        // A second call replaces the interstitial with a new one that has not loaded yet.
        interstitial = InterstitialAd(activity).apply {
            setAdUnitId(INTERSTITIAL_UNIT)
            loadAd(AdRequest.Builder().build())
        }
    }

    companion object {
        // Google's published test units (no real account).
        const val BANNER_UNIT = "ca-app-pub-3940256099942544/6300978111"
        const val INTERSTITIAL_UNIT = "ca-app-pub-3940256099942544/1033173712"
    }
}
