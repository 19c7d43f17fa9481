/*
 * Deletes a site once the user confirms. It removes the row at the stored position from the
 * adapter, redraws the list, then removes the location's saved search through SearchActivity.
 */
package com.torvinix.weather

import android.content.DialogInterface

import com.torvinix.weather.adapter.SearchSiteAdapter

class DeleteConfirmListener(
        private val locationName: String,
        private val adapter: SearchSiteAdapter,
        private val listener: SiteLongClickListener,
        private val position: Int): DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        adapter.items.removeAt(position)
        adapter.notifyDataSetChanged()
        /* 將選擇的地區刪除 */
        SearchActivity.removeSearch(listener.activity, locationName)
    }
}
