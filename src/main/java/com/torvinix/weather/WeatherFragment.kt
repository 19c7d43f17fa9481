/*
 * Shows the weather for one place and reloads it when the place or the data changes. onCreate
 * reads the forecast and coordinates from the arguments. onCreateView then fills the
 * current-conditions cards, a two-day strip with chart, a week list with chart, a half-day pager
 * and the sun and moon arcs, and starts native ads and the favorites query. A later reload comes
 * from swipe refresh, a search result, a notification or a one-shot GPS fix, and always runs
 * through loadWeather. latitude/longitude hold the stored position and
 * queryLatitude/queryLongitude the place shown; both are sent with every weather request.
 */
package com.torvinix.weather

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.github.mikephil.charting.charts.LineChart
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.torvinix.weather.customview.CustomSwipeRefreshLayout
import com.torvinix.weather.customview.WeatherScrollView
import com.torvinix.weather.database.favorite.FavoriteRoomDatabase
import com.torvinix.weather.database.location.LocationRoomDatabase

import weather.app.core.DialogDismissListener
import weather.app.core.FavoriteErrorConsumer
import weather.app.core.FavoriteLocationConsumer
import weather.app.core.LocationSettingsListener
import weather.app.core.SearchErrorConsumer
import weather.app.core.SearchedLocationsConsumer
import weather.app.core.WeatherDataUiTask
import weather.app.core.adapter.HalfDayAdapter
import weather.app.core.adapter.WeekAdapter
import weather.app.core.data.favorite.FavoriteLocation
import weather.app.core.data.favorite.FavoriteRepository
import weather.app.core.data.location.LocationRepository
import com.torvinix.weather.model.LocationInfo
import app.weather.core.model.WeatherData
import app.weather.common.data.ApiService
import app.weather.common.data.AqiLevelFormatter
import weather.app.core.util.ChartHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.text.SimpleDateFormat
import java.util.Date

import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Most host lookups cast activity to MainActivity directly: toolbar setup, ads, the location
 * database, the dialog and the permission flow. Under any other host those casts throw
 * ClassCastException. Only WeatherDataConsumer uses a safe cast.
 */
