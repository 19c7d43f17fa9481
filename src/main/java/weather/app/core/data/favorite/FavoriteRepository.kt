package weather.app.core.data.favorite

import app.weather.data.database.favorite.FavoriteDao
import io.reactivex.Flowable

class FavoriteRepository(private val favoriteDao: FavoriteDao) {

    /** Emits the favorites once per subscription, read on the subscribing scheduler. */
    val all: Flowable<List<FavoriteLocation>> = Flowable.fromCallable { favoriteDao.getAll() }

    fun findByName(name: String): List<FavoriteLocation> = favoriteDao.findByName(name)

    fun insert(name: String) = favoriteDao.insert(name)

    fun deleteByName(name: String) = favoriteDao.deleteByName(name)
}
