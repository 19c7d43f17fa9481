package app.weather.common

import app.weather.common.model.PostSummary
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.torvinix.weather.ArticleListFragment
import com.torvinix.weather.R

/**
 * Adds the fetched posts to the fragment's items and shows them. A native ad is requested while
 * none is held; once loaded it is kept and inserted again on every refresh.
 */
class ArticleListRunnable(val fragment: ArticleListFragment, val list: List<PostSummary>) : Runnable {
    override fun run() {
        fragment.articles = list
        fragment.items.addAll(list)
        // populateList inserts the ad at index 1, which needs at least one post
        if (fragment.items.isEmpty()) {
            fragment.nativeAd = null
        }
        ArticleListFragment.populateList(fragment)
        val context = fragment.context ?: return
        if (fragment.nativeAd == null && fragment.items.isNotEmpty() && fragment.adLoader?.isLoading != true) {
            fragment.adLoader = AdLoader.Builder(context, context.getString(R.string.ar_native_ad_unit_id))
                    .forUnifiedNativeAd { ad ->
                        fragment.nativeAd = ad
                        // With no posts the ad waits for the next list
                        if (fragment.items.isNotEmpty()) {
                            ArticleListFragment.populateList(fragment)
                        }
                    }
                    .withAdListener(AdFailedListener())
                    .build()
            fragment.adLoader?.loadAd(AdRequest.Builder().build())
        }
    }
}
