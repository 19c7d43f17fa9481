/*
 * Handles a click on one row of the air-site list. It looks up the row's site name and logs a
 * showAqiRank analytics event that carries the name. It then swaps an AirSiteFragment for that
 * site into the activity's main frame. Rows whose site name is null do nothing.
 */
package com.torvinix.weather

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

import app.weather.core.adapter.AirSiteAdapter

import io.reactivex.functions.Consumer

class AirSiteClickConsumer(
        private val adapter: AirSiteAdapter,
        private val activity: RankActivity): Consumer<Int> {

    override fun accept(position: Int) {
        val site = adapter.getItem(position).siteName
        if (site != null) {
            val airSiteFragment = AirSiteFragment.newInstance(site)

            // 記錄使用者點選的測站
            val bundle = Bundle()
            bundle.putString("sitename", site)
            val analytics: FirebaseAnalytics = activity.firebaseAnalytics
            analytics.logEvent("showAqiRank", bundle)

            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.replace(R.id.main_frame_layout, airSiteFragment)
            // Adding the swap to the back stack lets Back return to the rank list.
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }
}
