/*
 * Robolectric tests of RankActivity and the AirSiteFragment it opens for a tapped site. setUp pins
 * the server clock and builds a Retrofit ApiService with Gson conversion and RxJava2 calls.
 * Through it the tests fetch WeatherData and site replies from the test server with blockingFirst.
 * open puts that data in the correctData extra and builds the activity. tap clicks a row of the
 * site list, and detail waits until the fragment in main_frame_layout shows a title. Assertions
 * cover the rank and history of the nearest site, the site order, the site detail, ignored second
 * taps and replies that arrive after the fragment is gone.
 */
package com.torvinix.weather

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import app.weather.common.data.ApiService
import app.weather.core.SiteDataConsumer
import app.weather.core.model.WeatherData
import com.bumptech.glide.Glide
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.time.LocalDateTime

/** The rank of 臺北市中正區 (site 萬華) and the site detail, at 2024-05-10 14:00. */
@RunWith(RobolectricTestRunner::class)
class RankActivityTest {
    private lateinit var api: ApiService
    // Level 1 colour and the colours of the (solid) icons
    private val green = 0xFF00E400.toInt()
    private val rankUp = 0xFF2E7D32.toInt()
    private val rankEqual = 0xFF757575.toInt()
    private val pollutants = listOf("pm25", "pm10", "o3", "so2", "no2", "co")

    @Before
    fun setUp() {
        TestServer.server.fixedNow = LocalDateTime.of(2024, 5, 10, 14, 0)
        api = Retrofit.Builder().baseUrl(ApiService.baseUrl("https://api.weather.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(ApiService::class.java)
    }

    @After
    fun tearDown() {
        TestServer.server.fixedNow = null
        // Glide.tearDown drops Glide's singleton, so the next test starts with a new loader.
        Glide.tearDown()
    }

    private fun weather(lat: Double, lng: Double) =
        api.getWeather("$lat", "$lng", mapOf("now_location" to arrayOf(lat, lng))).blockingFirst()

    private fun zhongzheng() = weather(25.0368, 121.5137)

    private fun open(data: WeatherData) = Robolectric.buildActivity(RankActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), RankActivity::class.java).putExtra("correctData", data)).setup().get()

    /**
     * Resolves an R.id field by name through reflection, for the numbered and per-pollutant ids;
     * an unknown name throws NoSuchFieldException.
     */
    private fun id(name: String) = R.id::class.java.getField(name).getInt(null)

    /**
     * Turns the CharSequence into a String for comparison.
     */
    private fun View.label(id: Int) = "" + findViewById<TextView>(id).text

    /**
     * Reads the colour from the background's PorterDuffColorFilter; any other filter type fails
     * the cast.
     */
    private fun View.tint(id: Int) = (findViewById<View>(id).background.colorFilter as PorterDuffColorFilter).color

    /** The centre pixel of the icon Glide loaded. */
    private fun View.icon(id: Int): Int {
        val view = findViewById<ImageView>(id)
        // Waits only for some drawable to appear; the cast below then requires it to be a
        // BitmapDrawable.
        waitUntil { view.drawable != null }
        return (view.drawable as BitmapDrawable).bitmap.run { getPixel(width / 2, height / 2) }
    }

    private fun tap(activity: RankActivity, row: Int) {
        val list = activity.findViewById<ListView>(R.id.all_aqi_sites)
        list.performItemClick(list.getChildAt(row), row, row.toLong())
    }

    private fun detail(activity: RankActivity): View {
        val fragments = activity.supportFragmentManager
        // The fragment exists before its reply arrives; an empty title means the site data is not
        // shown yet.
        waitUntil { fragments.findFragmentById(R.id.main_frame_layout)?.view?.label(R.id.title_label)?.isNotEmpty() == true }
        return fragments.findFragmentById(R.id.main_frame_layout)!!.requireView()
    }

