package weather.app.core

import app.weather.core.model.WeatherData
import com.torvinix.weather.MainActivity
import com.torvinix.weather.WeatherFragment

/**
 * Sends the location log and shows the arrived data in a new WeatherFragment for the queried
 * place. The new fragment keeps the stored location (now_location and the saved-locations list
 * come from it) and queries the place that was loaded, which differs after a search.
 */
class WeatherDataUiTask(private val consumer: WeatherFragment.WeatherDataConsumer, private val data: WeatherData) : Runnable {
    override fun run() {
        val fragment = consumer.fragment
        val activity = fragment.activity as? MainActivity ?: return
        // A stopped activity (the onboarding on top, the home key) can't change its fragments:
        // the task runs again when it resumes.
        if (activity.supportFragmentManager.isStateSaved) {
            activity.pendingWeather = this
            return
        }
        fragment.sendLocationLog()
        val next = WeatherFragment.newInstance(data, fragment.latitude ?: consumer.lat, fragment.longitude ?: consumer.lng, fragment.usingGps == true, false)
        activity.showFragment(next)
        activity.supportFragmentManager.executePendingTransactions()
        next.queryLatitude = consumer.lat
        next.queryLongitude = consumer.lng
    }
}
