/*
 * Robolectric tests of the article screens against the local test server: the articles tab's post
 * list, pull-to-refresh, returning from another tab, a failed load, the single-article screen and
 * its image viewer. openTab and pullDown drive MainActivity and the refresh gesture, and rowTexts
 * reads a list row's labels. The tests wait with waitUntil for the asynchronous loads, and the
 * server's request log shows which requests were made.
 */
package com.torvinix.weather

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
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
import org.robolectric.shadows.ShadowToast

/** MainActivity once its weather screen has its data (which would replace a tab), with a tab opened. */
fun openTab(tabId: Int): MainActivity {
    TestServer.server
    resetDatabases()
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    waitUntil { (main.supportFragmentManager.findFragmentById(R.id.main_container) as? WeatherFragment)?.weatherData != null }
    // Drops the onboarding and any other activity started during start-up, so a later
    // nextStartedActivity sees only what the tab leads to.
    shadowOf(main).clearNextStartedActivities()
    main.findViewById<Button>(tabId).performClick()
    return main
}

/**
 * A finger pulling the list down from its top. Robolectric never ends the spinner's view
 * animation, which is what calls the refresh listener, so the listener is called here.
 */
fun pullDown(layout: SwipeRefreshLayout) {
    val t = SystemClock.uptimeMillis()
    // The moves cover 390 px downward from y 10 at x 100, far enough that the layout is refreshing
    // after the release, which the assertion below checks.
    for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f,
            MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f)) {
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
    }
    assertTrue(layout.isRefreshing)
    // mListener is the layout's private field holding the listener set with setOnRefreshListener,
    // read here by reflection.
    val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}

/**
 * getChildAt counts visible row views, so i is the i-th row on screen, which matches the adapter's
 * i-th item only while the list is not scrolled.
 */
fun ListView.rowTexts(i: Int, vararg ids: Int) = ids.map { getChildAt(i).findViewById<TextView>(it).text.toString() }

@RunWith(RobolectricTestRunner::class)
class ArticleTest {
    private val server = TestServer.server
    /**
     * Badge tint expected for article 1's category; the typhoon test checks the red one.
     */
    private val dark = PorterDuffColorFilter(Color.parseColor("#323333"), PorterDuff.Mode.SRC_ATOP)

    @Before
    fun setUp() {
        // Glide is a singleton: drop the one bound to an earlier test's application
        Glide.tearDown()
    }

    private fun openList(): MainActivity {
        val main = openTab(R.id.tab_articles)
        // The server serves three posts, so three rows mean the list has loaded.
        waitUntil { main.findViewById<ListView>(R.id.article_list)?.childCount == 3 }
        return main
    }

