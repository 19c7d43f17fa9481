/*
 * Robolectric tests of NowWeatherActivity, together with the NowScreens helper that
 * NowAirActivityTest shares. NowScreens.open stores location row 1, starts MainActivity, waits for
 * its WeatherFragment to hold weatherData, taps the given card and returns the first started
 * intent that carries correctData. The tests build the detail activity from that intent, sometimes
 * after editing its WeatherData. openAt pins the server clock before opening, which decides which
 * hours count as today, and tearDown unpins it. Assertions read labels, status tints and chart
 * data and axes.
 */
package com.torvinix.weather

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.weather.core.model.WeatherData
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.torvinix.weather.NowScreens.pressUp
import com.torvinix.weather.NowScreens.tint
import com.torvinix.weather.database.location.Location
import com.torvinix.weather.database.location.LocationRoomDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDateTime
import kotlin.concurrent.thread

/** Opening the detail screens as a user does, for NowWeatherActivityTest and NowAirActivityTest. */
object NowScreens {
    /** Stores the place as location row 1, starts the app and taps a card of its weather screen. */
    fun open(lat: Double, lng: Double, card: Int): Intent {
        val app = RuntimeEnvironment.getApplication()
        // Room rejects queries on the main thread, so the insert runs on another thread, joined
        // before MainActivity starts and reads the location.
        thread { LocationRoomDatabase.getDatabase(app).locationDao().insert(Location(1, lat, lng)) }.join()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val weather = { main.supportFragmentManager.findFragmentById(R.id.main_container) as? WeatherFragment }
        // The fragment lookup repeats on every check, because the container may hold another
        // fragment or none until loading finishes.
        waitUntil { weather()?.weatherData != null }
        weather()!!.view!!.findViewById<Button>(card).performClick()
        // Each nextStartedActivity call takes one intent and returns null when none is left,
        // ending the sequence. Intents without correctData are skipped, and first throws if none
        // has it.
        return generateSequence { shadowOf(main).nextStartedActivity }.first { it.hasExtra("correctData") }
    }

    /**
     * The SRC_ATOP filter form used on status backgrounds, so assertions can compare by equality.
     */
    fun tint(color: Int) = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)

    fun pressUp(toolbar: Toolbar) =
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
}

@RunWith(RobolectricTestRunner::class)
class NowWeatherActivityTest {
    private val green = tint(Color.parseColor("#66BB6A")) // 21..25 degrees
    private val orange = tint(Color.parseColor("#FFA726")) // 26..30 degrees
    private val gray = tint(Color.GRAY)

    @Before
    fun setUp() = resetDatabases()

    @After
    fun tearDown() {
        TestServer.server.fixedNow = null
    }

    // 臺北市中正區 (or 新竹市香山區 with its invalid readings) at 2024-05-01 hour:00
    private fun openAt(hour: Int, lat: Double = 25.0368, lng: Double = 121.5137): Intent {
        // Set before opening, so the weather fetched during open already uses this hour.
        TestServer.server.fixedNow = LocalDateTime.of(2024, 5, 1, hour, 0)
        return NowScreens.open(lat, lng, R.id.now_weather_btn)
    }

    private fun start(intent: Intent) = Robolectric.buildActivity(NowWeatherActivity::class.java, intent).setup().get()

    private fun NowWeatherActivity.texts(vararg ids: Int) = ids.map { findViewById<TextView>(it).text.toString() }

    private fun NowWeatherActivity.tints(vararg ids: Int) = ids.map { findViewById<View>(it).background.colorFilter }

    @Test
    fun showsTheCurrentReadingsWithTheirColours() {
        // At 05:00 today holds the last six hours (26.1 .. 23.0, rain 0.5); the period all 24.
        val a = start(openAt(5))
        assertEquals(listOf("臺北市中正區", "2024-05-01 05:00", "23.0", "24", "74", "2.3", "東北風", "6", "高量級", "0.5"),
            a.texts(R.id.toolbar_title, R.id.now_time_label, R.id.temp_value, R.id.at_value, R.id.humd_label,
                R.id.wdsd_label, R.id.wdir_label, R.id.uvi_label, R.id.uvi_value_label, R.id.h24r_label))
        // Today's extremes cover only the hours since midnight, the period's all 24 hours.
        assertEquals(listOf("26.1", "23.0", "29.2", "22.8", "0.5", "0.5", "4.5", "2.0"),
            a.texts(R.id.today_max_t_label, R.id.today_min_t_label, R.id.total_max_t_label, R.id.total_min_t_label,
                R.id.h24r_today_first_label, R.id.h24r_today_second_label, R.id.h24r_total_first_label, R.id.h24r_total_second_label))
        // Orange for the maxima 26.1 and 29.2, green for the other values, which lie in 21..25.
        assertEquals(listOf(green, green, orange, green, orange, green),
            a.tints(R.id.temp_status_view, R.id.at_status_view, R.id.today_maxT_view, R.id.today_minT_view,
                R.id.total_maxT_view, R.id.total_minT_view))
    }

