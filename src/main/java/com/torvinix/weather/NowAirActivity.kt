/*
 * Shows the current air-quality reading handed over by the previous screen, and lets the user open
 * detail views from it. onCreate does all the work in one pass: it reads the WeatherData extra,
 * fills the AQI, pollutant, rank and forecast views, and wires each detail button to its click
 * listener. It copies the backup readings into seven value lists and draws one bar chart per list.
 * The activity is the value-selected listener for every chart, so a tap on one chart highlights
 * the same index on all seven. Last, a remote-config flag chooses whether the native ad or the
 * banner container is shown and loaded.
 */
package com.torvinix.weather

import android.content.Intent
import android.content.res.Resources
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import weather.app.air.AdEventListener
import weather.app.air.AdLoadErrorListener
import weather.app.air.AqiClickListener
import weather.app.air.CoClickListener
import weather.app.air.NativeAdLoadedListener
import weather.app.air.No2ClickListener
import weather.app.air.O3ClickListener
import weather.app.air.Pm10ClickListener
import weather.app.air.Pm25ClickListener
import weather.app.air.So2ClickListener
import app.weather.core.model.WeatherData
import app.weather.core.util.AqiIconResolver
import app.weather.common.data.AqiLevelFormatter
import weather.app.core.util.ChartHelper
import java.io.Serializable
import kotlin.math.roundToInt

/**
 * Implements OnChartValueSelectedListener so that the single onValueSelected callback serves all
 * seven charts registered below.
 */
class NowAirActivity : AppCompatActivity(),OnChartValueSelectedListener {

    /**
     * Assigned only inside loadAds, and only when the native container is visible. It stays null
     * when the banner is used instead.
     */
    private var adLoader: AdLoader? = null
    var nativeAd: UnifiedNativeAd? = null
    var nativeAdView: UnifiedNativeAdView? = null
    /**
     * lateinit, and set in onCreate before any click listener exists, so the rank button's call to
     * getFirebaseAnalytics never sees it unset.
     */
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics
    /**
     * Null when the launching intent has no usable extra. Every view-filling block in onCreate
     * checks for this, so the views keep their layout defaults.
     */
    private var airData: WeatherData? = null
    /**
     * Supplies the status text and the colours used for labels, tint filters and forecast cells.
     */
    private var colorHelper = AqiLevelFormatter()
    private lateinit var aqiChart: BarChart
    private lateinit var pm25Chart: BarChart
    private lateinit var pm10Chart: BarChart
    private lateinit var o3Chart: BarChart
    private lateinit var so2Chart: BarChart
    private lateinit var no2Chart: BarChart
    private lateinit var coChart: BarChart
    /**
     * Draws each chart from its value list, and later re-renders it when a bar is selected.
     */
    private val chartHelper = ChartHelper()

    /**
     * The seven lists are filled once, from the backup readings in onCreate. They are then read
     * again by index in onValueSelected, so they must not be cleared while the charts are on
     * screen.
     */
    private val aqiValues = ArrayList<Double>()
    private val pm25Values = ArrayList<Double>()
    private val pm10Values = ArrayList<Double>()
    private val o3Values = ArrayList<Double>()
    private val so2Values = ArrayList<Double>()
    private val no2Values = ArrayList<Double>()
    private val coValues = ArrayList<Double>()