    private fun openArticle(id: String): ArticleActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ArticleActivity::class.java).putExtra("postId", id)
        val activity = Robolectric.buildActivity(ArticleActivity::class.java, intent).setup().get()
        // The date label is filled when the post arrives, so non-empty text marks a finished load.
        waitUntil { activity.findViewById<TextView>(R.id.article_time).text.isNotEmpty() }
        return activity
    }

    private fun ArticleActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun listShowsPostsAndTapOpensThePost() {
        val main = openList()
        assertEquals("天氣專欄", main.findViewById<TextView>(R.id.toolbar_title).text)
        val list = main.findViewById<ListView>(R.id.article_list)
        val rows = (0..2).map { list.rowTexts(it, R.id.article_item_title, R.id.article_item_date) }
        assertEquals(listOf(listOf("本週天氣：鋒面週末報到", "2024/05/02 08:30"),
                listOf("颱風特報：東南方海面熱帶性低氣壓", "2024/05/03 14:00"),
                listOf("科普：什麼是空氣品質指標 AQI", "2024/05/04 10:15")), rows)
        // Clicking the second row must open the post with id 2.
        list.performItemClick(list.getChildAt(1), 1, 1)
        val started = shadowOf(main).nextStartedActivity
        assertEquals(ArticleActivity::class.java.name, started.component?.className)
        assertEquals("2", started.getStringExtra("postId"))
    }

    @Test
    fun pullToRefreshReloadsThePosts() {
        val main = openList()
        // Counts the post-list fetches in the server log, so the refresh's request can be told
        // apart from the first load's.
        val fetches = { server.requests.count { it == "GET /wp-json/wp/v2/posts" } }
        val before = fetches()
        pullDown(main.findViewById(R.id.swipeLayout))
        // The rows stay while the posts reload, and a tap meanwhile opens its post
        val list = main.findViewById<ListView>(R.id.article_list)
        list.performItemClick(list.getChildAt(2), 2, 2)
        assertEquals("3", shadowOf(main).nextStartedActivity.getStringExtra("postId"))
        // Done only when exactly one more fetch was made and the spinner has stopped.
        waitUntil { fetches() == before + 1 && !main.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing }
        // The reloaded posts replace the old ones
        assertEquals(3, main.findViewById<ListView>(R.id.article_list).adapter.count)
    }

    @Test
    fun backFromAnotherTabShowsEachPostOnce() {
        val main = openList()
        // Leaves for the notifications tab and comes back; the list must hold 3 rows again, not 6,
        // so the reload does not append to the old posts.
        main.findViewById<Button>(R.id.tab_notifications).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.onBackPressed()
        waitUntil { main.findViewById<ListView>(R.id.article_list).adapter != null }
        assertEquals(3, main.findViewById<ListView>(R.id.article_list).adapter.count)
    }

    @Test
    fun failedLoadStopsTheSpinnerAndSaysSo() {
        val main = openTab(R.id.tab_articles)
        // While the server fails, the tab's load fails and shows this toast; the spinner must be
        // off afterwards.
        withServerFailing { waitUntil { ShadowToast.getTextOfLatestToast() == "無法取得文章，請稍後再試" } }
        assertFalse(main.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing)
    }

    @Test
    fun articleShowsTitleCategoryDateAndParagraphsAndUpGoesBack() {
        val activity = openArticle("1")
        assertEquals("本週天氣：鋒面週末報到", activity.text(R.id.toolbar_title))
        assertEquals("本週天氣：鋒面週末報到", activity.text(R.id.article_title))
        assertEquals("近期天氣", activity.text(R.id.article_type))
        assertEquals(dark, activity.findViewById<TextView>(R.id.article_type).background.colorFilter)
        assertEquals("2024/05/02 08:30", activity.text(R.id.article_time))
        val content = activity.findViewById<LinearLayout>(R.id.content_container)
        // Any child that is not a TextView counts as image, giving the order of paragraphs and
        // pictures.
        val shown = (0 until content.childCount).map { (content.getChildAt(it) as? TextView)?.text?.toString() ?: "image" }
        assertEquals(listOf("本週前半段高壓籠罩，各地多雲到晴，午後山區偶有短暫陣雨。", "image",
                "週末鋒面通過，北部及東北部轉為陰有雨的天氣。", "出門請攜帶雨具，並留意氣溫下降。"), shown)
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun typhoonCategoryGetsItsLabelAndRedBadge() {
        val activity = openArticle("2")
        assertEquals("颱風特報", activity.text(R.id.article_type))
        assertEquals(PorterDuffColorFilter(Color.parseColor("#C44F4B"), PorterDuff.Mode.SRC_ATOP),
                activity.findViewById<TextView>(R.id.article_type).background.colorFilter)
    }

    @Test
    fun tappingTheImageShowsItInTheImageScreen() {
        val activity = openArticle("1")
        val content = activity.findViewById<LinearLayout>(R.id.content_container)
        (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<ImageView>().single().performClick()
        val started = shadowOf(activity).nextStartedActivity
        val url = server.baseUrl + "images/1.png"
        assertEquals(url, started.getStringExtra("url"))
        // Starts the image screen with the very intent the article screen sent, then waits until
        // the picture from the server is drawn.
        val detail = Robolectric.buildActivity(ImageDetailActivity::class.java, started).setup().get()
        val photo = detail.findViewById<PhotoView>(R.id.photoView)
        waitUntil { photo.drawable != null }
        assertTrue(server.requests.contains("GET /images/1.png"))
    }
}
