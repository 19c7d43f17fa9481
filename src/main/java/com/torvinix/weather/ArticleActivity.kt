/*
 * Shows one news article. onCreate sets up the toolbar and, when the launching intent carries a
 * postId extra, starts a background request for that post; the result is delivered on the main
 * thread to a PostCallback holding this activity. bindArticle fills the title, category badge,
 * date and body from an Article, turning each top-level HTML paragraph of the body into an image
 * view and a styled text view. Each onResume builds a fresh native ad loader and requests an ad,
 * and onDestroy disposes the post request.
 */
package com.torvinix.weather

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.weather.common.AdEventListener2
import app.weather.common.AdFailedListener
import app.weather.common.ErrorLogger
import app.weather.common.ImageClickListener
import app.weather.common.NativeAdLoadedListener
import app.weather.common.PostCallback
import app.weather.common.data.ApiService
import app.weather.common.data.AqiLevelFormatter
import app.weather.common.model.Article
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.jsoup.Jsoup
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ArticleActivity : AppCompatActivity() {

    var article: Article? = null
    /**
     * Only its formatDate is used here, to turn the article's date into the text of the time
     * label.
     */
    val dateFormatter = AqiLevelFormatter()
    var adLoader: AdLoader? = null
    var nativeAd: UnifiedNativeAd? = null
    var nativeAdView: UnifiedNativeAdView? = null
    /** The post request, disposed when the activity is destroyed. */
    private var postRequest: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_article)
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowHomeEnabled(true)
        actionBar?.setDisplayShowTitleEnabled(false)
        // Without a postId extra no request is made and the screen keeps its layout content.
        intent.extras?.getString("postId")?.let {
            val retrofit = Retrofit.Builder()
                    .baseUrl(ApiService.baseUrl("https://news.weather.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
            val apiService = retrofit.create<ApiService>(ApiService::class.java)
            val observable = apiService.fetchPost(it)
            // The request runs on the io scheduler and its callbacks on the main thread, so the
            // subscriber may touch views. The returned Disposable is kept so that onDestroy can
            // stop delivery.
            postRequest = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(PostCallback(this), ErrorLogger.instance)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This is null when no postId was given; disposing stops the subscriber from being called
        // after the activity is destroyed.
        postRequest?.dispose()
    }

    /**
     * The toolbar's up arrow behaves like the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onResume() {
        super.onResume()
        // A new loader is built and a new request sent on every resume, so each return to the
        // activity requests another ad. The loaded ad is handed to NativeAdLoadedListener together
        // with this activity.
        adLoader = AdLoader.Builder(this, getString(R.string.ar_native_ad_unit_id))
                .forUnifiedNativeAd(NativeAdLoadedListener(this))
                .withAdListener(AdEventListener2())
                .withNativeAdOptions(NativeAdOptions.Builder().build())
                .withAdListener(AdFailedListener())
                .build()
        adLoader?.loadAd(AdRequest.Builder().build())
    }

    /**
     * Each part is filled only when its field is present, and a null article changes nothing. Body
     * views are appended to content_container without removing its existing children, so a second
     * call adds another copy.
     */
    fun bindArticle(_article: Article?) {
        if (_article != null) {
            _article?.title?.rendered?.let {
                findViewById<TextView>(R.id.toolbar_title).text = it
                findViewById<TextView>(R.id.article_title).text = it
            }
        }
        if (_article != null) {
            // Only the first category id picks the badge. Listed ids map to fixed labels and any
            // other id keeps the default label. Ids 11 and 12 also change the badge tint; all
            // other ids use the default color.
            _article?.categories?.let { categories ->
               val typeLabel = findViewById<TextView>(R.id.article_type)
                var type = "其他文章"
                when(categories[0])
                {
                    3 -> type = "近期天氣"
                    4 -> type = "廿四節氣"
                    6 -> type = "即時天氣"
                    7 -> type = "科普新知"
                    8 -> type = "假期天氣"
                    9 -> type = "地震報告"
                    10 -> type = "空污訊息"
                    11 -> type = "颱風特報"
                    12 -> type = "緊急通知"
                    16 -> type = "系統訊息"
                }
                typeLabel.text = type
                var drawable = typeLabel.background
                var color = Color.parseColor("#323333")
                when (categories[0])
                {
                    11 -> color = Color.parseColor("#C44F4B")
                    12 -> color = Color.parseColor("#C44F4B")
                }
                // The color filter tints the label's background drawable, so the badge keeps its
                // shape and only its color changes.
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            }
        }
        if (_article != null) {
            _article?.date?.let {
                findViewById<TextView>(R.id.article_time).text = dateFormatter.formatDate(it)
            }
        }
        if (_article != null) {
            _article?.content?.rendered?.let {
                val doc = Jsoup.parse(it)
                var contentContainer = findViewById<LinearLayout>(R.id.content_container)
                // Only direct children of body that are tagged p produce views; other top-level
                // elements are skipped.
                for (element in doc.body().children()) {
                    if (element.tagName() == "p") {
                        // Images inside a paragraph are shown as separate views before its text
                        if (element.getElementsByTag("img").isNotEmpty()) {
                            // Elements.attr returns the src of the first img that has one, so a
                            // paragraph with several images yields a single image view. All of its
                            // img elements are then removed so the paragraph text below no longer
                            // contains them.
                            var imgSrc = element.getElementsByTag("img").attr("src")
                            var imageView = ImageView(this)
                            var lParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT)
                            // Margins and padding here are raw pixels, not density-independent
                            // units.
                            lParams.topMargin = 20
                            lParams.bottomMargin = 20
                            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                            imageView.layoutParams = lParams
                            imageView.setOnClickListener(ImageClickListener(this, imgSrc))
                            Glide.with(this).asBitmap().load(imgSrc).into(imageView)
                            contentContainer.addView(imageView)
                            element.getElementsByTag("img").remove()
                        }
                        var paragraph = element.html()
                        var textView = TextView(this)
                        textView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT)
                        textView.setPadding(30, 0, 30, 0)
                        textView.setLineSpacing(25f, 1f)
                        // The paragraph's inner HTML keeps its inline markup. The two spans then
                        // cover the whole text, enlarging it by 1.1 and applying one text color
                        // across it.
                        var spannableStr = Html.fromHtml(paragraph) as Spannable
                        val sizeSpan = RelativeSizeSpan(1.1f)
                        spannableStr.setSpan(sizeSpan, 0, spannableStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        val colorSpan = ForegroundColorSpan(Color.parseColor("#323333"))
                        spannableStr.setSpan(colorSpan, 0, spannableStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        textView.text = spannableStr
                        contentContainer.addView(textView)
                    }
                }
            }
        }
    }
}