    /**
     * The order is fixed: setContentView must run before any findViewById, and the charts must be
     * looked up before their lists are drawn. Ad setup comes last and runs even when no data
     * arrived.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_now_air)




        // `as?` turns a missing extra, or one of another type, into null rather than throwing.
        airData = intent?.extras?.getSerializable("correctData") as? WeatherData


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        aqiChart = findViewById<BarChart>(R.id.aqi_bar_view)
        pm25Chart = findViewById<BarChart>(R.id.pm25_bar_view)
        pm10Chart = findViewById<BarChart>(R.id.pm10_bar_view)
        o3Chart = findViewById<BarChart>(R.id.o3_bar_view)
        so2Chart = findViewById<BarChart>(R.id.so2_bar_view)
        no2Chart = findViewById<BarChart>(R.id.no2_bar_view)
        coChart = findViewById<BarChart>(R.id.co_bar_view)
        // Sends the same WeatherData object on under the same "correctData" key, so RankActivity
        // can read it the way this screen does. The analytics event is logged before the new
        // screen starts.
        findViewById<Button>(R.id.rank_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(getApplicationContext(), RankActivity::class.java)
                intent.putExtra("correctData", getAirData() as Serializable?)
                getFirebaseAnalytics(this@NowAirActivity).logEvent("showAqiRank", null)
                startActivity(intent)
            }

        })

        // The toolbar must be installed as the support action bar before supportActionBar returns
        // non-null. The up arrow enabled here is handled by onSupportNavigateUp.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true)
        }
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowHomeEnabled(true)
        }
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false)
        }
        // A local copy is taken so the many null checks below all test one stable reference.
        val item: WeatherData? = airData
        val aqiIconResolver = AqiIconResolver(this)

        // The toolbar title is set only when the whole chain, from current conditions to location
        // name, is non-null.
        if (item != null) item.getNow()?.getLocationName()?.let {
            findViewById<TextView>(
                R.id.toolbar_title
            ).setText(it)
        }

        // The time label and the main AQI block are guarded separately, so a missing time still
        // lets the AQI value show.
        if (item != null && item.getAqi()?.getTime() != null) {
            findViewById<TextView>(R.id.aqi_time_label).setText(item.getAqi()!!.getTime())
        }
        // The whole block, including wiring aqi_btn, runs only when an AQI value exists. Without
        // one, the button keeps no listener.
        if (item != null && item.getAqi()?.getContent()?.getAqiValue() != null) {
            val aqiValue: Int = item.getAqi()!!.getContent()!!.getAqiValue()!!.toInt()
            // A null pollutant leaves "" shown. Only a non-null empty string is replaced by the
            // fixed placeholder.
            var pollutant = ""
            if (item.getAqi()!!.getContent()!!.getPollutant() != null) {
                pollutant = item.getAqi()!!.getContent()!!.getPollutant()
                if (pollutant == "") {
                    pollutant = "無"
                }
            }
            // The status text, the icon name and the listener all get the raw value, even when it
            // is -99. Only the number label swaps in "--".
            val statusText: String? = colorHelper.getAqiStatus(aqiValue)
            val aqiLabel: TextView = findViewById<TextView>(R.id.aqi_label)
            val statusLabel: TextView = findViewById<TextView>(R.id.aqi_status_label)
            val pollutantLabel: TextView = findViewById<TextView>(R.id.pollutant_text)
            if (aqiValue == -99) {
                aqiLabel.setText("--")
            } else {
                aqiLabel.setText(aqiValue.toString())
            }
            statusLabel.setText(statusText)
            pollutantLabel.setText(pollutant)
            val imageView: ImageView = findViewById<ImageView>(R.id.air_status_img)
            val iconNameFor: String? = aqiIconResolver.getIconName(aqiValue)
            val resources: Resources = getApplicationContext().getResources()
            // Looks up the drawable by the name returned from the resolver, at run time. This
            // means the icon name must match a drawable resource in this package.
            val identifier: Int = resources.getIdentifier(
                iconNameFor,
                "drawable",
                getApplicationContext().getPackageName()
            )
            Glide.with(getApplicationContext()).load(identifier).into(imageView)
            // The listener gets the value, status, pollutant text and full content object that
            // were used to fill this block, so the detail it shows matches the labels.
            findViewById<Button>(R.id.aqi_btn).setOnClickListener(
                AqiClickListener(
                    aqiValue,
                    statusText,
                    pollutant,
                    item.getAqi()!!.getContent(),
                    this,
                    aqiIconResolver
                )
            )
        }
        // PM2.5 and PM10 are converted to Int and shown without decimals. The same number is used
        // for both the label and the colour lookup.
        if (item != null && item.getAqi()?.getContent()?.getPm25() != null) {
            val pm25 = item.getAqi()!!.getContent()!!.getPm25()!!.toInt()
            val valueLabel = findViewById<TextView>(R.id.pm25_value_label)
            if (pm25 == -99) {
                valueLabel.setText("--")
            } else {
                valueLabel.setText(pm25.toString())
            }
            // SRC_ATOP tints the existing background drawable with the level colour, keeping its
            // shape. For a -99 reading the colour comes from whatever getPm25Color returns for
            // -99.
            val background = findViewById<View>(R.id.pm25_status_view).background
            background.setColorFilter(
                colorHelper.getPm25Color(getApplicationContext(), pm25),
                PorterDuff.Mode.SRC_ATOP
            )
            // The listener is handed the label view rather than the number.
            findViewById<Button>(R.id.pm25_btn).setOnClickListener(
                Pm25ClickListener(
                    valueLabel,
                    this,
                    aqiIconResolver
                )
            )
        }
        if (item != null && item.getAqi()?.getContent()?.getPm10() != null) {
            val pm10 = item.getAqi()!!.getContent()!!.getPm10()!!.toInt()
            val valueLabel = findViewById<TextView>(R.id.pm10_value_label)
            if (pm10 == -99) {
                valueLabel.setText("--")
            } else {
                valueLabel.setText(pm10.toString())
            }
            val background = findViewById<View>(R.id.pm10_status_view).background
            background.setColorFilter(
                colorHelper.getPm10Color(getApplicationContext(), pm10),
                PorterDuff.Mode.SRC_ATOP
            )
            findViewById<Button>(R.id.pm10_btn).setOnClickListener(
                Pm10ClickListener(
                    valueLabel,
                    this,
                    aqiIconResolver
                )
            )
        }
        // O3, SO2, NO2 and CO keep their double value for the "--" check against -99.0. They are
        // rounded only for the colour lookup. For example, 42.5 rounds to 43.
        if (item != null) {
            val o3 = item.getAqi()?.getContent()?.getO3()

            if (o3 != null) {
                // O3's label text is rounded, unlike the SO2, NO2 and CO labels, which show
                // the raw double.
                val o3Value = o3.toDouble()
                val valueLabel = findViewById<TextView>(R.id.o3_value_label)
                if (o3Value == -99.0) {
                    valueLabel.setText("--")
                } else {
                    valueLabel.setText(o3Value.roundToInt().toString())
                }
                val background = findViewById<View>(R.id.o3_status_view).background
                background.setColorFilter(
                    colorHelper.getGasColor(getApplicationContext(),
                o3Value.roundToInt()
                ),
                PorterDuff.Mode.SRC_ATOP
                )
                findViewById<Button>(R.id.o3_btn).setOnClickListener(
                    O3ClickListener(
                        valueLabel,
                        this,
                        aqiIconResolver
                    )
                )
            }
        }
        if (item != null) {
            val so2 = item.getAqi()?.getContent()?.getSo2()

            if (so2 != null) {
                val so2Value = so2.toDouble()
                val valueLabel = findViewById<TextView>(R.id.so2_value_label)
                if (so2Value == -99.0) {
                    valueLabel.setText("--")
                } else {
                    // The raw Double string is shown here, so a reading of 3 appears as "3.0".
                    valueLabel.setText(so2Value.toString())
                }
                val background = findViewById<View>(R.id.so2_status_view).background
                background.setColorFilter(
                    colorHelper.getSo2Color(getApplicationContext(),
                so2Value.roundToInt()),
                PorterDuff.Mode.SRC_ATOP
                )
                findViewById<Button>(R.id.so2_btn).setOnClickListener(
                    So2ClickListener(
                        valueLabel,
                        this,
                        aqiIconResolver
                    )
                )
            }
        }
        // Same pattern as SO2: raw double text in the label, and the rounded value picks the
        // colour.
        if (item != null) {
            val no2 = item.getAqi()?.getContent()?.getNo2()

            if (no2 != null) {
                val no2Value = no2.toDouble()
                val valueLabel = findViewById<TextView>(R.id.no2_value_label)
                if (no2Value == -99.0) {
                    valueLabel.setText("--")
                } else {
                    valueLabel.setText(no2Value.toString())
                }
                val background = findViewById<View>(R.id.no2_status_view).background
                background.setColorFilter(
                    colorHelper.getNo2Color(getApplicationContext(),
                no2Value.roundToInt()),
                PorterDuff.Mode.SRC_ATOP
                )
                findViewById<Button>(R.id.no2_btn).setOnClickListener(
                    No2ClickListener(
                        valueLabel,
                        this,
                        aqiIconResolver
                    )
                )
            }
        }
        // CO uses the same display pattern as SO2 and NO2 but shares the O3 colour method.
        if (item != null) {
            val co = item.getAqi()?.getContent()?.getCo()

            if (co != null) {
                val coValue = co.toDouble()
                val valueLabel = findViewById<TextView>(R.id.co_value_label)
                if (coValue == -99.0) {
                    valueLabel.setText("--")
                } else {
                    valueLabel.setText(coValue.toString())
                }
                val background = findViewById<View>(R.id.co_status_view).background
                background.setColorFilter(
                    colorHelper.getGasColor(getApplicationContext(),
                coValue.roundToInt()),
                PorterDuff.Mode.SRC_ATOP
                )
                findViewById<Button>(R.id.co_btn).setOnClickListener(
                    CoClickListener(
                        valueLabel,
                        this,
                        aqiIconResolver
                    )
                )
            }
        }
        // Rank output has two independent parts. The label needs a non-null total, while the arrow
        // icon is always set once a rank object exists.
        if (item != null && item.getAqi()?.getRank() != null) {

            val rankLabel = findViewById<TextView>(R.id.rank_label)
            val rankImage = findViewById<ImageView>(R.id.rank_img)
            val current = item.getAqi()!!.getRank()!!.getCurrent()
            // A null current rank becomes 0. The label then shows "--" in place of the number, but
            // still shows the total.
            val currentRank: Int = if (current != null) current else 0
            val last = item.getAqi()!!.getRank()!!.getLast()
            val lastRank: Int = if (last != null) last else 0
            val total = item.getAqi()!!.getRank()!!.getTotal()
            // When total is null, the rank label keeps its layout text, but the icon below is
            // still updated.
            if (total != null) {
                val totalRanks = total.toInt()
                if (currentRank == 0) {
                    val rankText = String.format(
                        "全國排名：第 -- 名 (共%d名)",
                        totalRanks
                    )
                    rankLabel.setText(rankText)
                } else {
                    val rankText = String.format(
                        "全國排名：第%d名 (共%d名)",
                        currentRank,
                        totalRanks
                    )
                    rankLabel.setText(rankText)
                }
            }
            // Ranks count down from 1, so a smaller current number is an improvement. For example,
            // last 12 and current 8 gives a rankChange of 4 and the rank_up image. A null current or
            // last counts as 0, so current null with last 5 also shows rank_up.
            val rankChange = lastRank - currentRank
            // The three branches differ only in the drawable name they look up: rank_up, rank_down
            // or rank_equal.
            if (rankChange > 0) {
                val resources = getApplicationContext().getResources()
                val iconId = resources.getIdentifier(
                    "rank_up",
                    "drawable",
                    getApplicationContext().getPackageName()
                )
                Glide.with(getApplicationContext())
                    .load(iconId)
                    .into(rankImage)
            } else if (rankChange < 0) {
                val resources = getApplicationContext().getResources()
                val iconId = resources.getIdentifier(
                    "rank_down",
                    "drawable",
                    getApplicationContext().getPackageName()
                )
                Glide.with(getApplicationContext())
                    .load(iconId)
                    .into(rankImage)
            } else {
                val resources = getApplicationContext().getResources()
                val iconId = resources.getIdentifier(
                    "rank_equal",
                    "drawable",
                    getApplicationContext().getPackageName()
                )
                Glide.with(getApplicationContext())
                    .load(iconId)
                    .into(rankImage)
            }
        }
        // Each forecast entry fills the date, value and status views at its own index. Entry 0
        // goes to the first set of views.
        if (item != null) {
            val forecast = item.getAqi()?.getForecast()

            if (forecast != null) {
                val dateLabels = arrayOf<TextView>(
                    findViewById<TextView>(R.id.aqi_forecast_date1),
                    findViewById<TextView>(R.id.aqi_forecast_date2),
                    findViewById<TextView>(R.id.aqi_forecast_date3)
                ).asList()
                val valueLabels = arrayOf<TextView>(
                    findViewById<TextView>(R.id.aqi_forecast_value1),
                    findViewById<TextView>(R.id.aqi_forecast_value2),
                    findViewById<TextView>(R.id.aqi_forecast_value3)
                ).asList()
                val statusViews = arrayOf<View>(
                    findViewById<View>(R.id.aqi_forecast_status1),
                    findViewById<View>(R.id.aqi_forecast_status2),
                    findViewById<View>(R.id.aqi_forecast_status3)
                ).asList()
                // A null date leaves that date label unchanged. A null forecast value leaves both
                // the value label and its tint unchanged.
                val size: Int = forecast.size
                for (i in 0 until size) {
                    val date = forecast[i].getDate()
                    if (date != null) {
                        dateLabels.get(i).setText(date)
                    }
                    forecast.get(i).getForecastAqi()?.let { forecastAqi ->
                        val intValue = forecastAqi.toInt()
                        // Any value below -50 shows "--", which includes -99. The colour filter is
                        // still applied from the same value.
                        if (intValue < -50) {
                            valueLabels.get(i).setText("--")
                        } else {
                            valueLabels.get(i).setText(colorHelper.getAqiStatus(intValue))
                        }
                        val background = statusViews.get(i).background
                        background.setColorFilter(
                            colorHelper.getAqiColor(getApplicationContext(), intValue),
                            PorterDuff.Mode.SRC_ATOP
                        )
                    }
                }
            }
        }
        // A backup, or any single pollutant in it, that is null is skipped. That list then gets no
        // entry for that backup.
        if (item != null) {
            val aqiBackups = item.getAqiBackups()
            if (aqiBackups != null) {
                // Values above each chart's ceiling are clamped to it
                for (airQuality in aqiBackups) {
                    val airQualityContent = airQuality?.getContent()
                    airQualityContent?.getAqiValue()?.let {
                        // AQI, PM2.5 and PM10 are converted to Int before clamping and storing.
                        // For example, an AQI of 350 becomes 300, and a PM10 of 500 becomes 450.
                        val intValue = it.toInt()
                        if (intValue > 300) {
                            aqiValues.add(300.toDouble())
                        } else {
                            aqiValues.add(intValue.toDouble())
                        }

                    }
                    airQualityContent?.getPm25()?.let {
                        val intValue = it.toInt()
                        if (intValue > 150) {
                            pm25Values.add(150.toDouble())
                        } else {
                            pm25Values.add(intValue.toDouble())
                        }

                    }
                    airQualityContent?.getPm10()?.let {
                        val intValue = it.toInt()
                        if (intValue > 450) {
                            pm10Values.add(450.toDouble())
                        } else {
                            pm10Values.add(intValue.toDouble())
                        }

                    }
                    // The gas values stay doubles. A CO reading of 12.4 is stored as 9.0, while
                    // 4.2 is stored unchanged.
                    airQualityContent?.getO3()?.toDouble()?.let {
                        if (it > 300) {
                            o3Values.add(300.toDouble())
                        } else {
                            o3Values.add(it)
                        }

                    }
                    airQualityContent?.getSo2()?.toDouble()?.let {
                        if (it > 90) {
                            so2Values.add(90.toDouble())
                        } else {
                            so2Values.add(it)
                        }

                    }
                    airQualityContent?.getNo2()?.toDouble()?.let {
                        if (it > 90) {
                            no2Values.add(90.toDouble())
                        } else {
                            no2Values.add(it)
                        }

                    }
                    airQualityContent?.getCo()?.toDouble()?.let {
                        if (it > 9) {
                            coValues.add(9.toDouble())
                        } else {
                            coValues.add(it)
                        }

                    }
                }

                // The listeners are registered only when backups exist. Without backups, no chart
                // reports selections to this activity.
                aqiChart.setOnChartValueSelectedListener(this)
                pm25Chart.setOnChartValueSelectedListener(this)
                pm10Chart.setOnChartValueSelectedListener(this)
                o3Chart.setOnChartValueSelectedListener(this)
                so2Chart.setOnChartValueSelectedListener(this)
                no2Chart.setOnChartValueSelectedListener(this)
                coChart.setOnChartValueSelectedListener(this)

                // Each chart receives its own list and an index argument that ChartHelper uses to
                // tell the seven charts apart.
                chartHelper.setupChart(aqiChart, aqiValues, 0, getApplicationContext())
                chartHelper.setupChart(pm25Chart, pm25Values, 1, getApplicationContext())
                chartHelper.setupChart(pm10Chart, pm10Values, 2, getApplicationContext())
                chartHelper.setupChart(o3Chart, o3Values, 3, getApplicationContext())
                chartHelper.setupChart(so2Chart, so2Values, 4, getApplicationContext())
                chartHelper.setupChart(no2Chart, no2Values, 5, getApplicationContext())
                chartHelper.setupChart(coChart, coValues, 6, getApplicationContext())
            }
        }


        // Configures remote config with a minimum fetch interval of 3600 seconds. Within that
        // hour, fetchAndActivate reuses the cached values rather than fetching again.
        val firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600)
            .build()
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)

        // Remote config decides between the native ad and the banner; native ad by default
        var isUseNativeAd = true
        // The listener is bound to this activity, so it is dropped if the activity stops before
        // the fetch completes. When the fetch fails, isUseNativeAd is still true and the native ad
        // path is taken.
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this) { task ->
            if (task.isSuccessful) {
                isUseNativeAd = firebaseRemoteConfig.getBoolean("nowair_is_use_native_ad")
                // updateAdVisibility must run before loadAds, because loadAds decides what to load
                // purely from the container visibility that it sets.
                updateAdVisibility(this@NowAirActivity, isUseNativeAd)
                loadAds(this@NowAirActivity)
            } else {
                updateAdVisibility(this@NowAirActivity, isUseNativeAd)
                loadAds(this@NowAirActivity)
            }
        }


    }


    companion object {

        /**
         * Kept in the companion so listeners holding only the activity can reach its private
         * analytics instance.
         */
        fun getFirebaseAnalytics(activity: NowAirActivity): FirebaseAnalytics {
            return activity.mFirebaseAnalytics
        }

