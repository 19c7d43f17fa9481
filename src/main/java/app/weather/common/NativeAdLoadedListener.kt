/*
 * When a native ad arrives, the listener stores it on the activity and inflates an ad view from
 * article_ad_item. It fills that view through ArticleAdapter.bindAd, places it in the article's ad
 * container and keeps the view on the activity as well.
 */
package app.weather.common

import android.view.LayoutInflater
import android.widget.FrameLayout
import app.weather.common.adapter.ArticleAdapter
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.torvinix.weather.ArticleActivity
import com.torvinix.weather.R

/**
 * Shows the loaded ad below the article, replacing the ad of an earlier load.
 */
class NativeAdLoadedListener(val activity: ArticleActivity) : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    override fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd) {
        activity.nativeAd = ad
        val container = activity.findViewById<FrameLayout>(R.id.article_ad_container)
        val adView = LayoutInflater.from(activity)
                .inflate(R.layout.article_ad_item, container, false) as UnifiedNativeAdView
        ArticleAdapter.bindAd(adView, ad)
        // Clearing first leaves the new ad view as the container's only child.
        container.removeAllViews()
        container.addView(adView)
        activity.nativeAdView = adView
    }
}
