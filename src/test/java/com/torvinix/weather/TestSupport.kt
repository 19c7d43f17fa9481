package com.torvinix.weather

import android.os.Looper
import com.github.mikephil.charting.charts.Chart
import com.torvinix.weather.database.favorite.FavoriteRoomDatabase
import com.torvinix.weather.database.location.LocationRoomDatabase
import com.torvinix.weather.database.setting.SettingRoomDatabase
import org.robolectric.Shadows.shadowOf
import stubs.server.StubApiServer
import java.time.Duration

/** One stub API server per test sandbox; every Retrofit base URL points at it. */
object TestServer {
    val server: StubApiServer by lazy {
        StubApiServer().also {
            it.start()
            System.setProperty("weather.api.url", it.baseUrl)
        }
    }
}

/** The list of the settings screen, which the screen holds as its child. */
fun MainActivity.settingsList() = (supportFragmentManager.findFragmentById(R.id.main_container) as? SettingFragment)
        ?.childFragmentManager?.findFragmentById(R.id.setting_container) as? SettingListFragment

/** Runs the block with every request sent to a path the stub server doesn't serve (404). */
fun withServerFailing(block: () -> Unit) {
    System.setProperty("weather.api.url", TestServer.server.baseUrl + "missing/")
    try {
        block()
    } finally {
        System.setProperty("weather.api.url", TestServer.server.baseUrl)
    }
}

/** Runs the main looper on the real clock until the condition holds (work from io threads). */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}

/** The databases are singletons that outlive a test's application: each test starts afresh. */
fun resetDatabases() {
    for (database in listOf(LocationRoomDatabase::class.java, SettingRoomDatabase::class.java, FavoriteRoomDatabase::class.java)) {
        database.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }
}

/** The y values of a chart's data set, read through the chart library's own getters. */
fun Chart<*>.ys(set: Int = 0) = data.getDataSetByIndex(set).let { s -> (0 until s.entryCount).map { s.getEntryForIndex(it).y } }
