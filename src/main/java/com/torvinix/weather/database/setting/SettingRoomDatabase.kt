/*
 * Room database for the Setting table, built lazily once per process under the name
 * setting_database, that hands out SettingDao.
 */
package com.torvinix.weather.database.setting

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.weather.data.database.setting.SettingDao

/**
 * Room finds SettingRoomDatabase_Impl by its name, so no annotation processor is needed.
 */
abstract class SettingRoomDatabase : RoomDatabase() {

    abstract fun settingDao(): SettingDao

    override fun clearAllTables() {
        // After this, isOnboarded reads false and getSwitch reads 0, so MainActivity opens
        // onboarding again.
        openHelper.writableDatabase.execSQL("DELETE FROM `Setting`")
    }

    companion object {
        @Volatile
        private var INSTANCE: SettingRoomDatabase? = null

        fun getDatabase(context: Context): SettingRoomDatabase {
            // The volatile fast path avoids the lock, and the inner null check makes sure only one
            // racing thread builds the database.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(context.applicationContext,
                    SettingRoomDatabase::class.java, "setting_database").build().also { INSTANCE = it }
            }
        }
    }
}
