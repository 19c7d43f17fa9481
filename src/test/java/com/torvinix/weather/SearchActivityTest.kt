/*
 * Robolectric tests drive the search screen, both as MainActivity launches it and on its own with
 * a hand-built intent. The helpers seed the Room databases on a worker thread, start MainActivity,
 * and wait until its WeatherFragment holds search data. They then click the toolbar's search
 * button and rebuild SearchActivity from the captured intent. Each test reads the shown rows
 * through the adapter, types into the SearchView found in the view tree, and checks the result
 * intent's "searchLocation" and "locationName" extras along with the favorites table. setUp clears
 * the database singletons so that each test seeds only its own rows.
 */
package com.torvinix.weather

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.torvinix.weather.database.favorite.FavoriteRoomDatabase
import com.torvinix.weather.database.location.Location
import com.torvinix.weather.database.location.LocationRoomDatabase
import com.torvinix.weather.database.setting.SettingRoomDatabase
import com.torvinix.weather.model.LocationInfo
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
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    /**
     * Touching the lazy server starts it and points the API base URL at it before any activity is
     * built.
     */
    private val server = TestServer.server
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Names as the lists show them, in the 臺 form; here is the district that the stored
     * coordinates in startMain resolve to.
     */
    private val here = "臺北市中正區"
    private val anping = "臺南市安平區"
    private val daan = "臺北市大安區"

    @Before
    fun setUp() = resetDatabases()

    /**
     * Runs the query on a worker thread and joins it, so names is set before it is returned.
     */
    private fun saved(): List<String> {
        var names = listOf<String>()
        thread { names = FavoriteRoomDatabase.getDatabase(app).favoriteDao().getAll().map { it.name } }.join()
        return names
    }

    /** A returning user at 臺北市中正區 (stored location) opens the app; its saved list is built. */
    private fun startMain(vararg favorites: String): MainActivity {
        // The join makes the seeded rows visible before MainActivity starts and reads them.
        thread {
            SettingRoomDatabase.getDatabase(app).settingDao().markOnboarded()
            // Row id 1 holds the stored coordinates that MainActivity loads first.
            LocationRoomDatabase.getDatabase(app).locationDao().insert(Location(1, 25.0368, 121.5137))
            favorites.forEach { FavoriteRoomDatabase.getDatabase(app).favoriteDao().insert(it) }
        }.join()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // searchData is set once the fragment's search list has come back, so openSearch hands a
        // filled list to the screen.
        waitUntil { weather(main)?.searchData != null }
        return main
    }

    /**
     * Null while no WeatherFragment fills the container, for example before the first one is
     * added.
     */
    private fun weather(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.main_container) as? WeatherFragment

    /** Taps the weather screen's search icon and shows the screen it asks for. */
    private fun openSearch(main: MainActivity): Pair<Intent, SearchActivity> {
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        // Pops started-for-result activities until it finds the search one; generateSequence ends
        // at the first null, so first throws if SearchActivity was never started.
        val intent = generateSequence { shadowOf(main).nextStartedActivityForResult }
            .first { it.intent.component?.className == SearchActivity::class.java.name }.intent
        // The system hands the intent over through a Parcel: the search screen gets copies
        val parcel = Parcel.obtain()
        intent.writeToParcel(parcel, 0)
        // Rewinds the parcel so createFromParcel reads from the start; the parcel is recycled once
        // the copy exists.
        parcel.setDataPosition(0)
        val delivered = Intent.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
        // The original intent is returned because receiveResult matches the result to the request
        // by it, while the activity is built from the copy.
        return intent to Robolectric.buildActivity(SearchActivity::class.java, delivered).setup().get()
    }

    private fun list(search: SearchActivity) = search.findViewById<ListView>(R.id.search_list)

    /** The names the saved-locations list shows. */
    private fun rows(search: SearchActivity) = list(search).let { l ->
        (0 until (l.adapter?.count ?: 0)).map { l.adapter.getView(it, null, l).findViewById<TextView>(R.id.location_name).text.toString() }
    }

    private fun type(search: SearchActivity, text: String) {
        // Searches the view tree depth-first and returns the first SearchView; setQuery with
        // submit false only changes the text, as typing does.
        fun find(v: View): SearchView? = v as? SearchView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(search.window.decorView)!!.setQuery(text, false)
    }

    /**
     * Pairs the coordinate list with the name, so one assertEquals checks both extras.
     */
    private fun result(search: SearchActivity) = shadowOf(search).resultIntent.let {
        it.getSerializableExtra("searchLocation") to it.getStringExtra("locationName")
    }

    @Test
    fun typedDistrictIsLoadedAndSavedOnce() {
        val main = startMain()
        val (intent, search) = openSearch(main)
        // Only the current location is shown at first, since no favorites were seeded.
        waitUntil { rows(search) == listOf(here) }
        type(search, "台南")
        // Matches appear in a separate ListView, which is made visible once there are results.
        val results = search.findViewById<ListView>(R.id.search_result_list)
        val names = (0 until results.count).map { results.getItemAtPosition(it) as String }
        assertEquals(View.VISIBLE, results.visibility)
        // 臺南市 has 37 districts; "台" finds the names written with "臺"
        assertEquals(37, names.size)
        assertTrue(names.all { it.startsWith("臺南市") })
        // Clicks by the index of 安平區 among the results, so the check does not rely on their order.
        results.performItemClick(null, names.indexOf(anping), 0)
        assertTrue(search.isFinishing)
        assertEquals(arrayListOf(368.0, 708.0) to anping, result(search))

        // The result replaces the WeatherFragment; waiting for a different instance that has
        // weatherData keeps the old fragment's data from passing the check.
        val old = weather(main)
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(search).resultIntent)
        waitUntil { weather(main).let { it !== old && it?.weatherData != null } }
        assertEquals("POST /weather?lat=368.0&lng=708.0", server.requests.last { it.startsWith("POST /weather") })
        assertEquals(anping, main.findViewById<TextView>(R.id.toolbar_title).text.toString())

        // Reopened on the district's weather, the pick is saved under the current location
        val again = openSearch(main).second
        // Rows list the current location first, then the stored picks.
        waitUntil { rows(again) == listOf(here, anping) }
        type(again, "安平")
        // With 安平 typed, the district is the first result.
        again.findViewById<ListView>(R.id.search_result_list).performItemClick(null, 0, 0)
        assertEquals(arrayListOf(368.0, 708.0) to anping, result(again))
        // Gives any second insert time to land before the table is read; a single name means the
        // repeated pick added no duplicate.
        Thread.sleep(500)
        assertEquals(listOf(anping), saved())
    }

    @Test
    fun longPressDeletesASavedPlaceOnlyOnConfirm() {
        // Seeded in this order; the rows list them after the current location.
        val main = startMain(anping, daan)
        val search = openSearch(main).second
        waitUntil { rows(search) == listOf(here, anping, daan) }
        val list = list(search)
        // Calls the list's long-click listener directly with a null view; it returns whether the
        // press was consumed.
        fun longPress(position: Int) = list.onItemLongClickListener.onItemLongClick(list, null, position, 0)

        // Row 0, the current location, offers no delete
        assertTrue(longPress(0))
        // No dialog has been shown yet in this test, so null proves that row 0 opened none.
        assertNull(ShadowDialog.getLatestDialog())

        longPress(1)
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The message names the place in the pressed row.
        assertEquals("確定要刪除 $anping 嗎？", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals("com.torvinix.weather:style/DeleteDialogTheme", search.resources.getResourceName(2131820546))
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Runs what the click posted to the main looper, so the dismissal has happened before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertEquals(listOf(here, anping, daan), rows(search))
        // Cancel keeps both the shown rows and the stored favorites.
        assertEquals(listOf(anping, daan), saved())

        longPress(1)
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirm removes the row at once; the table delete finishes off the main thread, so it is
        // awaited below.
        assertEquals(listOf(here, daan), rows(search))
        waitUntil { saved() == listOf(daan) }

        // The close arrow leaves without a pick; reopened, the place stays gone
        shadowOf(search).clickMenuItem(android.R.id.home)
        assertTrue(search.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).resultCode)
        val again = openSearch(main).second
        // A new screen rebuilds its rows from storage, so the delete has persisted.
        waitUntil { rows(again) == listOf(here, daan) }
    }

    @Test
    fun savedRowsHandBackTheirPlaceAndRowZeroTheDeviceLocation() {
        // Two LocationInfo entries with only their names set.
        val places = ArrayList(listOf(here, anping).map { LocationInfo().apply { locationName = it } })
        // The list given at start
        val first = Robolectric.buildActivity(SearchActivity::class.java,
            Intent(app, SearchActivity::class.java).putExtra("searchData", places)).setup().get()
        // Row 1 hands back the same coordinates as the typed search, although only a name was set
        // here.
        list(first).performItemClick(null, 1, 1)
        assertTrue(first.isFinishing)
        assertEquals(arrayListOf(368.0, 708.0) to anping, result(first))

        // The list broadcast after start
        val second = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        assertEquals(listOf<String>(), rows(second))
        // The onSearchDataComplete local broadcast carries the list in completeSearchData; idling
        // the looper delivers it.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("onSearchDataComplete").putExtra("completeSearchData", places))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(here, anping), rows(second))
        list(second).performItemClick(null, 0, 0)
        assertTrue(second.isFinishing)
        // Row 0 returns 0.0, 0.0 and 載入中 rather than the name it shows; WeatherFragmentTest feeds
        // back the same result to ask for the device location.
        assertEquals(arrayListOf(0.0, 0.0) to "載入中", result(second))
    }
}
