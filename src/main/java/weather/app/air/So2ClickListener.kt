package weather.app.air

import android.view.View
import android.widget.TextView
import app.weather.core.util.AqiIconResolver
import com.torvinix.weather.NowAirActivity
import com.torvinix.weather.PollutantDetailFragment

/** Opens the SO2 detail with the value as the label shows it ("--" when missing). */
class So2ClickListener(
        private val valueLabel: TextView,
        private val activity: NowAirActivity,
        iconResolver: AqiIconResolver) : View.OnClickListener {

    override fun onClick(v: View?) {
        NowAirActivity.showFragment(activity, PollutantDetailFragment.newInstance("SO2", "so2", valueLabel.text.toString(), "ppb"))
    }
}
