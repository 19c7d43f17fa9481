/*
 * Shows the notification list fetched from the weather API and opens each entry as an article or a
 * dialog. onCreateView sets up the host toolbar and the refresh spinner, then starts
 * fetchNotifications. That result reaches displayNotifications on the main thread, which installs
 * a new adapter and row click handler and stops the spinner. Swipe-to-refresh repeats the fetch
 * through refresh. Pending requests live in one CompositeDisposable that is disposed in onDestroy,
 * and the fragment must be hosted by MainActivity because several casts require it.
 */
package com.torvinix.weather

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.weather.common.adapter.NotificationAdapter
import app.weather.common.data.ApiService
import app.weather.common.model.NotificationItem
import androidx.appcompat.app.AlertDialog
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class NotificationFragment : Fragment() {


    private var notifications: List<NotificationItem>? = null
    /**
     * Set in onCreateView; stopped by displayNotifications or by a failed fetch.
     */
    var swipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Kept so the fetch callback can pass the view to displayNotifications; null before
     * onCreateView.
     */
    var rootView: View? = null
    /**
     * Assigned in onCreateView, before any row click can log an event.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics
    /** The requests of fetchNotifications, disposed when the fragment is destroyed. */
    private val requests = CompositeDisposable()


    companion object {
        fun newInstance(): NotificationFragment {
            return NotificationFragment()
        }

        fun refresh(fragment: NotificationFragment) {
            fragment.fetchNotifications()
        }

        // Shows a dialog from the confirm_dialog layout with the given title and message; only its
        // OK button closes it. The cast throws ClassCastException if the host is not MainActivity.
        fun showNotificationDialog(notificationFragment: NotificationFragment, title: String, message: String) {

            // The container is only a layout parent for inflation, since attachToRoot is false; it
            // is null when the fragment has no view.
            val dialogView= LayoutInflater.from(notificationFragment.activity).inflate(R.layout.confirm_dialog, notificationFragment.findCachedView(R.id.container) as FrameLayout?, false)
            val activity = notificationFragment.activity as MainActivity
            val builder = AlertDialog.Builder(activity)
            // the dialog can't be cancelled
            builder.setCancelable(false)
            builder.setView(dialogView)
            dialogView.findViewById<TextView>(R.id.title_label).setText(title)
            dialogView.findViewById<TextView>(R.id.content_label).setText(message)

            val alertDialog = builder.create()
            val ok = dialogView.findViewById<Button>(R.id.ok_button)
            ok.setOnClickListener {
                alertDialog.dismiss()
            }
            alertDialog.show()
        }
    }


    /**
     * A new Retrofit client is built on each call. The request runs on the io scheduler and the
     * result arrives on the main thread. The result is dropped when the fragment is no longer
     * attached to a MainActivity or has no root view. On error, ErrorLogConsumer logs it, the
     * spinner stops and a toast tells the user.
     */
    private fun fetchNotifications() {
        val retrofit = Retrofit.Builder()
            .baseUrl(ApiService.baseUrl("https://api.weather.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        val apiService = retrofit.create(ApiService::class.java)
        // This only builds the observable; the request starts at subscribe below.
        val call = apiService.getNotifications()

        // Adding the subscription to requests lets onDestroy stop the callbacks of a request still
        // in flight.
        requests.add(call
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ items ->

                activity?.let {
                    (it as? MainActivity)?.runOnUiThread {
                        // observeOn already delivers on the main thread, so runOnUiThread runs
                        // this block at once.
                        rootView?.let { view ->
                            displayNotifications(view, items)
                        }
                    }
                }
            }, { error ->
                ErrorLogConsumer.accept(error)
                // displayNotifications is not called for a failed request, so the spinner is
                // stopped here.
                swipeRefreshLayout?.setRefreshing(false)
                // No toast is shown when the fragment is detached and context is null.
                context?.let { Toast.makeText(it, "無法取得通知，請稍後再試", Toast.LENGTH_SHORT).show() }
            }))

    }

    override fun onDestroy() {
        super.onDestroy()
        // After dispose, requests disposes anything added to it at once, so a later fetch cannot
        // deliver.
        requests.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops cached lookups so findCachedView cannot return views of the destroyed layout.
        clearViewCache()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        rootView = inflater.inflate(R.layout.fragment_notification, container, false)
        firebaseAnalytics=FirebaseAnalytics.getInstance(rootView!!.context)

        // The toolbar belongs to MainActivity's layout: the fragment makes it the action bar,
        // hides its home icon and built-in title, and writes its own text into toolbar_title.
        val toolbar = (activity as MainActivity).findViewById<Toolbar>(R.id.toolbar)
        (activity as MainActivity).setSupportActionBar(toolbar)


        val mainActivity = activity as MainActivity

        val actionBar = mainActivity.supportActionBar
        actionBar?.setDisplayShowHomeEnabled(false)
        actionBar?.setDisplayShowTitleEnabled(false)

        val textView = mainActivity.findViewById<TextView>(R.id.toolbar_title)

        textView.text = "通知"




        swipeRefreshLayout = rootView?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        swipeRefreshLayout?.run {
            // The spinner keeps running until displayNotifications receives a non-null list or
            // the request fails.
            setRefreshing(true)

            // Each swipe starts another fetch with a new client; earlier requests are not
            // cancelled.
            setOnRefreshListener {
                    refresh(
                        this@NotificationFragment
                    )
            }
        }


        setHasOptionsMenu(true)

        // Loaded with each new view, so also on a return from the back stack. Later loads come
        // only from swipe-to-refresh.
        fetchNotifications()
        return rootView
    }

    /**
     * Each call with a non-null list replaces the adapter and click handler and stops the spinner;
     * a null list changes nothing. Clicks are dispatched on getMessageType as a number, and a null
     * or any other type does nothing.
     */
    fun displayNotifications(view: View, items: List<NotificationItem>?) {


        val notificationListView = view.findViewById<ListView>(R.id.notification_list)
        if (items != null) {
            val notificationAdapter = NotificationAdapter(view.context, items)


            notificationListView.adapter = notificationAdapter

            // Inside with, notificationList is the adapter's list, so position indexes the row the
            // user tapped.
            with(notificationAdapter) {
                notificationListView.onItemClickListener =
                    AdapterView.OnItemClickListener { _, _, position, _ ->
                        val notificationItem = notificationList[position]
                        // 1: article notification, 2: message shown in a dialog
                        when (notificationItem.getMessageType()?.toInt()) {
                            1 -> {
                                // A null post id skips both the analytics event and the
                                // navigation.
                                val postId = notificationItem.getPostId()?.toInt()

                                postId?.let {


                                    val intent = Intent(view.context, ArticleActivity::class.java)
                                    // The id is passed as a string; e.g. post id 42 is sent as
                                    // "42".
                                    intent.putExtra("postId", it.toString())

                                    // The event is logged only if a title exists; the article
                                    // opens either way.
                                    notificationItem.getMessageTitle()?.let {
                                        val bundle=Bundle()
                                        bundle.putString("title", it)
                                        firebaseAnalytics.logEvent("showArticleViewFromNotification", bundle)
                                    }?:Unit

                                    startActivity(intent)
                                }
                            }
                            2 -> {
                                var bundle:Bundle

                                // Both title and body are needed; if either is null, no dialog
                                // opens and no event is logged.
                                notificationItem.getMessageTitle()?.let {title ->
                                    notificationItem.getMessageBody()?.let {message ->
                                        showNotificationDialog(
                                            this@NotificationFragment,
                                            title,
                                            message
                                        )

                                        bundle=Bundle()
                                        bundle.putString("title", title)
                                        firebaseAnalytics.logEvent("showNotificationViewController", bundle)
                                    }
                                }

                            }
                        }
                    }
            }


            swipeRefreshLayout?.setRefreshing(false)
        }

    }

    /**
     * Cache of views looked up by id in the fragment view. Used by [findCachedView]
     */
    private var viewCache: HashMap<Int, View>? = null


    /**
     * Clear the view cache.
     *
     * @see findCachedView
     */
    fun clearViewCache() {
        // The map itself is kept and refills on later lookups.
        viewCache?.clear()
    }

    /**
     * Returns the view with this id from the fragment view, searching once and then serving it
     * from viewCache, which is created on first use. Returns null while the fragment has no view.
     */
    fun findCachedView(id: Int): View? {
        var view: View?
        if (viewCache == null) {
            viewCache = HashMap()
        }
        view = viewCache!!.get(id)
        if (view == null) {
            view = this.view
            if (view == null) {
                return null
            } else {
                view = view.findViewById(id)
                viewCache!!.put(id, view)
                return view
            }
        } else {
            return view
        }
    }

    /**
     * Logs an error. There is no retry.
     */
    object ErrorLogConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // Only toString is logged, so no stack trace is recorded.
            Log.e("其他錯誤", t.toString())
        }

    }

}
