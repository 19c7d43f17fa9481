package weather.app.core

import app.weather.core.model.WeatherData
import com.torvinix.weather.MainActivity
import com.torvinix.weather.WeatherFragment

/**
 * Sends the location log and shows the arrived data in a new WeatherFragment for the queried
 * place.
 */
class WeatherDataUiTask(private val consumer: WeatherFragment.WeatherDataConsumer, private val data: WeatherData) : Runnable {
    override fun run() {
        val fragment = consumer.fragment
        fragment.sendLocationLog()
        (fragment.activity as? MainActivity)?.showFragment(
            WeatherFragment.newInstance(data, consumer.lat, consumer.lng, fragment.usingGps == true, false))
    }
}
