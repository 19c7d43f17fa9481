/*
 * Room database for the Location table, built lazily once per process under the name
 * location_database, that hands out LocationDao.
 */
package com.torvinix.weather.database.location

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.weather.data.database.location.LocationDao

/**
 * Room finds LocationRoomDatabase_Impl by its name, so no annotation processor is needed.
 */
abstract class LocationRoomDatabase : RoomDatabase() {

    abstract fun locationDao(): LocationDao

    /**
     * Empties Location, after which MainActivity finds no row 1 and shows weather for (0, 0).
     */
    override fun clearAllTables() {
        openHelper.writableDatabase.execSQL("DELETE FROM `Location`")
    }

    companion object {
        @Volatile
        private var INSTANCE: LocationRoomDatabase? = null

        fun getDatabase(context: Context): LocationRoomDatabase {
            // The volatile read skips locking after the first build, and the recheck under the
            // lock keeps a single instance when threads race.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(context.applicationContext,
                    LocationRoomDatabase::class.java, "location_database").build().also { INSTANCE = it }
            }
        }
    }
}