    @Test
    fun showsTheNearestSite() {
        val screen = open(zhongzheng()).window.decorView
        assertEquals("空氣排名", screen.label(R.id.toolbar_title))
        assertEquals("2024-05-10 14:00", screen.label(R.id.now_time_label))
        assertEquals("34", screen.label(R.id.aqi_label))
        assertEquals("良好", screen.label(R.id.aqi_status_label))
        assertEquals(green, screen.icon(R.id.air_status_img))
        assertEquals("臺北市中正區", screen.label(R.id.location_label))
        assertEquals("測站：萬華", screen.label(R.id.siteName_label))
        // 萬華 34, an hour ago 42: of 5 sites with a reading only 古亭 (33, 35) is lower
        assertEquals("目前排名：第2名", screen.label(R.id.rank_label))
        assertEquals("共5名", screen.label(R.id.rank_detail_label))
        assertEquals(rankEqual, screen.icon(R.id.rank_img))
        // Daily means 05/05..05/09 are 46..49, today's so far 52; dates from the third day
        for (n in 1..5) {
            assertEquals("良好", screen.label(id("past_aqi_label_$n")))
            assertEquals(green, screen.tint(id("past_aqi_status_$n")))
        }
        // Today's 52 so far crosses into 普通, tinted with the level 2 yellow.
        assertEquals("普通", screen.label(R.id.past_aqi_label_6))
        assertEquals(0xFFFFFF00.toInt(), screen.tint(R.id.past_aqi_status_6))
        assertEquals(listOf("05/07", "05/08", "05/09", "05/10"), (1..4).map { screen.label(id("past_aqi_date_label_$it")) })
    }

    @Test
    fun rankChangeAgainstTheLastHour() {
        val data = zhongzheng()
        // From 4th to 2nd reads as up 2 with the green icon, from 1st to 2nd as down 1 with the
        // red icon.
        for ((last, text, icon) in listOf(Triple(4, "共5名，比前一小時上升2名", rankUp), Triple(1, "共5名，比前一小時下降1名", 0xFFC62828.toInt()))) {
            // The same data object is reopened with each last value.
            data.aqi.rank.last = last
            val screen = open(data).window.decorView
            assertEquals(text, screen.label(R.id.rank_detail_label))
            assertEquals(icon, screen.icon(R.id.rank_img))
        }
        // 新竹市香山區: its site 新竹 has no reading
        val screen = open(weather(24.8092, 120.951)).window.decorView
        assertEquals("--", screen.label(R.id.aqi_label))
        assertEquals("目前排名：不計入排名", screen.label(R.id.rank_label))
        assertEquals("", screen.label(R.id.rank_detail_label))
        // Without a rank no icon is loaded at all.
        assertNull(screen.findViewById<ImageView>(R.id.rank_img).drawable)
    }

    @Test
    fun listsAllSitesBestFirst() {
        val screen = open(zhongzheng()).window.decorView
        val list = screen.findViewById<ListView>(R.id.all_aqi_sites)
        assertEquals("2024-05-10 14:00", screen.label(R.id.all_sites_now_time_label))
        // Ascending AQI, with the site that has no reading last.
        assertEquals(listOf("古亭 33", "萬華 34", "中山 48", "安南 64", "臺南 67", "新竹 --"), (0 until list.childCount).map {
            list.getChildAt(it).run { label(R.id.site_name_label) + " " + label(R.id.site_aqi_label) }
        })
    }

    @Test
    fun tapShowsTheSiteFromTheServer() {
        val activity = open(zhongzheng())
        tap(activity, 2)
        val site = detail(activity)
        assertEquals("中山", site.label(R.id.title_label))
        assertEquals("48", site.label(R.id.aqi_label))
        assertEquals("良好", site.label(R.id.aqi_status_label))
        assertEquals(green, site.icon(R.id.air_status_img))
        // Values in pollutants order, read through ids such as pm25_label.
        assertEquals(listOf("17", "34", "21", "1.6", "7.8", "0.28"), pollutants.map { site.label(id(it + "_label")) })
        // PM2.5 17 is past 15.5 (level 2); the rest are level 1
        assertEquals(listOf(0xFFFFFF00.toInt()) + List(5) { green }, pollutants.map { site.tint(id(it + "_view")) })
        assertEquals("全國排名：第3名", site.label(R.id.rank_label))
        assertEquals("共5名", site.label(R.id.rank_status_label))
        assertEquals(rankEqual, site.icon(R.id.rank_img))
        assertEquals("臺北市", site.label(R.id.county_label1))
        assertEquals("中山區", site.label(R.id.area_label1))
    }

