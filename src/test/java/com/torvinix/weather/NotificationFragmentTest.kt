/*
 * Robolectric tests of the notifications tab of MainActivity, run against the shared TestServer.
 * Most tests call open(), which switches to the tab through openTab and waits until the
 * notification list has two child rows, so later taps and row reads find those rows. The failure
 * test skips open() because the list never fills while the server fails. tap(i) clicks row i
 * through the ListView as a user would. The tests then inspect the started intent, the latest
 * dialog, the latest toast or the server's request log to see what the fragment did.
 */
package com.torvinix.weather

import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.weather.common.model.NotificationItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NotificationFragmentTest {
    /**
     * The server object is shared by all tests, so its request log keeps growing;
     * pullToRefreshFetchesAgain therefore counts against a snapshot instead of from zero.
     */
    private val server = TestServer.server
    private lateinit var main: MainActivity

    private fun list() = main.findViewById<ListView>(R.id.notification_list)

    private fun open() {
        main = openTab(R.id.tab_notifications)
        // Two rows is what the server's notification list yields here, as listsTheNotifications
        // checks; with a different fixture count every open() would wait on a condition that never
        // holds.
        waitUntil { list()?.childCount == 2 }
    }

    /**
     * Position and id are both i, and getChildAt(i) only finds rows that are laid out, so i must
     * lie within the visible rows.
     */
    private fun tap(i: Int) = list().performItemClick(list().getChildAt(i), i, i.toLong())

    @Test
    fun listsTheNotifications() {
        open()
        assertEquals("通知", main.findViewById<TextView>(R.id.toolbar_title).text)
        assertEquals(listOf("颱風特報", "熱帶性低氣壓有機會增強為颱風"), list().rowTexts(0, R.id.notification_title, R.id.notification_body))
        assertEquals(listOf("系統維護", "今晚 23:00 至 24:00 進行系統維護，期間資料可能延遲更新。"),
                list().rowTexts(1, R.id.notification_title, R.id.notification_body))
    }

    @Test
    fun failedFetchStopsTheSpinnerAndSaysSo() {
        main = openTab(R.id.tab_notifications)
        // The toast is awaited inside the failing block so the fetch happens while the server
        // fails; afterwards the refresh indicator must be off, not left spinning.
        withServerFailing { waitUntil { ShadowToast.getTextOfLatestToast() == "無法取得通知，請稍後再試" } }
        assertFalse(main.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing)
    }

    @Test
    fun backFromAnotherTabShowsTheListAgain() {
        open()
        main.findViewById<Button>(R.id.tab_articles).performClick()
        ShadowLooper.idleMainLooper()
        // Going back from the articles tab must bring the list back, and the wait requires both
        // the refilled rows and a stopped refresh indicator.
        main.onBackPressed()
        waitUntil { list()?.childCount == 2 && !main.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing }
    }

    @Test
    fun pullToRefreshFetchesAgain() {
        open()
        // A lambda, so each call reads the request log again.
        val fetches = { server.requests.count { it == "GET /notifications" } }
        val before = fetches()
        pullDown(main.findViewById(R.id.swipe_refresh_layout))
        waitUntil { fetches() == before + 1 && !main.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing }
        // The count is still two after the second fetch, so refreshing does not add duplicate
        // rows.
        assertEquals(2, list().adapter.count)
    }

    @Test
    fun articleNotificationOpensItsPost() {
        open()
        tap(0)
        val started = shadowOf(main).nextStartedActivity
        assertEquals(ArticleActivity::class.java.name, started.component?.className)
        // Row 0 is an article notification; its post id reaches ArticleActivity as the string
        // extra postId.
        assertEquals("2", started.getStringExtra("postId"))
    }

    @Test
    fun messageNotificationShowsDialogClosedByOk() {
        open()
        tap(1)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("系統維護", dialog.findViewById<TextView>(R.id.title_label).text)
        assertEquals("今晚 23:00 至 24:00 進行系統維護，期間資料可能延遲更新。", dialog.findViewById<TextView>(R.id.content_label).text)
        // Back must not dismiss the dialog; only the OK button below closes it.
        dialog.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertTrue(dialog.isShowing)
        dialog.findViewById<Button>(R.id.ok_button).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun notificationMissingWhatItsTypeNeedsDoesNothing() {
        open()
        val before = ShadowDialog.getLatestDialog()
        // messageType and postId are Doubles. Type 1.0 is given no postId, and type 2.0 is given
        // either no body or no title, so each of the three items lacks one field its type needs.
        fun item(type: Double, postId: Double?, title: String?, body: String?) = NotificationItem().apply {
            messageType = type; this.postId = postId; messageTitle = title; messageBody = body
        }
        val fragment = main.supportFragmentManager.findFragmentById(R.id.main_container) as NotificationFragment
        // Feeds the items straight into the fragment's rootView, without going through the server.
        fragment.displayNotifications(fragment.rootView!!, listOf(item(1.0, null, "文章", "內文"),
                item(2.0, 5.0, "標題", null), item(2.0, 5.0, null, "內文")))
        ShadowLooper.idleMainLooper()
        for (i in 0..2) tap(i)
        assertNull(shadowOf(main).nextStartedActivity)
        // assertSame on the latest dialog shows that none of the three taps created a new dialog.
        assertSame(before, ShadowDialog.getLatestDialog())
    }
}
