package core.weather.app

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.torvinix.weather.NowWeatherActivity
import com.torvinix.weather.R

/**
 * Fills the native ad into the activity's ad container, as WeatherFragment does for its
 * placeholders. A later ad (one loads on every resume) replaces the earlier one.
 */
class NativeAdListener(private val activity: NowWeatherActivity) : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    override fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd) {
        val container = activity.findViewById<ConstraintLayout>(R.id.ad_view)
        val adView = LayoutInflater.from(activity).inflate(R.layout.ad_unified, container, false)
            .findViewById<UnifiedNativeAdView>(R.id.ad_view)
        adView.headlineView = adView.findViewById(R.id.title)
        adView.bodyView = adView.findViewById(R.id.body)
        adView.mediaView = adView.findViewById<MediaView>(R.id.media_view)
        (adView.headlineView as TextView).text = ad.headline
        (adView.bodyView as TextView).text = ad.body
        adView.setNativeAd(ad)
        activity.nativeAd = ad
        activity.nativeAdView = adView
        (adView.parent as? ViewGroup)?.removeView(adView)
        container.removeAllViews()
        container.addView(adView)
    }
}
