/*
 * List adapter that shows each NotificationItem as one row with its title and body. It reuses a
 * recycled row when ListView supplies one and inflates notification_item otherwise.
 */
package app.weather.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.weather.common.model.NotificationItem
import com.torvinix.weather.R

class NotificationAdapter(val context: Context, val notificationList: List<NotificationItem>) : BaseAdapter() {

    override fun getCount(): Int = notificationList.size

    override fun getItem(position: Int): Any = notificationList[position]

    /**
     * The id is the position, so it follows the row rather than the notification.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Only the title and body are shown; the type and post id are not used here.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item = notificationList[position]
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.notification_item, parent, false)
        view.findViewById<TextView>(R.id.notification_title).text = item.messageTitle
        view.findViewById<TextView>(R.id.notification_body).text = item.messageBody
        return view
    }
}
