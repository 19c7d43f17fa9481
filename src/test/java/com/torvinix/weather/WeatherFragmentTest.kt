/*
 * Robolectric tests start MainActivity for a returning user at fixed coordinates, with the stub
 * server's clock pinned, and check what WeatherFragment shows and requests. start seeds the
 * databases and waits for a fragment with weatherData. Each reload replaces the fragment, so
 * shown(old) waits for a different instance. Searches are simulated by taking the intent that
 * started SearchActivity and feeding back a result with searchLocation and locationName extras.
 * Requests, logs and uploaded search lists are checked through the stub server's records, and
 * fixedNow is cleared after each test.
 */
package com.torvinix.weather

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.github.mikephil.charting.charts.LineChart
import com.google.android.gms.location.LocationResult
import com.torvinix.weather.database.favorite.FavoriteRoomDatabase
import com.torvinix.weather.database.location.LocationRoomDatabase
import com.torvinix.weather.database.setting.SettingRoomDatabase
import com.torvinix.weather.model.LocationInfo
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDateTime
import kotlin.concurrent.thread
import kotlin.math.cos
import kotlin.math.sin
import com.torvinix.weather.database.location.Location as StoredLocation

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class WeatherFragmentTest {
    /**
     * Touching the lazy server starts it and sets the API base URL before any activity is built.
     */
    private val server = TestServer.server
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    // Temperatures 21-25 and 26-30
    private val green = Color.parseColor("#66BB6A")
    private val orange = Color.parseColor("#FFA726")

    @After
    fun tearDown() { server.fixedNow = null }

    /** A returning user opens the app at 12:00 */
    private fun start(lat: Double, lng: Double, favorite: String? = null): WeatherFragment {
        // The database singletons would outlive the previous test's application, so they are
        // cleared before seeding.
        resetDatabases()
        // Pins the server's clock so that the forecast slots and the sun position match the
        // numbers the assertions assume.
        server.fixedNow = LocalDateTime.of(2020, 5, 1, 12, 0)
        thread {
            SettingRoomDatabase.getDatabase(app).settingDao().markOnboarded()
            LocationRoomDatabase.getDatabase(app).locationDao().insert(StoredLocation(1, lat, lng))
            favorite?.let { FavoriteRoomDatabase.getDatabase(app).favoriteDao().insert(it) }
        }.join()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        return shown(null)
    }

    /** Waits for the WeatherFragment with data that replaces old */
    private fun shown(old: WeatherFragment?): WeatherFragment {
        // it !== old catches the replacement fragment, and view != null keeps requireView from
        // throwing.
        waitUntil { current().let { it !== old && it?.weatherData != null && it.view != null } }
        return current()!!
    }

    private fun current() = activity.supportFragmentManager.findFragmentById(R.id.main_container) as? WeatherFragment
    private fun title() = activity.findViewById<TextView>(R.id.toolbar_title).text.toString()
    /**
     * Joins the texts of several labels with single spaces, so one assertion covers them all.
     */
    private fun texts(v: View, vararg ids: Int) = ids.joinToString(" ") { v.findViewById<TextView>(it).text }
    /**
     * Status views are tinted through their background's color filter; the result is compared with
     * freshly made filters by equality.
     */
    private fun tints(v: View, vararg ids: Int) = ids.map { v.findViewById<View>(it).background.colorFilter }
    private fun filters(vararg colors: Int) = colors.map { PorterDuffColorFilter(it, PorterDuff.Mode.SRC_ATOP) }
    /**
     * searchData extras are lists of LocationInfo; only the names are compared.
     */
    private fun names(list: Any?) = (list as List<*>).map { (it as LocationInfo).locationName }
    private fun lastWeatherQuery() = server.requests.last { it.startsWith("POST /weather") }

    private fun openSearch(): Intent {
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        // Unlike SearchActivityTest, the search screen is never built here; only its starting
        // intent is returned.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SearchActivity::class.java.name, started.intent.component?.className)
        return started.intent
    }

    /**
     * Feeds MainActivity an OK result carrying the same extras that SearchActivity sets when a
     * place is picked.
     */
    private fun pick(search: Intent, latlng: ArrayList<Double>, name: String) = shadowOf(activity).receiveResult(search,
        Activity.RESULT_OK, Intent().putExtra("searchLocation", latlng).putExtra("locationName", name))

    @Test
    fun showsTheWeatherItIsGiven() {
        val v = start(25.0368, 121.5137).requireView()
        // 23.0; apparent 1.04*23 + 0.74*6.105*exp(17.27*23/260.7)*0.2 - 2.3*0.65 - 2.7 = 23.87.
        // Nearest site 萬華: AQI 34 and PM2.5 12, both 良好 (level 1).
        assertEquals("臺北市中正區", title())
        assertEquals("23.0 24 34 良好 12 良好", texts(v, R.id.temp_value_label, R.id.feel_like_value_label,
            R.id.aqi_value_label, R.id.aqi_status_label, R.id.pm25_value_label, R.id.pm25_status_label))
        // The first colour of the app's colors array marks level 1 for both AQI and PM2.5.
        val level1 = app.resources.getIntArray(R.array.colors)[0]
        // 23.0 and 24 both fall in 21-25, so both temperature tints are green.
        assertEquals(filters(green, green, level1, level1), tints(v, R.id.temp_status_view, R.id.feel_like_status_view,
            R.id.aqi_status_view, R.id.pm25_status_view))

        // 3-hour slots from 12:00: 明天 at k=4, 後天 at k=12; 18:00-05:59 is night
        val top = v.findViewById<LinearLayout>(R.id.twodays_top_list)
        // Sixteen three-hour cells cover 48 hours from 12:00.
        val cells = (0 until 16).map { v.findViewById<LinearLayout>(R.id.twodays_bottom_list).getChildAt(it) }
        // Slot 10 is 12:00 plus 30 hours, that is 18:00 the next day.
        assertEquals("60%", texts(top.getChildAt(10), R.id.pop_label))
        // The icons are set later, so all 16 are awaited before comparing.
        waitUntil { (0 until 16).all { top.getChildAt(it).findViewById<ImageView>(R.id.wx_img).drawable != null } }
        // 多雲 at 12:00 is t02, 陰短暫雨(晚上) at 18:00 t06n (distinct placeholder colours)
        for ((k, icon) in listOf(0 to R.drawable.t02, 2 to R.drawable.t06n)) {
            // Comparing the centre pixel tells the two icons apart even though the shown bitmap is
            // a different object from the decoded one.
            val shown = (top.getChildAt(k).findViewById<ImageView>(R.id.wx_img).drawable as BitmapDrawable).bitmap
            val expected = BitmapFactory.decodeResource(app.resources, icon)
            assertEquals(expected.getPixel(expected.width / 2, expected.height / 2), shown.getPixel(shown.width / 2, shown.height / 2))
        }
        // Cell 4 is midnight, whose 29° falls in 26-30 and is tinted orange below.
        assertEquals("23° 29°", texts(cells[0], R.id.temp_label) + " " + texts(cells[4], R.id.temp_label))
        assertEquals(filters(green, orange), tints(cells[0], R.id.temp_label) + tints(cells[4], R.id.temp_label))
        // getDrawable returns a new drawable each time, so labelled cells are matched by their
        // shared constant state.
        val highlight = ContextCompat.getDrawable(app, R.drawable.half_day_time)!!.constantState
        for ((k, label) in mapOf(0 to "今天", 1 to "15時", 4 to "明天", 12 to "後天")) {
            val time = cells[k].findViewById<TextView>(R.id.time_label)
            assertEquals(label, time.text.toString())
            // Hour-only labels such as 15時 get a fully transparent background (alpha 0).
            if (k == 1) assertEquals(0x00FFFFFF, (time.background as ColorDrawable).color)
            else assertSame(highlight, time.background.constantState)
        }
        // The chart's y values follow the 16 cells one to one: 23 at 12:00, up to 29 at midnight,
        // and back.
        assertEquals(listOf(23f, 24f, 26f, 28f, 29f, 28f, 26f, 24f, 23f, 24f, 26f, 28f, 29f, 28f, 26f, 24f),
            v.findViewById<LineChart>(R.id.twodays_line_view).ys())

        // 05/01 is a Friday
        assertEquals("今天 05/01", texts(v, R.id.week_chineseTime_label, R.id.week_date_label))
        val week = v.findViewById<RecyclerView>(R.id.week_list)
        // Seven day rows; child 2 is two days after today.
        assertEquals(7, week.adapter!!.itemCount)
        assertEquals("星期日 05/03 陰短暫雨", texts(week.getChildAt(2), R.id.week_item_time_label,
            R.id.week_item_date_label, R.id.week_item_wx_label))
        // Data set 0 holds the week's highs and set 1 the lows.
        assertEquals(listOf(listOf(29f, 30f, 31f, 29f, 30f, 31f, 29f), listOf(23f, 22f, 23f, 22f, 23f, 22f, 23f)),
            v.findViewById<LineChart>(R.id.week_line_view).let { listOf(it.ys(0), it.ys(1)) })

        // 今天白天 holds 12:00 and 15:00 (多雲, 23 and 24, 10%); then 今晚明晨 and 明天白天
        val pager = v.findViewById<ViewPager>(R.id.half_day)
        // Three half-day pages, the first starting with today's daytime.
        assertEquals(3, pager.adapter!!.count)
        assertEquals("今天白天 多雲 23 - 24° 10%", texts(pager.getChildAt(0), R.id.half_day_time_label,
            R.id.half_day_wx_label, R.id.half_day_temp_label, R.id.half_day_pop_label))

        // 12:00 is 399 of the 791 minutes from sunrise to sunset: 200 + 140 * 399 / 791 = 270 degrees.
        // The moon rises at 14:05: hidden.
        assertEquals("05:21 18:32 14:05 02:10", texts(v, R.id.sunrise_time, R.id.sunset_time, R.id.moonrise_time, R.id.moonset_time))
        val sun = v.findViewById<ImageView>(R.id.sun_img)
        val w = v.width.toDouble()
        // The sun sits on a circle of radius 0.395w around (0.446w, 0.483w); at 270 degrees cos is
        // 0 and sin is -1, so x = 0.446w and y = 0.483w - 0.395w = 0.088w, within half a pixel.
        assertEquals(w * 0.446 + w * 0.395 * cos(Math.toRadians(270.0)), sun.x.toDouble(), 0.5)
        assertEquals(w * 0.483 + w * 0.395 * sin(Math.toRadians(270.0)), sun.y.toDouble(), 0.5)
        assertEquals(View.VISIBLE, sun.visibility)
        assertEquals(View.INVISIBLE, v.findViewById<View>(R.id.moon_img).visibility)
    }

    @Test
    fun showsDashesAndGrayForMissingReadings() {
        // 新竹市香山區 and its site 新竹 have only -99 readings
        val v = start(24.8092, 120.951).requireView()
        assertEquals("新竹市香山區", title())
        // Every value and status label shows --.
        assertEquals("-- -- -- -- -- --", texts(v, R.id.temp_value_label, R.id.feel_like_value_label,
            R.id.aqi_value_label, R.id.aqi_status_label, R.id.pm25_value_label, R.id.pm25_status_label))
        // Every tint is gray rather than a level colour.
        assertEquals(filters(Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY), tints(v, R.id.temp_status_view,
            R.id.feel_like_status_view, R.id.aqi_status_view, R.id.pm25_status_view))
    }

    @Test
    fun pullToRefreshReloadsTheLastQuery() {
        val f = start(25.0368, 121.5137)
        // Picks 安平區 first, so the refresh must repeat that query rather than the one for the
        // stored location.
        pick(openSearch(), arrayListOf(368.0, 708.0), "臺南市安平區")
        val layout = shown(f).requireView()
        // Requests made up to now are skipped when the result is checked.
        val count = server.requests.size
        val t = SystemClock.uptimeMillis()
        // Eleven events 20 ms apart: a down at y=20, moves of 60 px each, and an up at y=620, a
        // 600 px pull.
        for (i in 0..10) {
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 10 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 200f, 20f + i * 60, 0))
        }
        // The pull starts the spinner; its listener runs at the end of an animation that needs
        // drawn frames, which Robolectric never makes: it is called here.
        val swipe = layout as SwipeRefreshLayout
        assertTrue(swipe.isRefreshing)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        shown(current())
        // Exactly one weather request follows, for the picked coordinates.
        assertEquals(listOf("POST /weather?lat=368.0&lng=708.0"), server.requests.drop(count).filter { "/weather" in it })
    }

    @Test
    fun refreshAfterRotationReloadsTheSearchedPlace() {
        val f = start(25.0368, 121.5137)
        pick(openSearch(), arrayListOf(368.0, 708.0), "臺南市安平區")
        shown(f)
        activity = controller.recreate().get()
        // The restored fragment is the only one to wait for, hence shown(null).
        val restored = shown(null)
        pullDown(restored.requireView() as SwipeRefreshLayout)
        shown(restored)
        // The refresh still uses the picked place, so the last query survives recreation.
        assertEquals("POST /weather?lat=368.0&lng=708.0", lastWeatherQuery())
        assertEquals("臺南市安平區", title())
    }

    @Test
    fun failedRefreshStopsTheSpinnerAndSaysSo() {
        val swipe = start(25.0368, 121.5137).requireView() as SwipeRefreshLayout
        withServerFailing {
            pullDown(swipe)
            // The failure toast is awaited inside the block, before the base URL is restored.
            waitUntil { ShadowToast.getTextOfLatestToast() == "無法取得天氣資料，請稍後再試" }
        }
        // The spinner is off after the failed load.
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun searchOpensWithTheUploadedListAndLoadsThePickedDistrict() {
        val f = start(25.0368, 121.5137, favorite = "臺南市安平區")
        // searchData is set once the server has answered the uploaded list.
        waitUntil { f.searchData != null }
        // The uploaded list is the current place followed by the seeded favorite.
        assertEquals(listOf("臺北市中正區", "臺南市安平區"), server.searchedLocations.last())
        val search = openSearch()
        assertEquals(listOf("臺北市中正區", "臺南市安平區"), names(search.getSerializableExtra("searchData")))

        pick(search, arrayListOf(368.0, 708.0), "臺南市安平區")
        // The loading image shows right after the pick, before the new fragment arrives.
        assertEquals(View.VISIBLE, f.requireView().findViewById<View>(R.id.loading_img).visibility)
        val v = shown(f).requireView()
        assertEquals("POST /weather?lat=368.0&lng=708.0", lastWeatherQuery())
        // The title and the temperature both come from the picked district.
        assertEquals("臺南市安平區 26.3", title() + " " + texts(v, R.id.temp_value_label))
    }

    @Test
    fun deviceLocationAsksForPermissionsThenFallsBackWhenSettingsFail() {
        val f = start(25.0368, 121.5137)
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // 0.0, 0.0 with 載入中 is what SearchActivity's row 0 returns; here it makes MainActivity ask
        // for both location permissions with request code 0.
        pick(openSearch(), arrayListOf(0.0, 0.0), "載入中")
        val asked = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(permissions, asked.requestedPermissions)
        assertEquals(0, asked.requestCode)

        shadowOf(app).grantPermissions(*permissions)
        // The grant and the permission callback are both supplied by hand.
        activity.onRequestPermissionsResult(0, permissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        // With the permissions granted, the device-location check ends in this dialog.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("請檢查裝置定位功能", texts(dialog.findViewById(android.R.id.content), R.id.title_label))
        // Back closes the dialog, and the weather is then loaded for 0.0, 0.0.
        dialog.findViewById<Button>(R.id.back_btn).performClick()
        assertFalse(dialog.isShowing)
        shown(f)
        assertEquals("POST /weather?lat=0.0&lng=0.0", lastWeatherQuery())
        // The server log records this request with ifGPS=false.
        waitUntil { "id=null&ifGPS=false&lat=0.0&lng=0.0&queryLat=0.0&queryLng=0.0" in server.logs }
    }

    @Test
    fun detailButtonsOpenTheDetailScreensWithTheSameData() {
        val f = start(25.0368, 121.5137)
        for ((id, screen) in listOf(R.id.now_weather_btn to NowWeatherActivity::class.java, R.id.now_air_btn to NowAirActivity::class.java)) {
            f.requireView().findViewById<Button>(id).performClick()
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(screen.name, started.component?.className)
            // assertSame requires the very object that the fragment holds, not an equal copy.
            assertSame(f.weatherData, started.getSerializableExtra("correctData"))
        }
    }

    @Test
    fun gpsLocationIsStoredLoadedLoggedAndUploaded() {
        val f = start(25.0368, 121.5137)
        val broadcasts = ArrayList<Intent>()
        // Registered before the fix arrives, so the broadcast that follows the upload is not
        // missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { broadcasts.add(intent) }
        }, IntentFilter("onSearchDataComplete"))
        val here = Location("fused").apply { latitude = 22.992; longitude = 120.197 }
        // Calls the fragment's location callback directly with one fix in 中西區.
        f.locationCallback.onLocationResult(LocationResult.create(listOf(here)))
        shown(f)
        assertEquals("臺南市中西區", title())
        assertEquals("POST /weather?lat=22.992&lng=120.197", lastWeatherQuery())
        var row: StoredLocation? = null
        // The fix overwrites the stored row with id 1.
        thread { row = LocationRoomDatabase.getDatabase(app).locationDao().getLocation(1) }.join()
        assertEquals(22.992 to 120.197, row!!.lat to row!!.lng)
        // The log records ifGPS=true, with the fix as both the position and the query.
        waitUntil { "id=null&ifGPS=true&lat=22.992&lng=120.197&queryLat=22.992&queryLng=120.197" in server.logs }
        // The place and the favorites (none) are uploaded; the server's answer is broadcast
        waitUntil { broadcasts.any { names(it.getSerializableExtra("completeSearchData")) == listOf("臺南市中西區") } }
    }
}
