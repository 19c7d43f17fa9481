package com.torvinix.weather

import android.os.Looper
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

/** Runs the main looper on the real clock until the condition holds (work from io threads). */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}