    @Test
    fun drawsTheTemperatureAndRainChartsWithTheirAxes() {
        val a = start(openAt(5))
        // 22.8 .. 29.2 -> 22 .. 30, raised to 31 for three whole steps; rain 0 .. 2.0 in quarters
        assertEquals(listOf("22", "25", "28", "31", "0.5", "1.0", "1.5", "2.0"),
            a.texts(R.id.temp_y_label_4, R.id.temp_y_label_3, R.id.temp_y_label_2, R.id.temp_y_label_1,
                R.id.h24r_y_label_4, R.id.h24r_y_label_3, R.id.h24r_y_label_2, R.id.h24r_y_label_1))
        val temps = a.findViewById<LineChart>(R.id.temp_line_view)
        val rain = a.findViewById<BarChart>(R.id.h24r_bar_view)
        // One point per hour for the 24-hour period.
        assertEquals(listOf(24, 24), listOf(temps.ys().size, rain.ys().size))
        // ys()[0] is the oldest hour, the 6:00 start label below; rain bar 16 holds the 2.0
        // maximum.
        assertEquals(listOf(22.9f, 22f, 31f, 2f, 0f, 2f), listOf(temps.ys()[0], temps.axisLeft.axisMinimum,
            temps.axisLeft.axisMaximum, rain.ys()[16], rain.axisLeft.axisMinimum, rain.axisLeft.axisMaximum))
        assertEquals(listOf("6:00", "04/30", "5:00", "05/01", "6:00", "04/30", "5:00", "05/01"),
            a.texts(R.id.temp_start_hour_label, R.id.temp_start_date_label, R.id.temp_end_hour_label, R.id.temp_end_date_label,
                R.id.h24r_start_hour_label, R.id.h24r_start_date_label, R.id.h24r_end_hour_label, R.id.h24r_end_date_label))
    }

    @Test
    fun invalidReadingsShowDashes() {
        // 香山區 lost its last three hours (-99), which at 02:00 are all of today.
        val a = start(openAt(2, 24.8092, 120.951))
        // Today's max and min are dashes because no valid hour remains today, while the period's
        // 27.0 and 20.9 come from earlier valid hours.
        assertEquals(listOf("新竹市香山區", "--", "--", "--", "--", "--", "--", "--", "--", "--", "--", "27.0", "20.9"),
            a.texts(R.id.toolbar_title, R.id.temp_value, R.id.at_value, R.id.humd_label, R.id.wdsd_label, R.id.wdir_label,
                R.id.uvi_label, R.id.uvi_value_label, R.id.h24r_label, R.id.today_max_t_label, R.id.today_min_t_label,
                R.id.total_max_t_label, R.id.total_min_t_label))
        // Grey for the four values without a reading; the period's 27.0 is orange and 20.9 green.
        assertEquals(listOf(gray, gray, gray, gray, orange, green),
            a.tints(R.id.temp_status_view, R.id.at_status_view, R.id.today_maxT_view, R.id.today_minT_view,
                R.id.total_maxT_view, R.id.total_minT_view))
        // 20.9 .. 27.0 widens to 20 .. 27, a span of 7, raised to 29 to make three whole steps of
        // 3; with the current hour at 2:00 the period starts at 3:00.
        assertEquals(listOf("20", "29", "3:00", "04/30", "2:00", "05/01"),
            a.texts(R.id.temp_y_label_4, R.id.temp_y_label_1, R.id.temp_start_hour_label, R.id.temp_start_date_label,
                R.id.temp_end_hour_label, R.id.temp_end_date_label))
    }

    @Test
    fun uvBandsZeroRainAndFallbacksOfTheApparentTemperature() {
        val intent = openAt(5)
        val data = intent.getSerializableExtra("correctData") as WeatherData
        // Missing humidity counts as 70 %, missing wind as calm: 23 degrees feel like 25.14.
        data.now.humd = -99.0
        data.now.wdsd = -99.0
        data.nowBackups.rain.todayTotalH24r = 0.0
        // The edges of each band: 3 and 5 are both 中量級, 8 and 10 both 過量級, and 11 is out of range,
        // showing dashes for both the index and the level.
        val bands = listOf(0 to "無", 2 to "低量級", 3 to "中量級", 5 to "中量級", 7 to "高量級", 8 to "過量級", 10 to "過量級", 11 to "--")
        for ((uvi, level) in bands) {
            data.now.uviValue = uvi.toDouble()
            // A new activity for each band from the same intent, whose WeatherData is changed in
            // place on each pass.
            val a = start(intent)
            // The apparent temperature stays 25 in every band. Humidity shows dashes though 70 %
            // is used in the calculation, and zero rain prints as 0.
            assertEquals(listOf(if (uvi > 10) "--" else "$uvi", level, "25", "--", "0", "0"),
                a.texts(R.id.uvi_label, R.id.uvi_value_label, R.id.at_value, R.id.humd_label, R.id.h24r_label, R.id.h24r_today_first_label))
        }
    }

    @Test
    fun emptyHourlyTemperaturesLeaveTheAxisAtZero() {
        val intent = openAt(5)
        (intent.getSerializableExtra("correctData") as WeatherData).nowBackups.temp.temps = ArrayList()
        val a = start(intent)
        // With no hourly temperatures all four axis labels read 0 and the line has no points.
        assertEquals(List(4) { "0" }, a.texts(R.id.temp_y_label_4, R.id.temp_y_label_3, R.id.temp_y_label_2, R.id.temp_y_label_1))
        assertEquals(0, a.findViewById<LineChart>(R.id.temp_line_view).ys().size)
    }

    @Test
    fun upGoesBack() {
        val a = start(openAt(5))
        pressUp(a.findViewById(R.id.toolbar))
        assertTrue(a.isFinishing)
    }
}
