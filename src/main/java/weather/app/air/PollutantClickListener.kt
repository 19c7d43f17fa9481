/*
 * Click handlers that open a pollutant's detail screen through NowAirActivity. The base class
 * carries the display name, data key and unit. The six subclasses fix these three values for
 * PM2.5, PM10, O3, SO2, NO2 and CO, and pass them on unchanged.
 */
package weather.app.air

import android.view.View
import android.widget.TextView
import app.weather.core.util.AqiIconResolver
import com.torvinix.weather.NowAirActivity
import com.torvinix.weather.PollutantDetailFragment

/** Opens a pollutant's detail with the value as its label shows it ("--" when missing). */
open class PollutantClickListener(
        private val valueLabel: TextView,
        private val activity: NowAirActivity,
        private val name: String,
        private val key: String,
        private val unit: String) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The value is read from the label at click time, not captured when the listener is built,
        // so it matches what the label last showed.
        NowAirActivity.showFragment(activity, PollutantDetailFragment.newInstance(name, key, valueLabel.text.toString(), unit))
    }
}

/**
 * The particulates use micrograms per cubic metre, unlike the gases below.
 */
class Pm25ClickListener(valueLabel: TextView, activity: NowAirActivity, iconResolver: AqiIconResolver) :
        PollutantClickListener(valueLabel, activity, "PM2.5", "pm25", "μg/m³")

class Pm10ClickListener(valueLabel: TextView, activity: NowAirActivity, iconResolver: AqiIconResolver) :
        PollutantClickListener(valueLabel, activity, "PM10", "pm10", "μg/m³")

/**
 * O3, SO2 and NO2 are all given in ppb.
 */
class O3ClickListener(valueLabel: TextView, activity: NowAirActivity, iconResolver: AqiIconResolver) :
        PollutantClickListener(valueLabel, activity, "O3", "o3", "ppb")

class So2ClickListener(valueLabel: TextView, activity: NowAirActivity, iconResolver: AqiIconResolver) :
        PollutantClickListener(valueLabel, activity, "SO2", "so2", "ppb")

class No2ClickListener(valueLabel: TextView, activity: NowAirActivity, iconResolver: AqiIconResolver) :
        PollutantClickListener(valueLabel, activity, "NO2", "no2", "ppb")

/**
 * CO is the only pollutant given in ppm.
 */
class CoClickListener(valueLabel: TextView, activity: NowAirActivity, iconResolver: AqiIconResolver) :
        PollutantClickListener(valueLabel, activity, "CO", "co", "ppm")
