/*
 * Feeds a ListView from one mixed list: PostSummary entries become title and date rows, and
 * UnifiedNativeAd entries become ad rows. The two view types keep recycled rows apart, so ListView
 * passes getView only a convertView of the same kind. NativeAdLoadedListener reuses bindAd for the
 * ad below an article.
 */
package app.weather.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.weather.common.data.AqiLevelFormatter
import app.weather.common.model.PostSummary
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.torvinix.weather.R

/**
 * Post rows, plus a native ad row wherever the items hold a UnifiedNativeAd.
 */
class ArticleAdapter(val context: Context, val items: ArrayList<Any>) : BaseAdapter() {

    /**
     * Only its formatDate is used in this adapter.
     */
    val dateFormatter = AqiLevelFormatter()

    companion object {
        const val TYPE_POST = 0
        const val TYPE_AD = 1

        // Registers the headline, body and media views with the ad view and fills the text before
        // setNativeAd is called last, so the ad is attached to views that are already in place.
        // The layout must have these three ids, and headline and body must be TextViews or the
        // casts throw.
        fun bindAd(adView: UnifiedNativeAdView, ad: UnifiedNativeAd) {
            adView.headlineView = adView.findViewById(R.id.article_ad_headline)
            adView.bodyView = adView.findViewById(R.id.article_ad_body)
            adView.mediaView = adView.findViewById<MediaView>(R.id.article_ad_media)
            (adView.headlineView as TextView).text = ad.headline
            (adView.bodyView as TextView).text = ad.body
            adView.setNativeAd(ad)
        }
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Matches the two TYPE_ constants, which are the only values getItemViewType returns.
     */
    override fun getViewTypeCount(): Int = 2

    override fun getItemViewType(position: Int): Int =
            if (items[position] is UnifiedNativeAd) TYPE_AD else TYPE_POST

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item = items[position]
        if (item is UnifiedNativeAd) {
            val adView = (convertView ?: LayoutInflater.from(context)
                    .inflate(R.layout.article_ad_item, parent, false)) as UnifiedNativeAdView
            bindAd(adView, item)
            return adView
        }
        // Any item that is not an ad is treated as a PostSummary, and any other type throws
        // ClassCastException here.
        val post = item as PostSummary
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.article_item, parent, false)
        view.findViewById<TextView>(R.id.article_item_title).text = post.title
        // A null date sets null text, which the TextView shows as empty. A date that does not
        // match formatDate's pattern throws out of getView.
        view.findViewById<TextView>(R.id.article_item_date).text = post.date?.let { dateFormatter.formatDate(it) }
        return view
    }
}
