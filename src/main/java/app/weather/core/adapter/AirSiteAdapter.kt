package app.weather.core.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.weather.core.model.AirQuality
import com.torvinix.weather.R

/**
 * List adapter that shows each air-quality site as its name and its AQI, reusing a recycled row
 * when one is supplied.
 */
class AirSiteAdapter(private val context: Context, private val sites: List<AirQuality>) : BaseAdapter() {

    override fun getCount(): Int = sites.size

    /**
     * Typed as AirQuality, so callers can use the result without casting.
     */
    override fun getItem(position: Int): AirQuality = sites[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.air_site_item, parent, false)
        val site = sites[position]
        view.findViewById<TextView>(R.id.site_name_label).text = site.siteName
        // The Double is truncated to an Int, so 57.8 shows as 57.
        val aqi = site.content?.aqiValue?.toInt()
        // A null value or -99 shows "--", and any other value, negatives included, is shown as a
        // number.
        view.findViewById<TextView>(R.id.site_aqi_label).text = if (aqi == null || aqi == -99) "--" else "$aqi"
        return view
    }
}