    @Test
    fun secondTapWithinFiveSecondsDoesNothing() {
        val activity = open(zhongzheng())
        tap(activity, 2)
        tap(activity, 3)
        // The second tap, on row 3, is ignored: the detail still shows 中山 and the back stack holds
        // a single entry.
        assertEquals("中山", detail(activity).label(R.id.title_label))
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun backReturnsToTheListAndUpLeaves() {
        val activity = open(zhongzheng())
        tap(activity, 2)
        detail(activity).findViewById<View>(R.id.back_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // back_btn removes the detail without finishing; the home menu item then finishes the
        // activity.
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.main_frame_layout))
        assertFalse(activity.isFinishing)
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun leavingTheSiteBeforeItsReplyDropsTheReply() {
        val activity = open(zhongzheng())
        tap(activity, 2)
        // The detail starts and asks for 中山; back is pressed before the main looper runs again.
        activity.supportFragmentManager.executePendingTransactions()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.main_frame_layout) as AirSiteFragment
        val site = fragment.requireView()
        // Removes the fragment before any reply can be handled.
        activity.supportFragmentManager.popBackStackImmediate()
        // Long enough for a reply from this machine to arrive and be handed on
        val end = System.currentTimeMillis() + 2000
        // Waits on wall time instead of a condition, because success here is that nothing changes.
        waitUntil { System.currentTimeMillis() > end }
        assertNull(fragment.siteData)
        // Neither siteData nor the removed view was filled by the late reply.
        assertEquals("", site.label(R.id.title_label))
    }

    @Test
    fun siteWithoutReadingsInTwoCounties() {
        val activity = open(zhongzheng())
        tap(activity, 5)
        val site = detail(activity)
        assertEquals("新竹", site.label(R.id.title_label))
        // The AQI and all six pollutants show dashes.
        assertEquals(List(7) { "--" }, (listOf("aqi") + pollutants).map { site.label(id(it + "_label")) })
        assertEquals("--", site.label(R.id.aqi_status_label))
        assertEquals(0xFF9E9E9E.toInt(), site.icon(R.id.air_status_img))
        assertEquals(List(6) { Color.GRAY }, pollutants.map { site.tint(id(it + "_view")) })
        assertEquals("全國排名：不計入排名", site.label(R.id.rank_label))
        assertEquals("", site.label(R.id.rank_status_label))
        // A site that covers two counties fills both county and area pairs and shows the second.
        assertEquals(listOf("新竹市", "東區、北區、香山區", "新竹縣", "竹北市、寶山鄉"),
            listOf("county_label1", "area_label1", "county_label2", "area_label2").map { site.label(id(it)) })
        assertTrue(site.findViewById<View>(R.id.area_label2).isShown)
    }

    @Test
    fun unknownSiteStaysEmptyAndCoversNone() {
        val data = zhongzheng()
        // Renames row 0's site to a name the server does not know, so its lookup fails and an
        // error is logged under the 其他錯誤 tag.
        data.allAirSites[0].siteName = "測試"
        val activity = open(data)
        tap(activity, 0)
        // The log entry is the only sign that the lookup failed, since the view stays empty.
        waitUntil { ShadowLog.getLogsForTag("其他錯誤").isNotEmpty() }
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.main_frame_layout) as AirSiteFragment
        val site = fragment.requireView()
        assertEquals("", site.label(R.id.title_label) + site.label(R.id.aqi_label))
        // A reply for it (萬華's readings, one place up)
        val reply = api.getSiteData(mapOf("siteName" to "萬華")).blockingFirst().apply { siteName = "測試"; rank.last = 3 }
        // Hands the reply straight to SiteDataConsumer, without a request, to see how the fragment
        // fills a site with no known county.
        SiteDataConsumer(fragment, site).accept(reply)
        assertEquals("測試", site.label(R.id.title_label))
        assertEquals("無", site.label(R.id.county_label1))
        // A rank of 3 an hour ago against 萬華's current 2nd gives up 1.
        assertEquals("共5名，比前一小時上升1名", site.label(R.id.rank_status_label))
        assertEquals(rankUp, site.icon(R.id.rank_img))
    }
}
