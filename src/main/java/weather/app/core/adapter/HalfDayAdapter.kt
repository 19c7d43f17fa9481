/*
 * Pager adapter that inflates a fresh page of half-day labels for each position and removes that
 * page when the pager lets it go. The page view itself serves as the pager's key object, which is
 * what isViewFromObject compares against.
 */
package weather.app.core.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.weather.core.model.HalfDayItem
import com.torvinix.weather.R
import kotlin.math.roundToInt

/**
 * One page per half-day forecast.
 */
class HalfDayAdapter(private val halfDayItems: List<HalfDayItem>) : PagerAdapter() {

    override fun getCount(): Int = halfDayItems.size

    /**
     * instantiateItem returns the page view as its key, so a page matches its key only by being
     * that same view.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = halfDayItems[position]
        val view = LayoutInflater.from(container.context).inflate(R.layout.half_day_item, container, false)
        view.findViewById<TextView>(R.id.half_day_time_label).text = item.chineseTime
        view.findViewById<TextView>(R.id.half_day_wx_label).text = item.wx
        // Each bound is rounded on its own, e.g. minT 18.4 and maxT 25.6 show as 18 - 26°.
        view.findViewById<TextView>(R.id.half_day_temp_label).text = "${item.minT?.roundToInt()} - ${item.maxT?.roundToInt()}°"
        view.findViewById<TextView>(R.id.half_day_pop_label).text = "${item.pop?.roundToInt()}%"
        view.findViewById<TextView>(R.id.half_day_desc_label).text = item.desc
        // The pager expects the page added here; destroyItem removes the same view.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
