/*
 * Shows the air-quality rank screen for one WeatherData passed in the launching Intent under
 * correctData. onCreate fills the toolbar, the update times, the AQI value, status and icon, the
 * location, the measuring site, the current rank with its change, and the history rows. Each block
 * runs only when the fields it reads are non-null; otherwise the layout's defaults stay. onResume
 * binds allAirSites to the site list and subscribes its throttled clicks to AirSiteClickConsumer,
 * which reads firebaseAnalytics from here. onPause disposes that subscription.
 */
package com.torvinix.weather

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.rxbinding3.widget.itemClicks
import com.torvinix.weather.customview.NonScrollListView

import app.weather.core.adapter.AirSiteAdapter
import app.weather.core.model.WeatherData
import app.weather.core.util.AqiIconResolver
import app.weather.common.data.AqiLevelFormatter

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class RankActivity : AppCompatActivity() {

    /**
     * Set in onCreate and read by AirSiteClickConsumer on a site click. Clicks are subscribed only
     * in onResume, after it is set.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Null when the Intent has no correctData extra or it is not a WeatherData. Every display
     * block and the site list are then skipped.
     */
    var weatherData: WeatherData? = null
    /**
     * Maps an Int AQI to its status text and tint color, for both the current value and each
     * history row.
     */
    val statusHelper = AqiLevelFormatter()
    /** The site list's click subscription of the current resume, disposed in onPause. */
    private var siteClicks: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rank)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        /* 工具列設定 */
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.text = "空氣排名"
        setSupportActionBar(toolbar)
        // The toolbar_title TextView shows the title, so the action bar's own title is hidden
        // while the up arrow is shown.
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setDisplayShowTitleEnabled(false)
        }

        /* 取得 Intent 夾帶的資料 */
        val data = intent?.extras?.getSerializable("correctData")
        // The as? cast yields null instead of throwing when the extra has another type.
        weatherData = data as? WeatherData

        val iconHelper = AqiIconResolver(this)

        /* 空氣品質更新時間＆AQI 更新時間 */
        if (weatherData != null && weatherData!!.aqi != null && weatherData!!.aqi!!.time != null) {
            val timeText = findViewById<TextView>(R.id.now_time_label)
            val subTimeText = findViewById<TextView>(R.id.all_sites_now_time_label)
            timeText.text = weatherData!!.aqi!!.time
            subTimeText.text = weatherData!!.aqi!!.time
        }

        /* AQI、AQI 等級與 AQI 圖片 */
        if (weatherData != null && weatherData!!.aqi != null && weatherData!!.aqi!!.content != null
                && weatherData!!.aqi!!.content!!.aqiValue != null) {
            val aqi = weatherData!!.aqi!!.content!!.aqiValue!!.toInt()
            val aqiValue = findViewById<TextView>(R.id.aqi_label) /* AQI */
            val aqiStatus = findViewById<TextView>(R.id.aqi_status_label) /* AQI 空氣品質狀態 */
            // -99 marks a missing reading and is shown as "--", as on the other air screens.
            aqiValue.text = if (aqi == -99) "--" else aqi.toString()
            aqiStatus.text = statusHelper.getAqiStatus(aqi)
            /* Glide 賦予 AQI 圖片 */
            val aqiImage = findViewById<ImageView>(R.id.air_status_img) /* AQI 圖片 */
            // getIdentifier looks the drawable up by the name the resolver returns, and gives 0
            // when no drawable has that name.
            val levelIcon = iconHelper.getIconName(aqi)
            val imageID = applicationContext.resources.getIdentifier(levelIcon, "drawable", applicationContext.getPackageName())
            Glide.with(applicationContext)
                    .load(imageID)
                    .into(aqiImage)
        }

        /* 地區名稱 */
        if (weatherData != null && weatherData!!.now != null && weatherData!!.now!!.locationName != null) {
            val locationLabel = findViewById<TextView>(R.id.location_label)
            locationLabel.text = weatherData!!.now!!.locationName
        }

        /* 測站 */
        if (weatherData != null && weatherData!!.aqi != null && weatherData!!.aqi!!.siteName != null ) {
            val measuringSite = findViewById<TextView>(R.id.siteName_label) /* 測站 */
            val subTitle = weatherData!!.aqi!!.siteName
            measuringSite.text = String.format("測站：%s", subTitle)
        }

        /* 排名相關 */
        if (weatherData != null && weatherData!!.aqi != null && weatherData!!.aqi!!.rank != null) {
            val aqiRank = findViewById<TextView>(R.id.rank_label)
            val aqiRankCompare = findViewById<TextView>(R.id.rank_detail_label)
            // Missing rank fields default to 0. The code below reads that as not ranked (current)
            // or no earlier rank to compare with (last).
            var currentRank = weatherData!!.aqi!!.rank!!.current ?: 0
            val lastRank = weatherData!!.aqi!!.rank!!.last ?: 0
            val totalCount = weatherData!!.aqi!!.rank!!.total ?: 0
            // 排名為零時代表目前不列入排名
            if (currentRank == 0) {
                aqiRank.text = "目前排名：不計入排名"
            } else {
                aqiRank.text = String.format("目前排名：第%d名", currentRank)
            }
            val aqiRankCompareImage = findViewById<ImageView>(R.id.rank_img)

            // 0 代表排名不計入，不需要和前次進行排名比較
            if (lastRank == 0 || currentRank == 0) {
                // rank_img is not loaded on this path, so it keeps the layout's image.
                aqiRankCompare.text = ""
            } else {
                // A smaller rank number is a better place, so last minus current is positive when
                // the site moved up. For example, last 10 and current 7 give 3, shown as rising 3
                // places with rank_up. Last 5 and current 8 give -3, shown as falling 3 places
                // with rank_down.
                val rankDiff = lastRank - currentRank
                if (rankDiff > 0) {
                    aqiRankCompare.text = String.format("共%d名，比前一小時上升%d名", totalCount, Math.abs(rankDiff))
                    val topRankImgSrc = applicationContext.resources.getIdentifier("rank_up", "drawable", applicationContext.getPackageName())
                    Glide.with(applicationContext)
                            .load(topRankImgSrc)
                            .into(aqiRankCompareImage)
                } else if (rankDiff < 0) {
                    aqiRankCompare.text = String.format("共%d名，比前一小時下降%d名", totalCount, Math.abs(rankDiff))
                    val topRankImgSrc = applicationContext.resources.getIdentifier("rank_down", "drawable", applicationContext.getPackageName())
                    Glide.with(applicationContext)
                            .load(topRankImgSrc)
                            .into(aqiRankCompareImage)
                } else {
                    // The site holds the same place as last time, so only the total count is
                    // shown, with rank_equal.
                    aqiRankCompare.text = String.format("共%d名", totalCount)
                    val topRankImgSrc = applicationContext.resources.getIdentifier("rank_equal", "drawable", applicationContext.getPackageName())
                    Glide.with(applicationContext)
                            .load(topRankImgSrc)
                            .into(aqiRankCompareImage)
                }
            }

            /* 排名日期 1 ~ 4 */
            val dates = arrayListOf<TextView>(
                    findViewById(R.id.past_aqi_date_label_1),
                    findViewById(R.id.past_aqi_date_label_2),
                    findViewById(R.id.past_aqi_date_label_3),
                    findViewById(R.id.past_aqi_date_label_4)
            )
            /* 排名 AQI 等级 1 ~ 6 */
            val values = arrayListOf<TextView>(
                    findViewById(R.id.past_aqi_label_1),
                    findViewById(R.id.past_aqi_label_2),
                    findViewById(R.id.past_aqi_label_3),
                    findViewById(R.id.past_aqi_label_4),
                    findViewById(R.id.past_aqi_label_5),
                    findViewById(R.id.past_aqi_label_6)
            )
            /* 排名 AQI 等级颜色 1 ~ 6 */
            val views = arrayListOf<View>(
                    findViewById(R.id.past_aqi_status_1),
                    findViewById(R.id.past_aqi_status_2),
                    findViewById(R.id.past_aqi_status_3),
                    findViewById(R.id.past_aqi_status_4),
                    findViewById(R.id.past_aqi_status_5),
                    findViewById(R.id.past_aqi_status_6)
            )

            /* 排名歷史資料：日期、AQI 等級、AQI 等級圖 */
            if (weatherData!!.aqi!!.rank!!.history != null) {
                // History entry i fills values[i] and views[i], and from i = 2 also dates[i - 2].
                // So entry 2 writes the first date label and entry 5 the fourth, while entries 0
                // and 1 set only their status and color.
                for (i in 0 until weatherData!!.aqi!!.rank!!.history!!.size) {
                    // 排名 AQI 等级 1~6 & 圖片顏色
                    if (weatherData!!.aqi!!.rank!!.history!![i].avgAqi != null) {
                        // Entries with a null avgAqi leave their label and color untouched.
                        val avgAqi = weatherData!!.aqi!!.rank!!.history!![i].avgAqi!!.toInt()
                        values[i].text = statusHelper.getAqiStatus(avgAqi)
                        // SRC_ATOP tints the status view's background drawable with the level's
                        // color and keeps the drawable's shape.
                        views[i].background.setColorFilter(statusHelper.getAqiColor(applicationContext, avgAqi), PorterDuff.Mode.SRC_ATOP)
                    }
                    // 日期欄位從索引 2 開始對應
                    if (i > 1 && weatherData!!.aqi!!.rank!!.history!![i].date != null) {
                        // 排名日期
                        dates[i-2].text = weatherData!!.aqi!!.rank!!.history!![i].date
                    }
                }
            }
        }
    }

    /**
     * The up arrow acts like Back. It pops an AirSiteFragment added by a site click before it
     * finishes the activity.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * The adapter and click subscription are rebuilt on every resume. Paired with the disposal in
     * onPause, only one subscription feeds the consumer at a time.
     */
    override fun onResume() {
        super.onResume()
        if (weatherData != null && weatherData!!.allAirSites != null) {
            val airSiteListView = findViewById<NonScrollListView>(R.id.all_aqi_sites)
            val airSiteListAdapter = AirSiteAdapter(this, weatherData!!.allAirSites!!)
            // itemClicks emits the clicked row's position, and throttleFirst passes the first
            // click and drops others for 5 seconds. A quick double tap therefore opens one
            // fragment and logs one event.
            airSiteListView.adapter = airSiteListAdapter

            // Handle click event
            siteClicks = airSiteListView.itemClicks()
                    .throttleFirst(5, TimeUnit.SECONDS)
                    .subscribe(AirSiteClickConsumer(airSiteListAdapter, this))
        }
    }

    override fun onPause() {
        super.onPause()
        // siteClicks stays null when allAirSites was missing, hence the safe call. Disposing stops
        // clicks from swapping fragments while paused.
        siteClicks?.dispose()
    }
}
