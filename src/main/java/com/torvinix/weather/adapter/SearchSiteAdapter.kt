/*
 * ListView adapter that shows one LocationInfo name per row from the mutable items list. getCount
 * and getView read items on each call, so a replaced list appears at the next redraw.
 */
package com.torvinix.weather.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.torvinix.weather.R
import com.torvinix.weather.model.LocationInfo

/**
 * Rows of search_list, one location name each. The list is replaced and shrunk by its callers.
 */
class SearchSiteAdapter(private val context: Context, var items: ArrayList<LocationInfo>) : BaseAdapter() {

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): LocationInfo = items[position]

    /**
     * The position doubles as the id, so ids shift whenever the list changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused as it is, and only its text is reset.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.search_site_item, parent, false)
        view.findViewById<TextView>(R.id.location_name).text = items[position].locationName
        return view
    }
}
