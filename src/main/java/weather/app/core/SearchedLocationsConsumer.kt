package weather.app.core

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.torvinix.weather.WeatherFragment
import com.torvinix.weather.model.LocationInfo
import io.reactivex.functions.Consumer

/**
 * Keeps the uploaded locations as the search data and hands them to an open SearchActivity.
 */
class SearchedLocationsConsumer(private val fragment: WeatherFragment) : Consumer<List<LocationInfo>> {
    override fun accept(locations: List<LocationInfo>) {
        fragment.searchData = ArrayList(locations)
        val intent = Intent("onSearchDataComplete")
        intent.putExtra("completeSearchData", fragment.searchData)
        LocalBroadcastManager.getInstance(fragment.applicationContext).sendBroadcast(intent)
    }
}