        /**
         * Both checks read visibility at call time. This is why the ordering after
         * updateAdVisibility matters: the layout's own visibility would otherwise decide which ad
         * loads.
         */
        fun loadAds(activity: NowAirActivity) {
            val nativeAdContainer = activity.findViewById<ConstraintLayout>(R.id.ad_view)
            // updateAdVisibility makes at most one of the two containers visible.
            if (nativeAdContainer.visibility == View.VISIBLE) {
                activity.adLoader = AdLoader.Builder(
                    activity,
                    activity.getString(R.string.native_ad_unit_id)
                )
                    .forUnifiedNativeAd(
                        NativeAdLoadedListener(activity)
                    ).withAdListener(AdEventListener())

                    .withNativeAdOptions(NativeAdOptions.Builder().build())
                    // The loader keeps only the last listener: the one that handles failures.
                    .withAdListener(AdLoadErrorListener()).build()
                // The builder result is stored on the activity, then read back for the load call.
                val adLoader = activity.adLoader
                adLoader?.loadAd(AdRequest.Builder().build())
            }
            // The banner loads through the AdView already placed inside the layout. No loader is
            // built for it.
            if (activity.findViewById<ConstraintLayout>(R.id.ad_view1).visibility == View.VISIBLE) {
                val adView = activity.findViewById<AdView>(R.id.adView)
                adView.loadAd(AdRequest.Builder().build())
            }
        }

