/*
 * Loaded-ad callback for NowAirActivity that stores the ad on the activity and puts it into
 * ad_view through showNativeAd, which removes any earlier ad view first.
 */
package weather.app.air

import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.torvinix.weather.NowAirActivity
import com.torvinix.weather.R
import core.weather.app.showNativeAd

/**
 * Fills the native ad into the activity's ad container.
 */
class NativeAdLoadedListener(private val activity: NowAirActivity) : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    override fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd) {
        activity.nativeAd = ad
        activity.nativeAdView = showNativeAd(activity.findViewById(R.id.ad_view), ad)
    }
}