class WeatherFragment : Fragment() {
    /**
     * Comes from the "correctData" argument and is forwarded unchanged to the detail activities.
     * When it is null, onCreateView renders none of the weather sections.
     */
    var weatherData: WeatherData? = null
    /**
     * Stored position, set from the arguments or a GPS fix. loadWeather sends no request while
     * this or longitude is null, and sends both as "now_location".
     */
    var latitude: Double? = null
    var longitude: Double? = null
    /**
     * Place whose weather is requested. It equals latitude after the arguments or a GPS fix, but
     * differs after a search result. Swipe refresh and the notification reload use it, and
     * onSaveInstanceState keeps it across recreation.
     */
    var queryLatitude: Double? = null
    var queryLongitude: Double? = null
    /**
     * Null until the arguments or a location outcome set it. It becomes false whenever the code
     * falls back to (0, 0), and sendLocationLog reports it.
     */
    var usingGps: Boolean? = null
    internal var onLatLngChangeCallback: LatLngChangeCallback? = null
    /**
     * Backs findCachedView. It is created on first lookup and cleared in onDestroyView, so ids
     * never map to views of a destroyed layout.
     */
    private var mViewCache: HashMap<Int, View?>? = null
    /**
     * Posted by uploadSearchedLocations, and only when it holds at least one entry.
     */
    var searchedLocations: ArrayList<String>? = null
    /**
     * Passed to SearchActivity as the "searchData" extra, and only when it is non-empty.
     */
    var searchData: ArrayList<LocationInfo>? = null
    var locationClient: FusedLocationProviderClient? = null
        private set
    /**
     * Stays 0. It is used only as the request code of the permission request in onActivityResult.
     */
    private var requestCode: Int = 0
    lateinit var firebaseAnalytics: FirebaseAnalytics
        private set
    /**
     * Both are checked together; any one that is not granted is requested.
     */
    private val locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    private lateinit var mainView: View
    private var halfDayPager: ViewPager? = null
    private var weatherScrollView: ScrollView? = null
    private var weekList: RecyclerView? = null
    lateinit var applicationContext: Context
        private set
    private lateinit var twodaysLineView: LineChart
    private lateinit var weekLineView: LineChart
    private var swipeRefreshLayout: CustomSwipeRefreshLayout? = null
    private var locationRepository: LocationRepository? = null
    private var adLoader: AdLoader? = null
    /**
     * Each ad that arrives is appended. The list is cleared at the start of every loadNativeAds,
     * and at most its first two entries are shown.
     */
    private var nativeAds = ArrayList<UnifiedNativeAd>()
    private val colorHelper = AqiLevelFormatter()
    private val chartHelper = ChartHelper()
    /**
     * Positions on the icon arcs, in degrees, computed in onCreateView and read by the block
     * posted in onViewCreated. They stay 0 when there is no weather data.
     */
    private var sunAngle: Long = 0
    private var moonAngle: Long = 0
    /**
     * Taken from the arguments. When true, the next onResume reloads the weather once.
     */
    private var notificationClicked: Boolean? = null
    /**
     * Three views are inflated in onCreateView, but only indexes 0 and 1 are used, one per entry
     * of adPlaceHolders.
     */
    private val nativeAdViews: ArrayList<UnifiedNativeAdView> = ArrayList()
    private val adPlaceHolders = arrayListOf(R.id.ad_place_holder1, R.id.ad_place_holder2)
    /**
     * onActivityResult replaces this with a single-update, high-accuracy request just before the
     * settings check.
     */
    var locationRequest = LocationRequest()
        private set
    /**
     * On a fix, the position is written to the database first, then both coordinate pairs are set,
     * then the weather loads. The coordinates must be set before loadWeather, which returns early
     * while latitude or longitude is null.
     */
    val locationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult?) {
            if (locationResult != null) {
                onLocationUpdated(locationResult.lastLocation)
                latitude = locationResult.lastLocation.latitude
                longitude = locationResult.lastLocation.longitude
                queryLatitude = locationResult.lastLocation.latitude
                queryLongitude = locationResult.lastLocation.longitude
                usingGps = true
                loadWeather(locationResult.lastLocation.latitude, locationResult.lastLocation.longitude)
            } else {
                // A null result falls back to (0, 0) exactly as resetLocation does.
                usingGps = false
                latitude = 0.0
                longitude = 0.0
                queryLatitude = 0.0
                queryLongitude = 0.0
                loadWeather(0.0, 0.0)
            }
        }
    }

    fun setOnLatLngChangeCallback(callback: LatLngChangeCallback) {
        onLatLngChangeCallback = callback
    }

    /**
     * Builds the toolbar, ad views and refresh handler, then renders weatherData if present. It
     * then hides the loading image, re-enables scrolling and starts the ad and favorites requests.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val v = inflater.inflate(R.layout.weather, container, false)
        // Despite the field's name, this is the inflated view's context. Intents, adapters and
        // analytics in this class use it.
        applicationContext = v.context
        mainView = v
        firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)

        // The toolbar belongs to the activity layout. Its navigation icon opens search through
        // CardClickListener kind 0.
        val toolbar = (activity as MainActivity).findViewById<Toolbar>(R.id.toolbar)
        (activity as MainActivity).setSupportActionBar(toolbar)
        val actionBar = (activity as MainActivity).supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowHomeEnabled(true)
        actionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationIcon(R.drawable.navbar_search_icon)
        toolbar.setNavigationOnClickListener(CardClickListener(0, this))

        // 0..2 is inclusive, so three ad views are inflated. The container supplies only layout
        // params; nothing is attached to it here.
        for (i in 0..2) {
            val adLayout = LayoutInflater.from(this.applicationContext)
                .inflate(R.layout.ad_unified, container, false)
            val nativeAdView = adLayout.findViewById<UnifiedNativeAdView>(R.id.ad_view)
            nativeAdViews.add(nativeAdView)
        }

        swipeRefreshLayout = v.findViewById(R.id.refresh_layout)
        swipeRefreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                swipeRefreshLayout?.isRefreshing = true

                // Reloads the shown place. If either query coordinate is null, no request starts.
                if (queryLatitude != null && queryLongitude != null) {
                    loadWeather(queryLatitude!!, queryLongitude!!)
                    firebaseAnalytics.logEvent("reloadWeatherViewController", null)
                }

            }

        })


        // The title keeps this placeholder until the location name below, or a search result,
        // replaces it.
        val selectedLocationTextView = (activity as MainActivity).findViewById<TextView>(R.id.toolbar_title)
        selectedLocationTextView.text = "載入中"

        val showNowWeatherDetail = v.findViewById<Button>(R.id.now_weather_btn)
        showNowWeatherDetail.setOnClickListener(CardClickListener(1, this))

        val showNowAirDetail = v.findViewById<Button>(R.id.now_air_btn)
        showNowAirDetail.setOnClickListener(CardClickListener(2, this))

        weatherScrollView = v.findViewById<ScrollView>(R.id.weather_scrollview)
        halfDayPager = v.findViewById<ViewPager>(R.id.half_day)
        val weekListView = v.findViewById<RecyclerView>(R.id.week_list)
        val layoutManager = LinearLayoutManager(applicationContext,
            LinearLayoutManager.VERTICAL, false)

        // The manager is built vertical and switched to horizontal before it is assigned, so the
        // week list scrolls sideways.
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        weekListView.layoutManager = layoutManager

        // Everything in this block, including stopping the refresh spinner, runs only when
        // weatherData is non-null. Otherwise the views keep their layout defaults.
        weatherData?.let {

            weatherData?.now?.let {
                it.locationName?.let {
                    selectedLocationTextView.text = it
                }
            }

            // Stays 0.0 when the current temperature is missing, and that 0.0 still feeds the
            // apparent-temperature formula.
            var TAT = 0.0
            weatherData?.now?.temp?.let {
                TAT = it.toDouble()
                val tempValueLabel = v.findViewById<TextView>(R.id.temp_value_label)
                val tempStatusView = v.findViewById<View>(R.id.temp_status_view)
                // -50 acts as a floor: a reading at or below it shows "--" with a gray badge
                // instead of a temperature colour.
                if (TAT > -50) {
                    tempValueLabel.text = TAT.toString()
                    tempStatusView.background.setColorFilter(
                        colorHelper.getTempColor(applicationContext, TAT.roundToInt()),
                        PorterDuff.Mode.SRC_ATOP
                    )
                } else {
                    tempValueLabel.text = "--"
                    tempStatusView.background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP)
                }
            }
            // a negative humidity falls back to 70
            val TD = weatherData?.now?.humd?.toInt()?.let { if (it < 0) 70 else it } ?: 0
            // A negative wind speed counts as 0.0. Missing humidity or wind gives 0.
            val WD = weatherData?.now?.wdsd?.toDouble()?.let { if (it < 0) 0.0 else it } ?: 0.0
            // Example: TAT 25, TD 70, WD 2. exp(17.27*25/262.7) ≈ 5.173, and 0.70*6.105*5.173*0.2
            // ≈ 4.42. That gives 26 + 4.42 - 1.3 - 2.7 ≈ 26.42, shown as 26.
            val AT = 1.04 * TAT + (TD.toDouble() / 100) * 6.105 * Math.exp(17.27 * TAT / (237.7 + TAT)) * 0.2 - WD * 0.65 - 2.7
            val apparentAirTemp = v.findViewById<TextView>(R.id.feel_like_value_label)
            val iconAirTemp = v.findViewById<View>(R.id.feel_like_status_view)
            // Shows "--" when either the computed or the measured temperature is below -50.
            if (AT < -50 || TAT < -50) {
                apparentAirTemp.text = "--"
                iconAirTemp.background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP)
            } else {
                apparentAirTemp.text = "${AT.roundToInt()}"
                iconAirTemp.background.setColorFilter(
                    colorHelper.getTempColor(
                        applicationContext,
                        AT.roundToInt()
                    ), PorterDuff.Mode.SRC_ATOP
                )
            }

            weatherData?.aqi?.content?.aqiValue?.let {
                val aqiValue = it.toInt()
                val aqiValueLabel = v.findViewById<TextView>(R.id.aqi_value_label)
                val aqiStatusLabel = v.findViewById<TextView>(R.id.aqi_status_label)
                val aqiStatusView = v.findViewById<View>(R.id.aqi_status_view)
                // Below -50 only the number becomes "--". The status text and colour are still
                // taken from the helper using the raw value.
                if (aqiValue < -50) {
                    aqiValueLabel.text = "--"
                } else {
                    aqiValueLabel.text = aqiValue.toString()
                }
                aqiStatusLabel.text = colorHelper.getAqiStatus(aqiValue)
                aqiStatusView.background.setColorFilter(
                    colorHelper.getAqiColor(applicationContext, aqiValue),
                    PorterDuff.Mode.SRC_ATOP
                )
            }

            // Same treatment as AQI: "--" below -50, with status and colour still derived from the
            // raw value.
            weatherData?.aqi?.content?.pm25?.let {
                val pm25 = it.toInt()
                val pm25ValueLabel = v.findViewById<TextView>(R.id.pm25_value_label)
                val pm25StatusLabel = v.findViewById<TextView>(R.id.pm25_status_label)
                val pm25StatusView = v.findViewById<View>(R.id.pm25_status_view)
                if (pm25 < -50) {
                    pm25ValueLabel.text = "--"
                } else {
                    pm25ValueLabel.text = pm25.toString()
                }
                pm25StatusLabel.text = colorHelper.getPm25Status(pm25)
                pm25StatusView.background.setColorFilter(
                    colorHelper.getPm25Color(applicationContext, pm25),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
            // Collects two-day temperatures in item order for the chart. Items without a
            // temperature are skipped, so the chart can have fewer points than there are columns.
            val nowTempList = ArrayList<Double>()

            val onedayLayout = v.findViewById<LinearLayout>(R.id.twodays_top_list)
            val twodayLayout = v.findViewById<LinearLayout>(R.id.twodays_bottom_list)

            weatherData?.let {
                weatherData?.twoDays?.let {

                    //draw twodays
                    it.twoDaysItems?.let { twoDaysItems ->
                        twoDaysItems.forEach { twoDaysItem ->
                            twoDaysItem.temp?.let {
                                nowTempList.add(it.toDouble())
                            }
                            //draw upper part of layout
                            val upperLayoutParams = LinearLayout.LayoutParams(getScreenWidth() / 6, LinearLayout.LayoutParams.MATCH_PARENT)
                            // Inflated without a parent; layout params are set explicitly before
                            // the view is added to the row.
                            val upperView = LayoutInflater.from(context).inflate(R.layout.two_days_item_top, null, false)
                            val rainPercentage = upperView.findViewById<TextView>(R.id.pop_label)
                            val weatherIcon = upperView.findViewById<ImageView>(R.id.wx_img)

                            // If the fragment has no context, the rain percentage and icon stay
                            // unset while the column is still added.
                            context?.let {
                                // Pairs the two string arrays by index, key i to value i. The map
                                // is rebuilt for every item.
                                val codeIconDic = HashMap<String, String>()
                                val keys = it.resources.getStringArray(R.array.forecast_icon_key)
                                val values = it.resources.getStringArray(R.array.forecast_icon_value)
                                for ((index, item) in keys.withIndex()) {
                                    codeIconDic.put(item, values[index])
                                }

                                twoDaysItem.pop?.let {
                                    rainPercentage.text = "${it.toInt()}%"
                                }

                                twoDaysItem.wx?.let { wx ->
                                    val weatherName: String = wx.replace("(晚上)", "")
                                    val weatherCode: String = codeIconDic.get(weatherName).toString()
                                    val isEvening: String = if (wx.contains("(晚上)")) "n" else ""

                                    fun getCode(code: String): Int {
                                        // Drawables are looked up by name at runtime;
                                        // Resources.getIdentifier returns 0 when no such name
                                        // exists.
                                        return it.resources.getIdentifier("t$code", "drawable", it.packageName)
                                    }
                                    val iconResID = getCode(weatherCode + isEvening)
                                    Glide.with(it).load(iconResID).into(weatherIcon)
                                }
                            }
                            upperView.layoutParams = upperLayoutParams
                            onedayLayout.addView(upperView)

                            //draw bottom part of layout
                            val linearLayoutParams = LinearLayout.LayoutParams(
                                    getScreenWidth() / 6, LinearLayout.LayoutParams.MATCH_PARENT)

                            val view = LayoutInflater.from(context).inflate(R.layout.two_days_item_bottom, null, false)
                            val temperature = view.findViewById<TextView>(R.id.temp_label)
                            val dayOfWeek = view.findViewById<TextView>(R.id.time_label)

                            context?.let {contextIns ->
                                twoDaysItem.temp?.let { temp ->
                                    val tempDouble = temp.toDouble()
                                    temperature.text = "${tempDouble.roundToInt()}°"
                                    temperature.background.setColorFilter(colorHelper.getTempColor(contextIns, tempDouble.roundToInt()), PorterDuff.Mode.SRC_ATOP)
                                }
                                twoDaysItem.chineseTime?.let {
                                    dayOfWeek.text = it

                                    // Labels starting with any of these three characters get the
                                    // half_day_time background. All others get a fully transparent
                                    // one, since alpha is 00.
                                    if (it.startsWith("今") || it.startsWith("明") || it.startsWith("後")) {
                                        dayOfWeek.setBackgroundResource(R.drawable.half_day_time)
                                    }else {
                                        dayOfWeek.setBackgroundColor(Color.parseColor("#00FFFFFF"))
                                    }
                                }
                            }
                            view.layoutParams = linearLayoutParams
                            twodayLayout.addView(view)

                        }
                        // The chart is drawn once, after every column has been added.
                        twodaysLineView = v.findViewById<LineChart>(R.id.twodays_line_view)
                        chartHelper.drawTwoDaysChart(twodaysLineView, nowTempList)
                    }
                }
            }

            //draw week part
            val weekMaxList = ArrayList<Int>()
            val weekMinList = ArrayList<Int>()
            weatherData?.week?.let {
                it.weekItems?.let {
                    val today = v.findViewById<TextView>(R.id.week_chineseTime_label)
                    val todayDate = v.findViewById<TextView>(R.id.week_date_label)

                    // Reads index 0, so a non-null week list must also be non-empty, or this
                    // throws IndexOutOfBoundsException.
                    today.text = it[0].chineseTime
                    todayDate.text = it[0].date

                    val weekAdapter = WeekAdapter(this.applicationContext, it)
                    weekListView.adapter = weekAdapter

                    // Null highs and lows are skipped independently, so the two lists can differ
                    // in length.
                    it.forEach {
                        it.maxT?.let {
                            weekMaxList.add(it.toInt())
                        }

                        it.minT?.let {
                            weekMinList.add(it.toInt())
                        }
                    }
                    weekLineView = v.findViewById<LineChart>(R.id.week_line_view)
                    chartHelper.drawWeekChart(weekLineView, weekMaxList, weekMinList)

                }
            }

            //draw half day part
            weatherData?.halfDayForecast?.let {
                // The pager gets an adapter only when half-day data exists.
                halfDayPager?.adapter = HalfDayAdapter(it)
            }

            //draw sun info part
            var sunRise = Date()
            var sunSet = Date()
            var moonRise = Date()
            var moonSet = Date()
            var now = Date()

            weatherData?.sun?.let {sun ->
                sun.sunrise?.let {sunrise ->
                    val srTimeTextView = v.findViewById<TextView>(R.id.sunrise_time)
                    // SimpleDateFormat uses the default locale and time zone. parse throws
                    // ParseException when the text does not match the pattern.
                    val standardOutput = SimpleDateFormat("HH:mm")
                    val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
                    sunRise = parser.parse(sunrise)
                    srTimeTextView.text = standardOutput.format(sunRise)
                }
            }

            weatherData?.sun?.let {sun ->
                sun.sunset?.let {sunset ->
                    val ssTimeTextView = v.findViewById<TextView>(R.id.sunset_time)
                    val standardOutput = SimpleDateFormat("HH:mm")
                    val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
                    sunSet = parser.parse(sunset)
                    ssTimeTextView.text = standardOutput.format(sunSet)
                }
            }

            weatherData?.sun?.let { sun ->
                sun.moonrise?.let {moonrise ->
                    moonrise.time?.let { time ->
                        val mrTimeTextView = v.findViewById<TextView>(R.id.moonrise_time)
                        mrTimeTextView.text = time
                        weatherData?.sun?.let {sun ->
                            sun.moonrise?.let {moonrise ->
                                moonrise.date?.let {date ->
                                    val standardOutput = SimpleDateFormat("yyyy-MM-dd HH:mm")
                                    // Date and time are joined with a space to fit the "yyyy-MM-dd
                                    // HH:mm" pattern.
                                    moonRise = standardOutput.parse("$date $time")
                                }
                            }
                        }
                    }
                }
            }
            weatherData?.sun?.let { sun ->
                sun.moonset?.let {moonset ->
                    moonset.time?.let { time ->
                        val msTimeTextView = v.findViewById<TextView>(R.id.moonset_time)
                        msTimeTextView.text = time
                        weatherData?.sun?.let {sun ->
                            sun.moonset?.let {moonset ->
                                moonset.date?.let {date ->
                                    val standardOutput = SimpleDateFormat("yyyy-MM-dd HH:mm")
                                    moonSet = standardOutput.parse("$date $time")
                                }
                            }
                        }
                    }
                }
            }
            weatherData?.let { it ->
                it.now?.let{nowData ->
                    nowData.time?.let {time ->
                        val parse = SimpleDateFormat("yyyy-MM-dd HH:mm")
                        now = parse.parse(time)
                    }
                }
            }

            // Maps the fraction of daylight elapsed onto 200–340 degrees. With sunrise 06:00,
            // sunset 18:00 and now 12:00, that is 0.5*140 + 200 = 270.
            val sinceSunrise = (now.time - sunRise.time).toFloat()
            val daylight = (sunSet.time - sunRise.time).toFloat()
            sunAngle = (sinceSunrise / daylight * 140 + 200).toLong()
            val sunIcon = v.findViewById<ImageView>(R.id.sun_img)
            // Hidden only once sunset is past. Before sunrise it stays visible, with an angle
            // below 200.
            if (sunSet < now) {
                sunIcon.visibility = View.INVISIBLE
            }

            val sinceMoonrise = (now.time - moonRise.time).toFloat()
            val moonUp = (moonSet.time - moonRise.time).toFloat()
            // Same mapping over the span from moonrise to moonset.
            moonAngle = (sinceMoonrise / moonUp * 140 + 200).toLong()
            val moonIcon = v.findViewById<ImageView>(R.id.moon_img)
            // The moon shows only between its rise and its set.
            if (moonRise > now || moonSet < now) {
                moonIcon.visibility = View.INVISIBLE
            }

            // Stops the spinner once rendering is done; without weather data this line is not
            // reached.
            swipeRefreshLayout?.isRefreshing = false

        }

        // Runs whether or not there was data to render.
        v.findViewById<ImageView>(R.id.loading_img).visibility = View.GONE
        this@WeatherFragment.mainView.findViewById<WeatherScrollView>(R.id.weather_scrollview)
            .scrolling = true

        // Ads and favorites are requested again every time the view is created.
        loadNativeAds()
        loadSearchData()
        return v
    }

    /** Builds the saved-locations list from the favorites and uploads it; search opens with it. */
    fun loadSearchData() {
        var favoriteList = ArrayList<FavoriteLocation>()
        // Runs only with a known latitude, a non-empty location name and latitude not equal to
        // 368.0. Otherwise nothing is queried. The favorites are read on the io scheduler and
        // handed, on the main thread, to the consumers together with a fresh empty list.
        latitude?.let { lat ->
            weatherData?.nowLocation?.let { nowLocation ->
                if (nowLocation != "" && lat != 368.0) {
                    val favoriteRoomDatabase = FavoriteRoomDatabase.getDatabase(applicationContext)
                    val favoriteDao = favoriteRoomDatabase.favoriteDao()
                    val favoriteRepo = FavoriteRepository(favoriteDao)
                    favoriteRepo.all.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                        FavoriteLocationConsumer(favoriteRepo, nowLocation, lat,
                            this, favoriteList), FavoriteErrorConsumer(favoriteRepo, nowLocation))
                }
            }
        }
    }

    /**
     * Needs an attached activity (the !! throws otherwise). Returns the default display's width in
     * pixels.
     */
    fun getScreenWidth(): Int {
        val displayMetrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    /**
     * Each ad that arrives is stored, and the first two go into the placeholders once the loader
     * has finished. Each ad view gets its headline, body and media views bound before setNativeAd.
     */
    fun loadNativeAds() {
        val mainActivity = activity as MainActivity
        val adUnitId = getString(R.string.native_ad_unit_id)
        // Ads of an earlier view would otherwise stay first and be placed again.
        nativeAds.clear()
        adLoader = AdLoader.Builder(mainActivity, adUnitId)
            .forUnifiedNativeAd { nativeAd ->
                nativeAds.add(nativeAd)
                val loader = adLoader
                // isLoading is false only on the final callback of the batch. Earlier callbacks
                // only collect, so placement happens once.
                if (loader != null && !loader.isLoading) {
                    // place at most two ads into the placeholders
                    val ads = if (nativeAds.size < 2) nativeAds else nativeAds.subList(0, 2)
                    for (i in 0 until ads.size) {
                        val ad = ads[i]
                        val adView = nativeAdViews[i]
                        adView.headlineView = adView.findViewById(R.id.title)
                        adView.bodyView = adView.findViewById(R.id.body)
                        adView.mediaView = adView.findViewById<MediaView>(R.id.media_view)
                        (adView.headlineView as TextView).text = ad.headline
                        (adView.bodyView as TextView).text = ad.body
                        adView.setNativeAd(ad)
                        val placeHolder = mainView.findViewById<ConstraintLayout>(adPlaceHolders[i])
                        (adView.parent as? ViewGroup)?.removeView(adView)
                        placeHolder.addView(adView)
                    }
                }
            }
            .withAdListener(EmptyAdListener())
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            // The loader keeps only the last listener: the one that handles failures.
            .withAdListener(AdFailureListener())
            .build()

        // Requests up to two ads in one call.
        adLoader?.loadAds(AdRequest.Builder().build(), 2)
    }

    /**
     * String templates turn null values, such as a missing user, into the text "null" in the
     * query. The response is ignored and errors are only logged.
     */
    fun sendLocationLog() {
        val user = FirebaseAuth.getInstance().currentUser
        val query = "id=${user?.uid}&ifGPS=$usingGps&lat=$latitude&lng=$longitude" +
                "&queryLat=$queryLatitude&queryLng=$queryLongitude"
        Retrofit.Builder()
                .baseUrl(ApiService.baseUrl("https://api.weather.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService::class.java)
                .sendLog(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { Log.e("其他錯誤", it.toString()) })
    }

    fun uploadSearchedLocations() {
        searchedLocations?.let {
            if (it.size > 0) {
                // toList copies the entries into the request body under the "searchedLocations"
                // key.
                val body = hashMapOf("searchedLocations" to it.toList())
                Retrofit.Builder()
                        .baseUrl(ApiService.baseUrl("https://api.weather.example/"))
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                        .create(ApiService::class.java)
                        .postSearchedLocations(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SearchedLocationsConsumer(this), SearchErrorConsumer)
            }
        }
    }

    fun showLocationSettingDialog() {
        // The container is used only for layout params; the dialog view is not attached to it.
        val dialogView = LayoutInflater.from(activity as MainActivity)
            .inflate(R.layout.alert_dialog, findCachedView(R.id.container) as FrameLayout?, false)
        val builder = AlertDialog.Builder(activity as MainActivity)
        builder.setView(dialogView)
        val dialog = builder.create()
        dialogView.findViewById<TextView>(R.id.title_label).text = "請檢查裝置定位功能"
        // The button's click is handled by DialogDismissListener, which receives this fragment and
        // the dialog.
        dialogView.findViewById<Button>(R.id.back_btn).setOnClickListener(DialogDismissListener(this, dialog))
        dialog.show()
    }

    /**
     * Falls back to (0, 0) for both coordinate pairs and loads weather for that point. Because
     * latitude is set first, loadWeather always proceeds.
     */
    fun resetLocation() {
        usingGps = false
        latitude = 0.0
        longitude = 0.0
        queryLatitude = 0.0
        queryLongitude = 0.0
        loadWeather(0.0, 0.0)
    }

    /**
     * Passed last to the builder, so it is the listener that receives load failures; it only logs
     * the error code.
     */
    class AdFailureListener : AdListener() {
        override fun onAdFailedToLoad(errorCode: Int) {
            Log.d("abc", "failed to load ad $errorCode")
        }
    }

    class EmptyAdListener : AdListener() {

    }

    /**
     * Bundle getters return 0.0 or false for missing keys, so arguments without coordinates yield
     * (0, 0) rather than null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            weatherData = bundle.getSerializable("correctData") as? WeatherData
            latitude = bundle.getDouble("lat")
            longitude = bundle.getDouble("lng")
            queryLatitude = latitude
            queryLongitude = longitude
            usingGps = bundle.getBoolean("gps")
            notificationClicked = bundle.getBoolean("notificationClicked")
        }
        // The queried place, which differs from the stored one after a search, survives a rotation
        if (savedInstanceState?.containsKey("queryLat") == true) {
            queryLatitude = savedInstanceState.getDouble("queryLat")
            queryLongitude = savedInstanceState.getDouble("queryLng")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only non-null values are saved; onCreate restores them only when "queryLat" exists.
        queryLatitude?.let { outState.putDouble("queryLat", it) }
        queryLongitude?.let { outState.putDouble("queryLng", it) }
    }

    /**
     * A null location is ignored.
     */
    fun onLocationUpdated(location: Location?) {
        location?.let { updateLocationDatabase(it.latitude, it.longitude) }
    }

    /**
     * The database is looked up here, while the fragment is attached; only the write runs on
     * GlobalScope, not tied to this fragment's lifecycle. Only the record with id 1 is updated.
     */
    fun updateLocationDatabase(latitude: Double, longitude: Double) {
        // Needs an attached MainActivity. The repository field is replaced on every call.
        val mainActivity = activity as MainActivity
        val locationRoomDatabase = LocationRoomDatabase.getDatabase(mainActivity)
        val locationDao = locationRoomDatabase.locationDao()
        locationRepository = LocationRepository(locationDao)
        GlobalScope.launch {
            locationRepository?.updateLocation(1, latitude, longitude)
        }
    }

    /**
     * Posted so it runs after layout, when view.width is no longer 0. By then onCreateView has set
     * sunAngle and moonAngle.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.post {
            val x = view.width
            // Centre and radius are fixed fractions of the width. With width 1000, cx=446, cy=483,
            // r=395, and a sun angle of 270 places the icon at x=446, y=88, the top of the arc.
            val cx = x * 0.446
            val cy = x * 0.483
            val r = x * 0.395
            val sunIcon = view.findViewById<ImageView>(R.id.sun_img)
            if (sunIcon.visibility == View.VISIBLE) {
                // degrees to radians
                val rr = sunAngle * 0.017453292519943295
                sunIcon.x = (cos(rr) * r + cx).toFloat()
                sunIcon.y = (sin(rr) * r + cy).toFloat()
            }
            // The moon uses a smaller radius, 0.26667 of the width.
            val cxmoon = x * 0.443
            val moonRadius = x * 0.26667
            val moonIcon = view.findViewById<ImageView>(R.id.moon_img)
            if (moonIcon.visibility == View.VISIBLE) {
                val rr = moonAngle * 0.017453292519943295
                moonIcon.x = (cos(rr) * moonRadius + cx).toFloat()
                moonIcon.y = (sin(rr) * moonRadius + cxmoon).toFloat()
            }
        }
    }

    override fun onResume() {
        super.onResume()


        // Reloads only once: the flag is cleared after a load. It stays set while either query
        // coordinate is null.
        if (notificationClicked == true) {
                if (queryLatitude != null && queryLongitude != null) {
                    loadWeather(queryLatitude!!, queryLongitude!!)
                    notificationClicked = false
                }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops any updates the settings flow started. locationClient is null until a
        // device-location search has run.
        locationClient?.removeLocationUpdates(locationCallback)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }



    /**
     * Declares no members; setOnLatLngChangeCallback only stores an instance.
     */
    interface LatLngChangeCallback

    /**
     * kind 0 opens search, 1 the current-weather detail, 2 the air detail; any other value throws.
     */
    class CardClickListener(private val kind: Int, private val fragment: WeatherFragment) : View.OnClickListener {
        override fun onClick(view: View?) {
            when(kind) {
                0 -> {
                    // The favorites query finishes asynchronously, so the intent carries
                    // searchData as it stood at the moment of the click.
                    fragment.loadSearchData()
                    val i = Intent(fragment.applicationContext, SearchActivity::class.java)
                    fragment.searchData?.let {
                        if (it.isNotEmpty()) {
                            i.putExtra("searchData", it)
                        }
                    }
                    fragment.firebaseAnalytics.logEvent("showSearchDetail", null)
                    // Request code 1 is the one onActivityResult handles.
                    fragment.startActivityForResult(i, 1)
                }
                1 -> {
                    val i = Intent(fragment.applicationContext, NowWeatherActivity::class.java)
                    // The same weatherData is forwarded as "correctData" to both detail screens.
                    i.putExtra("correctData", fragment.weatherData)
                    fragment.firebaseAnalytics.logEvent("showWeatherDetail", null)
                    fragment.startActivity(i)
                }
                2 -> {
                    val i = Intent(fragment.applicationContext, NowAirActivity::class.java)
                    i.putExtra("correctData", fragment.weatherData)
                    fragment.firebaseAnalytics.logEvent("showAirDetail", null)
                    fragment.startActivity(i)
                }
                else -> throw NullPointerException()
            }


        }
    }

    /**
     * Handles only request 1 with RESULT_OK. The "searchLocation" extra must be an ArrayList
     * holding latitude at 0 and longitude at 1; otherwise nothing changes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    data?.let {
                        val latlng = data.getSerializableExtra("searchLocation") as? ArrayList<*> ?: return@let
                        // The loading image and locked scrolling stay in place until the view is
                        // recreated, which hides and re-enables them.
                        this@WeatherFragment.mainView.findViewById<ImageView>(R.id.loading_img)
                            .visibility = View.VISIBLE
                        this@WeatherFragment.mainView.findViewById<WeatherScrollView>(R.id.weather_scrollview)
                            .scrolling = false
                        val selectedLocationName = data.getStringExtra("locationName")
                        val selectedLocationTextView = (activity as MainActivity).findViewById<TextView>(R.id.toolbar_title)
                        selectedLocationTextView.text = selectedLocationName
                        val bundle = Bundle()
                        bundle.putString("searched_location", selectedLocationName)
                        firebaseAnalytics.logEvent("showSearchDetail", bundle)
                        // (0, 0) selects the device location instead of a searched place.
                        if (((latlng[0] as Number).toDouble() == 0.toDouble()) && ((latlng[1] as Number).toDouble() == 0.toDouble())) {
                            var enablePermission = false
                            val permissionList = ArrayList<String>()
                            for(permission in locationPermissions) {

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if ((activity as MainActivity).checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                                        permissionList.add(permission)
                                    }

                                } else {
                                    if (ContextCompat.checkSelfPermission(activity as MainActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                                        permissionList.add(permission)
                                    }
                                }
                            }

                            // Only when every permission is granted does the settings check start.
                            // Otherwise permissions are requested and this call goes no further.
                            if (permissionList.size < 1) {
                                enablePermission = true
                            } else {
                                ActivityCompat.requestPermissions((activity as MainActivity), permissionList.toTypedArray(), this@WeatherFragment.requestCode)
                            }


                            var builder: LocationSettingsRequest.Builder? = null

                            if (enablePermission) {
                                locationClient = LocationServices.getFusedLocationProviderClient(activity as MainActivity)
                                // A single high-accuracy fix.
                                locationRequest = LocationRequest().apply {
                                    setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                                    setInterval(1000L)
                                    setNumUpdates(1)
                                }
                                builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
                                // The outcome of the settings check goes to
                                // LocationSettingsListener with this fragment.
                                val task = SettingsClient(activity as MainActivity).checkLocationSettings(builder.build())
                                task.addOnCompleteListener(LocationSettingsListener(this@WeatherFragment))
                            }
                        } else {

                            // A searched place changes only the query pair; the stored position
                            // stays as it was.
                            queryLatitude = latlng[0] as Double?
                            queryLongitude = latlng[1] as Double?
                            loadWeather((latlng[0] as Number).toDouble(), (latlng[1] as Number).toDouble())
                        }
                    }
                }
            }

        }
    }


    /**
     * Posts a WeatherDataUiTask to the UI thread. If the fragment's activity is not a
     * MainActivity, including when it is null after detaching, the data is dropped.
     */
    class WeatherDataConsumer(latitude: Double, val fragment: WeatherFragment, val lat: Double, val lng: Double) : Consumer<WeatherData> {
        override fun accept(data: WeatherData) {
            (fragment.activity as? MainActivity)?.runOnUiThread(WeatherDataUiTask(this, data))
        }


    }

    /**
     * Requires the stored latitude and longitude to be non-null. It requests weather for (lat,
     * lng), and on failure the error handler runs.
     */
    fun loadWeather(lat: Double, lng: Double) {
        if (latitude == null || longitude == null) {
            return
        }
        val nowLocation = "now_location"
        // The stored position is sent alongside every query under "now_location".
        val nowLocationArr = arrayOf(latitude!!, longitude!!)
        val queryData = mapOf(nowLocation to nowLocationArr)
        val retrofit = Retrofit.Builder()
                .baseUrl(ApiService.baseUrl("https://api.weather.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        retrofit.create(ApiService::class.java)
                .getWeather(lat.toString(), lng.toString(), queryData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WeatherDataConsumer(latitude!!, this, lat, lng), Consumer<Throwable> { error ->
                    // Logged, then the spinner stops and a toast tells the user.
                    WeatherErrorLogger.accept(error)
                    swipeRefreshLayout?.isRefreshing = false
                    context?.let { Toast.makeText(it, "無法取得天氣資料，請稍後再試", Toast.LENGTH_SHORT).show() }
                })
    }


    /**
     * Looks up the cache first and falls back to findViewById on the current view. A null result
     * is stored too, but a later call still looks it up again, since null cannot be told apart
     * from a miss. Returns null when the fragment has no view.
     */
    fun findCachedView(id: Int): View? {
        if (mViewCache == null) {
            mViewCache = HashMap<Int, View?>()
        }
        var cachedView: View? = mViewCache?.get(id)
        if (cachedView == null) {
            val rootView = view ?: return null
            cachedView = rootView.findViewById<View>(id)
            mViewCache?.put(id, cachedView)
        }
        return cachedView
    }

    fun clearCachedViews() {
        mViewCache?.clear()
    }

    /**
     * Shared by every loadWeather call; it only logs the throwable.
     */
    object WeatherErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Log.e("其他錯誤", t.toString())
        }
    }

    companion object {
        /**
         * The keys must match those onCreate reads: "correctData", "lat", "lng", "gps" and
         * "notificationClicked".
         */
        fun newInstance(weatherData: WeatherData?, latitude: Double, longitude: Double, usingGps: Boolean, notificationClicked: Boolean): WeatherFragment {
            val fragment = WeatherFragment()
            val bundle = Bundle()
            bundle.putSerializable("correctData", weatherData)
            bundle.putDouble("lat", latitude)
            bundle.putDouble("lng", longitude)
            bundle.putBoolean("gps", usingGps)
            bundle.putBoolean("notificationClicked", notificationClicked)
            fragment.arguments = bundle
            return fragment
        }
    }
}
