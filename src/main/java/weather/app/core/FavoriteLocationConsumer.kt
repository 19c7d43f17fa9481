/*
 * Receives the favorites list and rebuilds the fragment's searched locations from it, then asks
 * the fragment to upload them, so the fragment's list is replaced whole on each emission.
 */
package weather.app.core

import com.torvinix.weather.WeatherFragment
import io.reactivex.functions.Consumer
import weather.app.core.data.favorite.FavoriteLocation
import weather.app.core.data.favorite.FavoriteRepository

/**
 * Builds the searched-location names, the current location first and then the favorites, and
 * uploads them.
 */
class FavoriteLocationConsumer(
    repository: FavoriteRepository,
    private val nowLocation: String,
    latitude: Double,
    private val fragment: WeatherFragment,
    favoriteList: ArrayList<FavoriteLocation>
) : Consumer<List<FavoriteLocation>> {
    override fun accept(favorites: List<FavoriteLocation>) {
        // The current location always sits at index 0 and the favorites follow in their given
        // order; with no favorites the list holds only the current location.
        val names = arrayListOf(nowLocation)
        favorites.forEach { names.add(it.name) }
        fragment.searchedLocations = names
        fragment.uploadSearchedLocations()
    }
}
