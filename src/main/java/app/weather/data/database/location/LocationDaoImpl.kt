/*
 * Implements LocationDao with raw SQL on the Location table: insert writes an explicit id and
 * replaces any row with that id, and getLocation reads one row back by id.
 */
package app.weather.data.database.location

import androidx.room.RoomDatabase
import com.torvinix.weather.database.location.Location

class LocationDaoImpl(private val db: RoomDatabase) : LocationDao {

    override fun insert(location: Location) {
        db.compileStatement("INSERT OR REPLACE INTO `Location` (`id`, `lat`, `lng`) VALUES (?, ?, ?)").use {
            it.bindLong(1, location.id.toLong())
            it.bindDouble(2, location.lat)
            it.bindDouble(3, location.lng)
            it.executeInsert()
        }
    }

    /**
     * Returns null when no row has the id, and MainActivity then falls back to (0, 0).
     */
    override fun getLocation(id: Int): Location? =
        db.query("SELECT `id`, `lat`, `lng` FROM `Location` WHERE `id` = ?", arrayOf(id)).use { cursor ->
            if (cursor.moveToFirst()) Location(cursor.getInt(0), cursor.getDouble(1), cursor.getDouble(2)) else null
        }
}