        /**
         * A true useNativeAd shows the native container and space_4. A false one shows the banner
         * container and space_5. Exactly one container and one spacer end up visible.
         */
        fun updateAdVisibility(activity: NowAirActivity, useNativeAd: Boolean) {
            val nativeAdContainer: ConstraintLayout = activity.findViewById<ConstraintLayout>(
                R.id.ad_view
            )
            val bannerContainer: ConstraintLayout = activity.findViewById<ConstraintLayout>(
                R.id.ad_view1
            )
            val spaceFour: View = activity.findViewById<View>(R.id.space_4)
            val spaceFive: View = activity.findViewById<View>(R.id.space_5)
            if (useNativeAd) {
                nativeAdContainer.setVisibility(View.VISIBLE)
                bannerContainer.setVisibility(View.GONE)
                spaceFour.setVisibility(View.VISIBLE)
                spaceFive.setVisibility(View.GONE)
                return
            }
            nativeAdContainer.setVisibility(View.GONE)
            bannerContainer.setVisibility(View.VISIBLE)
            spaceFour.setVisibility(View.GONE)
            spaceFive.setVisibility(View.VISIBLE)
        }

        /**
         * Adding the fragment to the back stack makes a back press, including the toolbar up
         * arrow, remove the fragment before it can close the activity.
         */
        fun showFragment(activity: NowAirActivity, fragment: Fragment) {
            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.add(R.id.item_detail_container, fragment)
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }

