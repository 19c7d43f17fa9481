/*
 * Click handler that opens the AQI detail screen through NowAirActivity, passing the AQI value,
 * status text and pollutant.
 */
package weather.app.air

import android.view.View
import app.weather.core.model.AirQualityContent
import app.weather.core.util.AqiIconResolver
import com.torvinix.weather.AqiDetailFragment
import com.torvinix.weather.NowAirActivity

/** Opens the AQI detail over the air-quality screen. */
class AqiClickListener(
        private val aqi: Int,
        private val statusText: String?,
        private val pollutant: String,
        content: AirQualityContent?,
        private val activity: NowAirActivity,
        iconResolver: AqiIconResolver) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A null status text is passed as an empty string, so the detail always gets a non-null
        // label.
        NowAirActivity.showFragment(activity, AqiDetailFragment.newInstance(aqi, statusText ?: "", pollutant))
    }
}
