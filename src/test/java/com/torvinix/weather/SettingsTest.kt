/*
 * Robolectric tests open the settings tab of MainActivity. They check its eight rows, the
 * notification switch that writes to the settings table, a rotation, and the intents that the
 * other rows start. setUp starts the stub server, clears the database singletons, marks onboarding
 * done, and waits for the first weather title before any test taps a tab. Rows are found by title
 * among the list's bound children, and the switch state is read from the first CompoundButton in
 * its row. dao runs each settings query on a worker thread and waits for it.
 */
package com.torvinix.weather

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import androidx.preference.PreferenceManager
import app.weather.data.database.setting.SettingDao
import com.torvinix.weather.database.setting.SettingRoomDatabase
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import kotlin.concurrent.thread

/**
 * shownList waits for eight attached rows, so the screen is fixed tall enough to lay all of them
 * out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class SettingsTest {

    /**
     * The block runs against the settings DAO on a worker thread and is joined before returning;
     * the unchecked cast lets a null result through when T is nullable.
     */
    private fun <T> dao(block: (SettingDao) -> T): T {
        var result: T? = null
        thread { result = block(SettingRoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).settingDao()) }.join()
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    /**
     * controller is kept for recreate(); activity is replaced with the new instance after it.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // Only touches the lazy server, so it starts and sets the API base URL before MainActivity
        // loads the weather.
        TestServer.server
        resetDatabases()
        // A user who has been through the onboarding: MainActivity opens straight on the weather.
        dao { it.markOnboarded() }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        // The title reads 載入中 until a place name arrives, so this waits for the first weather
        // load.
        waitUntil { activity.findViewById<TextView>(R.id.toolbar_title).text.let { it.isNotEmpty() && it != "載入中" } }
    }

    private fun openSettings(): SettingListFragment {
        // The tab puts SettingFragment into the container, and SettingFragment holds the list as
        // its child.
        activity.findViewById<Button>(R.id.tab_settings).performClick()
        return shownList()
    }

    private fun shownList(): SettingListFragment {
        // Eight attached children means every row is bound; the == true check turns a missing
        // fragment or list into false.
        waitUntil { activity.settingsList()?.listView?.let { it.isAttachedToWindow && it.childCount == 8 } == true }
        assertEquals("設定", activity.findViewById<TextView>(R.id.toolbar_title).text)
        return activity.settingsList()!!
    }

    /**
     * Compares each bound row's title text; first throws if no row has that title.
     */
    private fun row(list: SettingListFragment, title: String) = list.listView.let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { it.findViewById<TextView>(android.R.id.title).text == title }
    }

    private fun switchShown(list: SettingListFragment): Boolean {
        // Depth-first search for the first CompoundButton in the row, which is the switch widget.
        fun find(v: View): CompoundButton? = v as? CompoundButton
                ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(row(list, "天氣文章通知"))!!.isChecked
    }

    /**
     * Each stored settings row as a pair of isViewOnboarding and subscribeWeatherPost.
     */
    private fun storedRows() = dao { it.getAll().map { s -> s.isViewOnboarding to s.subscribeWeatherPost } }

    private fun leave() {
        // Waiting for WeatherFragment in the container means the settings screen has been replaced
        // before the next openSettings.
        activity.findViewById<Button>(R.id.tab_weather).performClick()
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.main_container) is WeatherFragment }
    }

    @Test
    fun listShowsEveryEntryAndSwitchIsStoredAndShownOnReturn() {
        var list = openSettings()
        // Titles are read by child index, so the order on screen is checked too.
        val titles = (0 until 8).map { list.listView.getChildAt(it).findViewById<TextView>(android.R.id.title).text.toString() }
        assertEquals(listOf("天氣文章通知", "廣告合作", "問題回報", "服務條款", "隱私權政策", "導覽介紹", "開啟教學", "分享給朋友"), titles)
        // A freshly onboarded user starts with the subscription off.
        assertFalse(switchShown(list))

        // Tapping the row toggles the switch, and the new value is written to the settings table
        // off the main thread, hence the wait.
        row(list, "天氣文章通知").performClick()
        // One row: the onboarding flag survives the rewrite.
        waitUntil { storedRows() == listOf(1 to 1) }
        leave()
        list = openSettings()
        // The reopened list shows the stored value.
        assertTrue(switchShown(list))

        row(list, "天氣文章通知").performClick()
        // A second tap clears the flag and keeps isViewOnboarding at 1.
        waitUntil { storedRows() == listOf(1 to 0) }
        leave()
        list = openSettings()
        assertFalse(switchShown(list))
    }

    @Test
    fun rotationKeepsOneListInTheSettingsScreen() {
        openSettings()
        // recreate destroys and rebuilds MainActivity, so activity must point at the new instance
        // before any view lookup.
        activity = controller.recreate().get()
        val list = shownList()
        // The restored list is the only child of its parent, so recreation did not add a second
        // list beside it.
        assertEquals(listOf(list), list.parentFragment!!.childFragmentManager.fragments)
        // No list was added at the activity level either.
        assertTrue(activity.supportFragmentManager.fragments.none { it is SettingListFragment })
    }

    @Test
    fun openingShowsTheStoredChoiceOverThePreferenceFile() {
        // Replaces the stored rows with the one made by insert(1); the switch is expected to be on
        // after opening.
        dao { it.clearAll(); it.insert(1) }
        // The preference file holds no true value for the switch key, so a checked switch shows
        // that the table's value was used.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("switch", false))
        val list = openSettings()
        // Waited for, as the value comes from a worker-thread read.
        waitUntil { switchShown(list) }
    }

    @Test
    fun reportOpensEmailChooserWithFeedbackTemplate() {
        val list = openSettings()
        row(list, "問題回報").performClick()
        // nextStartedActivity pops the activity started by the tap; the chooser wraps the mail
        // intent in EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Choose Email Client...", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals("text/plain", mail.type)
        assertArrayEquals(arrayOf("feedback@support.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Android App - 問題回報", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        // The template ends with the app version and the device's release, brand and model, read
        // from Build at run time.
        assertEquals("請填上發生問題地區：\n\n問題描述或建議：\n\n\n\n\n\n\n********************************\n" +
                "APP版本：1.2(13)\n系統版本：${Build.VERSION.RELEASE}\n 手機型號：${Build.BRAND} ${Build.MODEL}\n" +
                "********************************", mail.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun otherEntriesFireTheirIntents() {
        val list = openSettings()
        // Each tap pops the one intent it started, so the checks follow the taps in order.
        fun tap(title: String): Intent {
            row(list, title).performClick()
            return shadowOf(activity).nextStartedActivity
        }
        for (title in listOf("導覽介紹", "開啟教學")) {
            // Both rows start OnboardingActivity.
            assertEquals(OnboardingActivity::class.java.name, tap(title).component?.className)
        }
        // The ad row wraps a SENDTO mailto intent in a chooser.
        val ad = tap("廣告合作").getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, ad.action)
        assertEquals(Uri.parse("mailto:feedback@support.example"), ad.data)
        assertEquals("Android App - 廣告合作", ad.getStringExtra(Intent.EXTRA_SUBJECT))
        for ((title, url) in listOf("服務條款" to "https://news.weather.example/terms-of-service/",
                "隱私權政策" to "https://news.weather.example/privacy-policy/")) {
            // The terms and privacy rows open their pages with ACTION_VIEW.
            val view = tap(title)
            assertEquals(Intent.ACTION_VIEW, view.action)
            assertEquals(Uri.parse(url), view.data)
        }
        val share = tap("分享給朋友")
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The share chooser is titled like the row and wraps a plain text intent.
        assertEquals("分享給朋友", share.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val text = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, text.action)
        assertEquals("推薦你使用「天氣」：https://play.google.com/store/apps/details?id=com.torvinix.weather",
                text.getStringExtra(Intent.EXTRA_TEXT))
    }
}
