package weather.app.air

import android.view.View
import android.widget.TextView
import app.weather.core.util.AqiIconResolver
import com.torvinix.weather.NowAirActivity
import com.torvinix.weather.PollutantDetailFragment

/** Opens the PM10 detail with the value as the label shows it ("--" when missing). */
class Pm10ClickListener(
        private val valueLabel: TextView,
        private val activity: NowAirActivity,
        iconResolver: AqiIconResolver) : View.OnClickListener {

    override fun onClick(v: View?) {
        NowAirActivity.showFragment(activity, PollutantDetailFragment.newInstance("PM10", "pm10", valueLabel.text.toString(), "μg/m³"))
    }
}
