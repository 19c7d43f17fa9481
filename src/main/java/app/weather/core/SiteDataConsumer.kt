package app.weather.core

import android.view.View
import app.weather.core.model.AirQuality
import com.torvinix.weather.AirSiteFragment
import io.reactivex.functions.Consumer

/**
 * Rx consumer that stores fetched site data on the fragment and then has the fragment bind that
 * data into the given root view.
 */
class SiteDataConsumer(private val fragment: AirSiteFragment, private val rootView: View) : Consumer<AirQuality> {

    override fun accept(siteData: AirQuality) {
        fragment.siteData = siteData
        fragment.bindSiteData(rootView, siteData)
    }
}
