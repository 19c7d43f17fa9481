// Starts the app as a person would see it, with no device: the stub API server on a loopback
// port, the base-URL setting pointed at it, and MainActivity launched under Robolectric. It
// prints what the window shows and saves a PNG of it. Run: mvn test -Dtest=AppStart
package stubs.server

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torvinix.weather.MainActivity
import com.torvinix.weather.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Sets the base-URL property before building the activity, then idles the main looper in 100 ms
 * steps until the toolbar title is neither empty nor 載入中, or 20 seconds pass; printTexts skips a
 * view and its subtree when it is not VISIBLE.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class AppStart {
    @Test
    fun start() {
        val server = StubApiServer()
        server.start()
        System.setProperty("weather.api.url", server.baseUrl)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val title = activity.findViewById<TextView>(R.id.toolbar_title)
        val end = System.currentTimeMillis() + 20_000
        while ((title.text.isEmpty() || title.text == "載入中") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        println("== toolbar title: ${title.text}")
        shadowOf(activity).nextStartedActivity?.let { println("== started on top: ${it.component?.className}") }
        println("== visible texts:")
        printTexts(activity.window.decorView)
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/app-start.png")
        png.parentFile.mkdirs()
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: ${png.absolutePath}")
        server.stop()
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
