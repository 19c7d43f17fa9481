/*
 * Shows the list of news post summaries in a pull-to-refresh list inside MainActivity.
 * onCreateView inflates the layout, takes over the host's toolbar and turns the spinner on.
 * onViewCreated and each pull call loadArticles, whose main-thread result clears items and passes
 * the list to an ArticleListRunnable run on the activity. populateList builds a new adapter over
 * items, inserting the native ad at index 1 when one is held, and stops the spinner. A failed
 * request is logged, stops the spinner and shows a toast.
 */
package com.torvinix.weather

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.weather.common.ArticleItemClickListener
import app.weather.common.ArticleListRunnable
import app.weather.common.adapter.ArticleAdapter
import app.weather.common.data.ApiService
import app.weather.common.model.PostSummary
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ArticleListFragment: Fragment() {

    var rootView: View? = null
    var articles: List<PostSummary>? = null
    /**
     * Holds list entries of mixed types, post summaries and the native ad, which is why it is
     * typed Any. ArticleAdapter receives this same list object.
     */
    var items: ArrayList<Any> = ArrayList<Any>()
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Assigned in onCreateView, so it must not be read before the view is created.
     */
    lateinit var analytics: FirebaseAnalytics
    var adLoader: AdLoader? = null
    var nativeAd: UnifiedNativeAd? = null

    companion object ArticleListFactory {
        fun newInstance(): ArticleListFragment = ArticleListFragment()

        /**
         * When an ad is held, items must already contain at least one entry, since add(1, ...)
         * needs index 1 to be within the list size. A null rootView skips the adapter setup and
         * leaves the spinner running.
         */
        fun populateList(fragment: ArticleListFragment) {
            // The native ad is shown as the second list entry
            fragment.nativeAd?.let {
                fragment.items.add(1, it)
            }
            fragment.rootView?.let {
                val articleList: ListView
                articleList = it.findViewById(R.id.article_list) as ListView
                // Each call creates a new adapter and click listener, replacing the previous ones.
                val adapter = ArticleAdapter(it.context, fragment.items)
                articleList.adapter = adapter
                articleList.setOnItemClickListener(ArticleItemClickListener(adapter, it,
                        articleList, fragment))
                fragment.swipeRefreshLayout?.isRefreshing = false
            }
        }
    }

    fun loadArticles() {
        val retrofit = Retrofit.Builder()
                .baseUrl(ApiService.baseUrl("https://news.weather.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        val apiService = retrofit.create(ApiService::class.java)
        val observable: Observable<List<PostSummary>> = apiService.fetchPosts()
        // The request runs on the io scheduler and both callbacks run on the main thread.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: Consumer<List<PostSummary>> {
                    override fun accept(list: List<PostSummary>) {
                        // If the fragment is not attached to a MainActivity, the result is
                        // dropped.
                        // The reloaded posts replace the old ones rather than appending; they are
                        // cleared only now, so the list on screen keeps its rows while loading.
                        items.clear()
                        (activity as? MainActivity)?.runOnUiThread(ArticleListRunnable(this@ArticleListFragment, list))
                    }
                }, Consumer<Throwable> { error ->
                    // Logged, then the spinner stops and a toast tells the user.
                    LogErrorConsumer.instance.accept(error)
                    swipeRefreshLayout?.isRefreshing = false
                    // context is null once the fragment is detached, and then no toast is shown.
                    context?.let { Toast.makeText(it, "無法取得文章，請稍後再試", Toast.LENGTH_SHORT).show() }
                })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v: View = inflater.inflate(R.layout.article_list_layout, container, false)
        rootView = v
        analytics = FirebaseAnalytics.getInstance(v.context)
        // The host must be a MainActivity, because these casts throw otherwise.
        val toolbar = (activity as MainActivity).findViewById(R.id.toolbar) as Toolbar
        (activity as MainActivity).setSupportActionBar(toolbar)
        val actionBar: ActionBar? = (activity as MainActivity).supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowHomeEnabled(false)
        actionBar?.setDisplayShowTitleEnabled(false)
        val title = (activity as MainActivity).findViewById(R.id.toolbar_title) as TextView
        title.text = "天氣專欄"
        // The spinner is on from the start and is turned off only by populateList or the error
        // handler.
        swipeRefreshLayout = v.findViewById(R.id.swipeLayout) as SwipeRefreshLayout?
        swipeRefreshLayout?.isRefreshing = true
        swipeRefreshLayout?.setOnRefreshListener {
            // The native ad is inserted again when the list is repopulated.
            loadArticles()
        }
        return v
    }

    override fun onViewCreated(view: View, savedState: Bundle?)
    {
        loadArticles()
    }

    /**
     * A single shared instance, made through the private constructor, that logs the text of each
     * throwable under a fixed tag.
     */
    class LogErrorConsumer private constructor() : Consumer<Throwable> {
        companion object {
            val instance = LogErrorConsumer()
        }

        override fun accept(throwable: Throwable) {
            Log.e("其他錯誤", throwable.toString())
        }
    }
}
