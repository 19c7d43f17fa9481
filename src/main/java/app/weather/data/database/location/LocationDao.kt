package app.weather.data.database.location

import com.torvinix.weather.database.location.Location

interface LocationDao {

    /** Stores the row, replacing any row with the same id. */
    fun insert(location: Location)

    fun getLocation(id: Int): Location?
}