    /**
     * Called by the rank button to forward the same object that onCreate read from the intent.
     */
    fun getAirData(): WeatherData? {
        return this.airData
    }


    /**
     * Routes the toolbar up arrow through onBackPressed, so it pops any fragment from showFragment
     * first. Returning true marks the event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Whichever chart is tapped, its entry's x is converted to Int and applied to all seven
     * charts. The matching bar is then highlighted in each chart. Each call passes a number that
     * ChartHelper uses to identify the chart.
     */
    override fun onValueSelected(e: Entry, h: Highlight) {

        chartHelper.showSelectedValue(e.x.toInt(), aqiChart, aqiValues, 1, getApplicationContext())
        chartHelper.showSelectedValue(e.x.toInt(), pm25Chart, pm25Values, 2, getApplicationContext())
        chartHelper.showSelectedValue(e.x.toInt(), pm10Chart, pm10Values, 3, getApplicationContext())
        chartHelper.showSelectedValue(e.x.toInt(), o3Chart, o3Values, 4, getApplicationContext())
        chartHelper.showSelectedValue(e.x.toInt(), so2Chart, so2Values, 5, getApplicationContext())
        chartHelper.showSelectedValue(e.x.toInt(), no2Chart, no2Values, 6, getApplicationContext())
        chartHelper.showSelectedValue(e.x.toInt(), coChart, coValues, 7, getApplicationContext())
    }

    /**
     * Clearing a selection changes nothing: the last highlighted values stay on screen.
     */
    override fun onNothingSelected() {

    }



}
