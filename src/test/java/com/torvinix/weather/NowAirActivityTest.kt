/*
 * Robolectric tests of NowAirActivity, the air quality screen reached through the weather screen's
 * now_air_btn card. setUp gives each test fresh databases and a pinned server clock.
 * NowScreens.open then stores the place, taps the card and returns the launching intent, from
 * which the activity is built; some tests first edit the WeatherData carried in its correctData
 * extra. Assertions compare label texts, the tints on status views, the centre pixel of icons
 * loaded by Glide, and the values of the seven hourly bar charts. tearDown clears the pinned time
 * so other test classes see the server's own clock.
 */
package com.torvinix.weather

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.weather.core.model.WeatherData
import com.github.mikephil.charting.charts.BarChart
import com.torvinix.weather.NowScreens.pressUp
import com.torvinix.weather.NowScreens.tint
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class NowAirActivityTest {
    // Level colours of R.array.colors
    private val green = Color.parseColor("#FF00E400")
    /**
     * The level 2 colour; green above is level 1.
     */
    private val yellow = Color.parseColor("#FFFFFF00")
    /**
     * The AQI chart followed by the six pollutant charts; tests index bars in this order, so
     * bars[0] is AQI and bars[1] is PM2.5.
     */
    private val charts = listOf(R.id.aqi_bar_view, R.id.pm25_bar_view, R.id.pm10_bar_view, R.id.o3_bar_view,
        R.id.so2_bar_view, R.id.no2_bar_view, R.id.co_bar_view)

    @Before
    fun setUp() {
        resetDatabases()
        // Pins the server's current time, which fixes the time label and which hour is the last
        // bar.
        TestServer.server.fixedNow = LocalDateTime.of(2024, 5, 1, 5, 0)
    }

    @After
    fun tearDown() {
        TestServer.server.fixedNow = null
    }

    // From 臺北市中正區 the nearest site is 萬華 (now AQI 34, 2nd of 5, as an hour ago).
    private fun openAir(lat: Double = 25.0368, lng: Double = 121.5137) = NowScreens.open(lat, lng, R.id.now_air_btn)

    /**
     * Kotlin evaluates the default argument on every call, so each start() runs the whole open
     * flow again.
     */
    private fun start(intent: Intent = openAir()) = Robolectric.buildActivity(NowAirActivity::class.java, intent).setup().get()

    private fun View.texts(vararg ids: Int) = ids.map { findViewById<TextView>(it).text.toString() }

    /**
     * Returns the filter objects themselves; tests compare them by equality against tint(...).
     */
    private fun View.tints(vararg ids: Int) = ids.map { findViewById<View>(it).background.colorFilter }

    private fun NowAirActivity.root() = window.decorView

    // Centre pixel of the icon Glide put in (each placeholder icon is one solid colour)
    private fun NowAirActivity.icon(id: Int): Int {
        val view = findViewById<ImageView>(id)
        // The image view may hold nothing or a placeholder until Glide finishes, so the wait
        // precedes the bitmap cast.
        waitUntil { view.drawable is BitmapDrawable }
        return (view.drawable as BitmapDrawable).bitmap.let { it.getPixel(it.width / 2, it.height / 2) }
    }

    private fun NowAirActivity.tap(id: Int): ViewGroup {
        findViewById<Button>(id).performClick()
        // Idling the main looper runs the work queued by the click, so the detail is in place
        // before the container is read.
        shadowOf(Looper.getMainLooper()).idle()
        return findViewById(R.id.item_detail_container)
    }

    @Test
    fun showsTheSitesAirQualityForecastAndRank() {
        val a = start()
        assertEquals(listOf("臺北市中正區", "2024-05-01 05:00", "34", "良好", "無", "12", "24", "21", "1.4", "11.1", "0.35"),
            a.root().texts(R.id.toolbar_title, R.id.aqi_time_label, R.id.aqi_label, R.id.aqi_status_label, R.id.pollutant_text,
                R.id.pm25_value_label, R.id.pm10_value_label, R.id.o3_value_label, R.id.so2_value_label, R.id.no2_value_label, R.id.co_value_label))
        // All six pollutants of 萬華 are at level 1.
        assertEquals(List(6) { tint(green) }, a.root().tints(R.id.pm25_status_view, R.id.pm10_status_view, R.id.o3_status_view,
            R.id.so2_status_view, R.id.no2_status_view, R.id.co_status_view))
        // forecast 55, 62, 47
        assertEquals(listOf("05/02", "05/03", "05/04", "普通", "普通", "良好", "全國排名：第2名 (共5名)"),
            a.root().texts(R.id.aqi_forecast_date1, R.id.aqi_forecast_date2, R.id.aqi_forecast_date3, R.id.aqi_forecast_value1,
                R.id.aqi_forecast_value2, R.id.aqi_forecast_value3, R.id.rank_label))
        assertEquals(listOf(tint(yellow), tint(yellow), tint(green)),
            a.root().tints(R.id.aqi_forecast_status1, R.id.aqi_forecast_status2, R.id.aqi_forecast_status3))
        // 0xFF757575 is the same grey rankEqual in RankActivityTest uses for an unchanged rank;
        // here 萬華 is 2nd both now and an hour ago.
        assertEquals(listOf(green, 0xFF757575.toInt()), listOf(a.icon(R.id.air_status_img), a.icon(R.id.rank_img)))
    }

    @Test
    fun tappingABarSelectsThatHourOnAllSevenCharts() {
        val a = start()
        val bars = charts.map { a.findViewById<BarChart>(it) }
        // Each chart's left axis maximum is a fixed ceiling per pollutant, not scaled to the data.
        assertEquals(listOf(300f, 150f, 450f, 300f, 90f, 90f, 9f), bars.map { it.axisLeft.axisMaximum })
        // Index 23 is the last of the 24 hourly bars, the current hour; O3 is 20.8 on the chart
        // while its label shows 21.
        assertEquals(listOf(34f, 12f, 24f, 20.8f, 1.4f, 11.1f, 0.35f), bars.map { it.ys()[23] })
        assertTrue(bars.all { it.ys().size == 24 })
        // Bars are coloured by level: the AQI's 59 at 9:00 is 普通, its 34 at 23:00 良好
        assertEquals(listOf(yellow, green), bars[0].data.getDataSetByIndex(0).colors.let { listOf(it[9], it[23]) })
        // Only the PM2.5 chart is highlighted at hour 9, yet all seven descriptions must take that
        // hour's value and level colour.
        bars[1].highlightValue(9f, 0, true)
        // 9 hours into the day: AQI 59 and PM2.5 21 are 普通, the rest 良好
        assertEquals(listOf("59", "21", "41", "47.6", "3", "19.6", "0.52"), bars.map { it.description.text })
        assertEquals(listOf(yellow, yellow) + List(5) { green }, bars.map { it.description.textColor })
    }

    @Test
    fun aqiAndPollutantButtonsOpenTheirDetailsAndBackReturns() {
        val a = start()
        // tap returns item_detail_container, which holds the detail view until back or up empties
        // it.
        var detail = a.tap(R.id.aqi_btn)
        assertEquals(listOf("34", "良好", "無", "空氣品質良好，可正常戶外活動。", "可正常戶外活動。"),
            detail.texts(R.id.value_label, R.id.aqi_desc_label, R.id.pollutant_label, R.id.normal_desc_label, R.id.special_desc_label))
        fun arrowSitsOnGreen(value: Double, bound: Double) {
            val arrow = detail.findViewById<ImageView>(R.id.arrow_img)
            val scale = detail.findViewById<View>(R.id.green_view)
            // The arrow's centre sits at value/bound across the green segment; for AQI 34 of 51
            // that is two thirds along. x is the arrow's left edge, hence minus half its width.
            assertEquals(scale.x + value / bound * scale.width - arrow.width / 2, arrow.x.toDouble(), 0.01)
            assertEquals(tint(green), arrow.colorFilter)
        }
        // 51 serves as the bound for AQI, as yellow_start does for each pollutant below.
        arrowSitsOnGreen(34.0, 51.0)
        detail.findViewById<Button>(R.id.back_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, detail.childCount)
        // Each row holds the button, name, value, unit, yellow_start and brown_start; value and
        // yellow_start are reused as numbers for the arrow check.
        val pollutants = listOf(
            listOf(R.id.pm25_btn, "PM2.5", "12", "μg/m³", "15.5", "250.5"), listOf(R.id.pm10_btn, "PM10", "24", "μg/m³", "55", "425"),
            listOf(R.id.o3_btn, "O3", "21", "ppb", "54", "200"), listOf(R.id.so2_btn, "SO2", "1.4", "ppb", "36", "605"),
            listOf(R.id.no2_btn, "NO2", "11.1", "ppb", "54", "1250"), listOf(R.id.co_btn, "CO", "0.35", "ppm", "4.5", "30.5"))
        for (p in pollutants) {
            detail = a.tap(p[0] as Int)
            assertEquals(p.drop(1), detail.texts(R.id.pollutant_label, R.id.value_label, R.id.unit_label, R.id.yellow_start, R.id.brown_start))
            assertTrue(detail.texts(R.id.desc_label)[0].isNotEmpty())
            arrowSitsOnGreen((p[2] as String).toDouble(), (p[4] as String).toDouble())
            // This time the toolbar's up button leaves the detail; it must only empty the
            // container, as isFinishing at the end confirms.
            pressUp(a.findViewById(R.id.toolbar))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(0, detail.childCount)
        }
        assertFalse(a.isFinishing)
    }

    @Test
    fun rankButtonOpensTheRankWithTheData() {
        val a = start()
        a.findViewById<Button>(R.id.rank_btn).performClick()
        val rank = shadowOf(a).nextStartedActivity
        assertEquals(RankActivity::class.java.name, rank.component?.className)
        // assertSame requires the very WeatherData instance the activity holds, not an equal copy.
        assertSame(a.getAirData(), rank.getSerializableExtra("correctData"))
    }

    @Test
    fun withoutRemoteConfigTheNativeAdIsChosen() {
        val a = start()
        // With no remote config the native ad container becomes visible; the visibility of the
        // three views below shows which layout was chosen.
        waitUntil { a.findViewById<View>(R.id.ad_view).visibility == View.VISIBLE }
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE),
            listOf(R.id.ad_view1, R.id.space_4, R.id.space_5).map { a.findViewById<View>(it).visibility })
    }

    @Test
    fun aSiteWithoutReadingsShowsDashes() {
        // 新竹市香山區 -> site 新竹, whose last three hours are -99
        val a = start(openAir(24.8092, 120.951))
        // Without a value the rank line puts spaces around the dashes, where a valid rank has
        // none.
        assertEquals(listOf("--", "--", "--", "--", "--", "--", "--", "--", "全國排名：第 -- 名 (共5名)"),
            a.root().texts(R.id.aqi_label, R.id.aqi_status_label, R.id.pm25_value_label, R.id.pm10_value_label, R.id.o3_value_label,
                R.id.so2_value_label, R.id.no2_value_label, R.id.co_value_label, R.id.rank_label))
        assertEquals(List(6) { tint(Color.GRAY) }, a.root().tints(R.id.pm25_status_view, R.id.pm10_status_view, R.id.o3_status_view,
            R.id.so2_status_view, R.id.no2_status_view, R.id.co_status_view))
        // A grey status icon when the AQI is missing.
        assertEquals(0xFF9E9E9E.toInt(), a.icon(R.id.air_status_img))
        for (button in listOf(R.id.aqi_btn, R.id.pm25_btn)) {
            val detail = a.tap(button)
            assertEquals("--", detail.texts(R.id.value_label)[0])
            // With no value the arrow is hidden instead of placed on the scale.
            assertEquals(View.INVISIBLE, detail.findViewById<View>(R.id.arrow_img).visibility)
            pressUp(a.findViewById(R.id.toolbar))
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun rankArrowFollowsTheChangeAndBarsStopAtTheirCeilings() {
        val intent = openAir()
        val data = intent.getSerializableExtra("correctData") as WeatherData
        // Every first-hour value exceeds its chart's ceiling, and bar 0 of each chart must be
        // clamped to that ceiling.
        data.aqiBackups[0].content.apply { aqiValue = 342.8; pm25 = 151.0; pm10 = 460.0; o3 = 310.5; so2 = 95.0; no2 = 90.5; co = 12.4 }
        data.aqi.rank.last = 5 // 5th an hour ago, 2nd now
        val up = start(intent)
        // 0xFF2E7D32 is the rank-up icon for 5th to 2nd; with last = 1 the rank falls from 1st to
        // 2nd and the icon is the red 0xFFC62828.
        assertEquals(0xFF2E7D32.toInt(), up.icon(R.id.rank_img))
        assertEquals(listOf(300f, 150f, 450f, 300f, 90f, 90f, 9f), charts.map { up.findViewById<BarChart>(it).ys()[0] })
        data.aqi.rank.last = 1
        // The same intent is reused, and its extra is the edited object, so this activity reads
        // last = 1.
        assertEquals(0xFFC62828.toInt(), start(intent).icon(R.id.rank_img))
    }
}
