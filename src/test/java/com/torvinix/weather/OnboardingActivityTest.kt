/*
 * Robolectric tests of OnboardingActivity at a fixed screen size. The first MainActivity start
 * launches the onboarding. openOnboarding builds it from that intent and waits until the settings
 * table reports onboarded and the activity's isOnboarded matches whether the user is returning.
 * Tests tap next_text and skip_text, check the page, button text, skip visibility and page image
 * through assertPage, and answer the location permission request through answerPermissions. After
 * the onboarding is finished, a second MainActivity start must launch nothing.
 */
package com.torvinix.weather

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.torvinix.weather.database.setting.SettingRoomDatabase
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class OnboardingActivityTest {

    /**
     * Requested together in this order; answerPermissions checks the exact array.
     */
    private val locationPermissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

    private fun onboardedInDb(): Boolean {
        var onboarded = false
        // Room rejects main-thread queries, so the read runs on another thread; join makes the
        // value it wrote visible here.
        thread { onboarded = SettingRoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).settingDao().isOnboarded() }.join()
        return onboarded
    }

    private fun startMain(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The weather screen shows the loaded place, with the onboarding (if any) started on top.
        waitUntil { main.findViewById<TextView>(R.id.toolbar_title).text.let { it.isNotEmpty() && it != "載入中" } }
        return main
    }

    /** Opens the onboarding MainActivity started and waits for its flag read (it marks the table). */
    private fun openOnboarding(intent: Intent, returning: Boolean): OnboardingActivity {
        assertEquals(OnboardingActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java, intent).setup().get()
        // isOnboarded is false on a first run and true for a returning user, although the table is
        // marked in both cases by then.
        waitUntil { onboardedInDb() && activity.isOnboarded == returning }
        return activity
    }

    private fun OnboardingActivity.tap(id: Int) = findViewById<View>(id).performClick()

    private fun OnboardingActivity.assertPage(page: Int, next: String, skipVisible: Boolean) {
        assertEquals(page, findViewById<ViewPager>(R.id.view_pager).currentItem)
        assertEquals(next, findViewById<TextView>(R.id.next_text).text)
        assertEquals(if (skipVisible) View.VISIBLE else View.INVISIBLE, findViewById<View>(R.id.skip_text).visibility)
        // The tag FragmentPagerAdapter gives each page, android:switcher:<pager id>:<position>,
        // locates that page's fragment.
        val fragment = supportFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:$page")!!
        val image = fragment.requireView().findViewById<ImageView>(R.id.image_view)
        val images = intArrayOf(R.drawable.onboarding_1, R.drawable.onboarding_2, R.drawable.onboarding_3, R.drawable.onboarding_4,
                R.drawable.onboarding_5, R.drawable.onboarding_6, R.drawable.onboarding_7, R.drawable.onboarding_8)
        // createdFromResId tells which drawable resource the image was loaded from.
        assertEquals(images[page], shadowOf(image.drawable).createdFromResId)
    }

    private fun OnboardingActivity.assertNextColour(colour: String) = assertEquals(
            PorterDuffColorFilter(Color.parseColor(colour), PorterDuff.Mode.SRC_ATOP),
            findViewById<View>(R.id.next_text).background.colorFilter)

    private fun OnboardingActivity.answerPermissions(result: Int) {
        // Robolectric records a permission request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(this).nextStartedActivity.action)
        val request = shadowOf(this).lastRequestedPermission
        assertEquals(0, request.requestCode)
        assertArrayEquals(locationPermissions, request.requestedPermissions)
        // Both permissions receive the same result.
        onRequestPermissionsResult(0, locationPermissions, intArrayOf(result, result))
    }

    @Before
    fun setUp() {
        // Touches the shared server before the databases are reset and any activity starts.
        TestServer.server
        resetDatabases()
    }

    @Test
    fun firstStartWalksAllPagesAndNextStartGoesStraightToWeather() {
        val main = startMain()
        val activity = openOnboarding(shadowOf(main).nextStartedActivity, returning = false)
        activity.assertPage(0, "開始導覽介紹", false)
        // Pages 1 to 5 show 下一頁 with skip visible; page 0 hides skip.
        for (page in 1..5) {
            activity.tap(R.id.next_text)
            activity.assertPage(page, "下一頁", true)
        }
        activity.tap(R.id.next_text)
        activity.assertPage(6, "設定定位", false)
        activity.assertNextColour("#29abe2")

        activity.tap(R.id.next_text)
        // The grant is set on the shadow application before answering, so any later permission
        // check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*locationPermissions)
        activity.answerPermissions(PackageManager.PERMISSION_GRANTED)
        activity.assertPage(7, "開始使用", false)
        activity.assertNextColour("#323333")

        activity.tap(R.id.next_text)
        assertTrue(activity.isFinishing)
        // A completed first run returns RESULT_OK; the returning run below ends with
        // RESULT_CANCELED.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)

        startMain()
        // The second start opens no onboarding.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun skipOnFirstRunJumpsToLocationPageWhichAdvancesWhenDenied() {
        val activity = openOnboarding(shadowOf(startMain()).nextStartedActivity, returning = false)
        activity.tap(R.id.next_text)
        // On a first run skip jumps to the location page, 6; for a returning user it jumps to page
        // 5, the last.
        activity.tap(R.id.skip_text)
        activity.assertPage(6, "設定定位", false)
        activity.tap(R.id.next_text)
        activity.answerPermissions(PackageManager.PERMISSION_DENIED)
        activity.assertPage(7, "開始使用", false)
    }

    @Test
    fun returningUserFromSettingsEndsAtPage5() {
        val main = startMain()
        openOnboarding(shadowOf(main).nextStartedActivity, returning = false).finish()
        main.findViewById<Button>(R.id.tab_settings).performClick()
        // Eight rows means the settings list is fully laid out; the tutorial row is then found by
        // its title.
        waitUntil { main.settingsList()?.listView?.childCount == 8 }
        val list = main.settingsList()!!.listView
        (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(android.R.id.title).text == "開啟教學" }.performClick()

        val activity = openOnboarding(shadowOf(main).nextStartedActivity, returning = true)
        activity.tap(R.id.next_text)
        activity.tap(R.id.skip_text)
        activity.assertPage(5, "結束導覽", false)
        activity.tap(R.id.next_text)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
