/*
 * Robolectric tests of MainActivity's start-up and navigation against the test server: the
 * coordinates of the first weather request, when onboarding starts, a weather result arriving
 * while the app is stopped, tab and back navigation, a start from a notification, and both answers
 * to the location-permission request. The toolbar title is the main sign that a screen or place
 * has loaded, and the server's request log shows which coordinates were asked for.
 */
package com.torvinix.weather

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.torvinix.weather.database.location.LocationRoomDatabase
import com.torvinix.weather.database.setting.SettingRoomDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import weather.app.core.data.location.LocationRepository
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = TestServer.server
    private lateinit var activity: MainActivity

    private val title get() = activity.findViewById<TextView>(R.id.toolbar_title).text.toString()

    @Before
    fun setUp() {
        resetDatabases()
        // The request log is shared across tests, so it is cleared to keep counts and any() checks
        // to this test alone.
        server.requests.clear()
    }

    /** A returning user: 臺北市中正區's coordinates stored as Location row 1, onboarding done. */
    private fun storeZhongzheng() = thread {
        // Row id 1 is the one whose coordinates appear in the first weather request in the tests
        // below.
        LocationRepository(LocationRoomDatabase.getDatabase(app).locationDao()).updateLocation(1, 25.0368, 121.5137)
        SettingRoomDatabase.getDatabase(app).settingDao().markOnboarded()
    }.join()

    private fun start(place: String): MainActivity {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The title turns into the place name only once that place's weather is shown.
        waitUntil { title == place }
        return activity
    }

    private fun tap(id: Int) {
        activity.findViewById<Button>(id).performClick()
        // Runs the queued main-looper work so the tab's screen is in place before the title is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun firstRunShowsTheDefaultDistrictForZeroZeroAndStartsOnboarding() {
        // With no stored location the app asks for (0, 0), which the server answers with its
        // default district, 臺北市中正區, whose latest temperature is 23.0.
        start("臺北市中正區")
        assertEquals("23.0", activity.findViewById<TextView>(R.id.temp_value_label).text.toString())
        // With no stored row, the request carries 0.0 for both coordinates.
        assertTrue(server.requests.any { it.startsWith("POST /weather?lat=0.0&lng=0.0") })
        assertEquals(OnboardingActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        // The search screen's saved list starts with the same place, the user's (0, 0)
        val weather = activity.supportFragmentManager.findFragmentById(R.id.main_container) as WeatherFragment
        waitUntil { weather.searchData != null }
        // searchData fills only after the favorites and searched-locations round trip, so it is
        // awaited separately.
        assertEquals("臺北市中正區", weather.searchData!![0].locationName)
    }

    @Test
    fun weatherArrivingWhileTheAppIsStoppedIsShownOnReturn() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        waitUntil { title == "臺北市中正區" }
        // A load of 臺南市安平區 is under way when the onboarding on top (or the home key) stops the app
        (activity.supportFragmentManager.findFragmentById(R.id.main_container) as WeatherFragment).loadWeather(368.0, 708.0)
        controller.pause().stop()
        // A fixed two-second wait lets the load finish while the app is stopped; the old place
        // must still be shown.
        val end = System.currentTimeMillis() + 2000
        waitUntil { System.currentTimeMillis() > end }
        assertEquals("臺北市中正區", title)
        // The result held back while stopped is shown once the activity starts and resumes again.
        controller.start().resume()
        waitUntil { title == "臺南市安平區" }
    }

    @Test
    fun storedLocationIsLoadedAndOnboardedUserSkipsOnboarding() {
        storeZhongzheng()
        start("臺北市中正區")
        assertEquals("23.0", activity.findViewById<TextView>(R.id.temp_value_label).text.toString())
        assertTrue(server.requests.any { it.startsWith("POST /weather?lat=25.0368&lng=121.5137") })
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun tabsOpenTheirScreensAndUpBackAndWeatherTabReturn() {
        start("臺北市中正區")
        tap(R.id.tab_articles)
        assertEquals("天氣專欄", title)
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        waitUntil { title == "臺北市中正區" }

        tap(R.id.tab_notifications)
        assertEquals("通知", title)
        activity.onBackPressed()
        waitUntil { title == "臺北市中正區" }

        tap(R.id.tab_settings)
        assertEquals("設定", title)
        tap(R.id.tab_weather)
        assertEquals("臺北市中正區", title)
        assertEquals("23.0", activity.findViewById<TextView>(R.id.temp_value_label).text.toString())
    }

    @Test
    fun notificationStartLoadsTheWeatherOnResume() {
        storeZhongzheng()
        // google.message_id is the extra a notification tap puts into the intent, so the activity
        // starts as if opened from a notification.
        val intent = Intent(app, MainActivity::class.java).putExtra("google.message_id", "0:1")
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).create().start()
        activity = controller.get()
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.main_container) is WeatherFragment }
        // Gives any request a second to go out; none may be made before the activity resumes.
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(server.requests.any { it.startsWith("POST /weather") })
        // Completing the lifecycle must bring exactly one request for the stored coordinates.
        controller.postCreate(null).resume().visible()
        waitUntil { title == "臺北市中正區" }
        assertEquals(1, server.requests.count { it.startsWith("POST /weather?lat=25.0368&lng=121.5137") })
    }

    @Test
    fun locationPermissionGrantedChecksDeviceSettingsAndDeniedFallsBackToZeroZero() {
        storeZhongzheng()
        start("臺北市中正區")
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app).grantPermissions(*permissions)
        val granted = PackageManager.PERMISSION_GRANTED
        // Request code 0 with both location permissions granted.
        activity.onRequestPermissionsResult(0, permissions, intArrayOf(granted, granted))
        // No Google Play services here: the location-settings check fails and the dialog shows.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("請檢查裝置定位功能", dialog.findViewById<TextView>(R.id.title_label).text.toString())
        // Granting sets the title to 載入中, and it stays so while the dialog is up.
        assertEquals("載入中", title)
        dialog.dismiss()

        val denied = PackageManager.PERMISSION_DENIED
        // Denial falls back to a request for (0, 0), whose answer is again 臺北市中正區.
        activity.onRequestPermissionsResult(0, permissions, intArrayOf(denied, denied))
        waitUntil { server.requests.any { it.startsWith("POST /weather?lat=0.0&lng=0.0") } }
        waitUntil { title == "臺北市中正區" }
    }
}
