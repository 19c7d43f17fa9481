package weather.app.air

import android.view.View
import android.widget.TextView
import app.weather.core.util.AqiIconResolver
import com.torvinix.weather.NowAirActivity
import com.torvinix.weather.PollutantDetailFragment

/** Opens the CO detail with the value as the label shows it ("--" when missing). */
class CoClickListener(
        private val valueLabel: TextView,
        private val activity: NowAirActivity,
        iconResolver: AqiIconResolver) : View.OnClickListener {

    override fun onClick(v: View?) {
        NowAirActivity.showFragment(activity, PollutantDetailFragment.newInstance("CO", "co", valueLabel.text.toString(), "ppm"))
    }
}
