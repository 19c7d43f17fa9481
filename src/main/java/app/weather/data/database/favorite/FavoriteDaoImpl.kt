/*
 * Implements FavoriteDao with raw SQL on the FavoriteLocation table. Both queries go through read,
 * which turns columns 0 and 1 of each row into id and name. The two writes compile a statement,
 * bind the name and run it inside use, which closes the statement afterwards.
 */
package app.weather.data.database.favorite

import androidx.room.RoomDatabase
import weather.app.core.data.favorite.FavoriteLocation

class FavoriteDaoImpl(private val db: RoomDatabase) : FavoriteDao {

    override fun getAll(): List<FavoriteLocation> = read("SELECT `id`, `name` FROM `FavoriteLocation`", null)

    /**
     * Can return several rows, because the table has no unique constraint on name and insert does
     * no check.
     */
    override fun findByName(name: String): List<FavoriteLocation> =
        read("SELECT `id`, `name` FROM `FavoriteLocation` WHERE `name` = ?", arrayOf(name))

    override fun insert(name: String) {
        db.compileStatement("INSERT INTO `FavoriteLocation` (`name`) VALUES (?)").use {
            it.bindString(1, name)
            it.executeInsert()
        }
    }

    /**
     * Removes every row with that name, and no match is not an error.
     */
    override fun deleteByName(name: String) {
        db.compileStatement("DELETE FROM `FavoriteLocation` WHERE `name` = ?").use {
            it.bindString(1, name)
            it.executeUpdateDelete()
        }
    }

    private fun read(sql: String, args: Array<out Any>?): List<FavoriteLocation> {
        val favorites = ArrayList<FavoriteLocation>()
        // use closes the cursor even if reading a row throws, and an empty result gives an empty
        // list.
        db.query(sql, args).use { cursor ->
            while (cursor.moveToNext()) {
                favorites.add(FavoriteLocation(cursor.getInt(0), cursor.getString(1)))
            }
        }
        return favorites
    }
}
