/*
 * Read, insert and delete on saved favorite locations, with every lookup keyed by name.
 */
package app.weather.data.database.favorite

import weather.app.core.data.favorite.FavoriteLocation

interface FavoriteDao {

    fun getAll(): List<FavoriteLocation>

    fun findByName(name: String): List<FavoriteLocation>

    fun insert(name: String)

    fun deleteByName(name: String)
}
