/*
 * RecyclerView adapter showing one column per week item. Each column's width is fixed when the
 * holder is created, and the labels are filled from the item at bind time, so recycled holders
 * keep their width and only change text.
 */
package weather.app.core.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.weather.core.model.WeekItem
import com.torvinix.weather.R

/**
 * One column per day, the screen width shared out so the columns line up with the week chart.
 */
class WeekAdapter(private val context: Context, private val weekItems: List<WeekItem>) : RecyclerView.Adapter<WeekAdapter.WeekViewHolder>() {

    /**
     * Looks up the three labels once per holder so each bind only sets text.
     */
    class WeekViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val chineseTimeLabel: TextView = view.findViewById(R.id.week_item_time_label)
        val dateLabel: TextView = view.findViewById(R.id.week_item_date_label)
        val wxLabel: TextView = view.findViewById(R.id.week_item_wx_label)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeekViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.week_item, parent, false)
        // The display width is split evenly by the item count with the remainder dropped, e.g.
        // 1080 px over 14 items gives 77 px per column, so the row can fall a few pixels short of
        // the full width.
        view.layoutParams.width = context.resources.displayMetrics.widthPixels / weekItems.size
        return WeekViewHolder(view)
    }

    override fun onBindViewHolder(holder: WeekViewHolder, position: Int) {
        val item = weekItems[position]
        holder.chineseTimeLabel.text = item.chineseTime
        holder.dateLabel.text = item.date
        holder.wxLabel.text = item.wx
    }

    override fun getItemCount(): Int = weekItems.size
}
