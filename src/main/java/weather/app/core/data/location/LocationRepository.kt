package weather.app.core.data.location

import app.weather.data.database.location.LocationDao
import com.torvinix.weather.database.location.Location

class LocationRepository(private val locationDao: LocationDao) {

    /** Stores the row even when the table is still empty. */
    fun updateLocation(id: Int, lat: Double, lng: Double) = locationDao.insert(Location(id, lat, lng))

    fun getLocation(id: Int): Location? = locationDao.getLocation(id)
}
