package core.weather.app

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.torvinix.weather.NowWeatherActivity
import com.torvinix.weather.R

/**
 * Fills the native ad into the activity's ad container. A later ad (one loads on every resume)
 * replaces the earlier one.
 */
class NativeAdListener(private val activity: NowWeatherActivity) : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    override fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd) {
        activity.nativeAd = ad
        activity.nativeAdView = showNativeAd(activity.findViewById(R.id.ad_view), ad)
    }
}

/**
 * Lays the ad out as ad_unified, filled as WeatherFragment fills its placeholders, and puts it
 * into the container in place of any earlier ad.
 */
fun showNativeAd(container: ViewGroup, ad: UnifiedNativeAd): UnifiedNativeAdView {
    val adView = LayoutInflater.from(container.context).inflate(R.layout.ad_unified, container, false)
        as UnifiedNativeAdView
    adView.headlineView = adView.findViewById(R.id.title)
    adView.bodyView = adView.findViewById(R.id.body)
    adView.mediaView = adView.findViewById<MediaView>(R.id.media_view)
    (adView.headlineView as TextView).text = ad.headline
    (adView.bodyView as TextView).text = ad.body
    adView.setNativeAd(ad)
    container.removeAllViews()
    container.addView(adView)
    return adView
}
