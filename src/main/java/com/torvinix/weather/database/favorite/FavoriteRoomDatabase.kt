/*
 * Room database for the favorites table, built lazily once per process under the name
 * favorite_database, that hands out FavoriteDao.
 */
package com.torvinix.weather.database.favorite

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.weather.data.database.favorite.FavoriteDao

/**
 * Room finds FavoriteRoomDatabase_Impl by its name, so no annotation processor is needed.
 */
abstract class FavoriteRoomDatabase : RoomDatabase() {

    abstract fun favoriteDao(): FavoriteDao

    /**
     * A single DELETE on the writable connection empties the rows, but SQLite's AUTOINCREMENT
     * sequence remains, so new ids keep counting up.
     */
    override fun clearAllTables() {
        openHelper.writableDatabase.execSQL("DELETE FROM `FavoriteLocation`")
    }

    companion object {
        @Volatile
        private var INSTANCE: FavoriteRoomDatabase? = null

        fun getDatabase(context: Context): FavoriteRoomDatabase {
            // The volatile read skips the lock once the database is built, and the second check
            // inside the lock stops two threads from each building one.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(context.applicationContext,
                    FavoriteRoomDatabase::class.java, "favorite_database").build().also { INSTANCE = it }
            }
        }
    }
}
