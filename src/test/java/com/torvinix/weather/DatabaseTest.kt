/*
 * Round-trip tests of the setting, favorite and location tables through their DAOs and
 * repositories, each call run on a worker thread through background. Several tests close the
 * databases and open them again to check that values persist the way they would across an app
 * restart.
 */
package com.torvinix.weather

import com.torvinix.weather.database.favorite.FavoriteRoomDatabase
import com.torvinix.weather.database.location.Location
import com.torvinix.weather.database.location.LocationRoomDatabase
import com.torvinix.weather.database.setting.Setting
import com.torvinix.weather.database.setting.SettingRoomDatabase
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import weather.app.core.data.favorite.FavoriteRepository
import weather.app.core.data.location.LocationRepository
import kotlin.concurrent.thread

/** The real Room databases (the hand-written _Impl classes) on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = resetDatabases()

    /** Room refuses queries on the main thread. */
    private fun <T> background(block: () -> T): T {
        var result: Result<T>? = null
        // runCatching carries any exception out of the worker thread, so getOrThrow rethrows it on
        // the test thread and a failing query fails the test.
        thread { result = runCatching(block) }.join()
        return result!!.getOrThrow()
    }

    private fun settingDao() = SettingRoomDatabase.getDatabase(app).settingDao()

    /** Closes the database and opens its file again, as the next app start does. */
    private fun reopen() {
        SettingRoomDatabase.getDatabase(app).close()
        LocationRoomDatabase.getDatabase(app).close()
        resetDatabases()
    }

    @Test
    fun onboardingFlagIsReadThenMarked() {
        // OnboardingActivity reads the flag, then marks it: the first start reads false.
        assertEquals(false, background { settingDao().isOnboarded().also { settingDao().markOnboarded() } })
        reopen()
        // After reopening, the flag read before marking is true, and marking a second time still
        // leaves a single row.
        assertEquals(true, background { settingDao().isOnboarded().also { settingDao().markOnboarded() } })
        assertEquals(listOf(Setting(1, 1, 0)), background { settingDao().getAll() })
    }

    @Test
    fun switchIsStoredAsOneOrZeroAndKeepsTheOnboardingFlag() {
        background { settingDao().markOnboarded() }
        for (on in listOf(true, false)) {
            // SettingListFragment's clear-then-insert.
            background { settingDao().run { clearAll(); getAll(); insert(if (on) 1 else 0) } }
            reopen()
            // Each switch value survives the reopen, and the onboarding flag stays set through
            // clearAll.
            assertEquals(if (on) 1 else 0, background { settingDao().getSwitch() })
            assertEquals(true, background { settingDao().isOnboarded() })
        }
        // Marking again leaves the switch as it is.
        background { settingDao().run { clearAll(); insert(1); markOnboarded() } }
        assertEquals(1, background { settingDao().getSwitch() })
    }

    @Test
    fun favoriteIsInsertedOnceAndDeletedByName() {
        val repository = FavoriteRepository(FavoriteRoomDatabase.getDatabase(app).favoriteDao())
        // repository.all emits one list per subscription, so each call reads the table afresh.
        fun names() = background { repository.all.blockingFirst().map { it.name } }
        background { repository.insert("臺北市中正區"); repository.insert("臺南市安平區") }
        assertEquals(listOf("臺北市中正區", "臺南市安平區"), names())
        // findByName returns every row with that name, so a size of 1 shows the name went in once.
        assertEquals(1, background { repository.findByName("臺北市中正區").size })
        background { repository.deleteByName("臺北市中正區") }
        assertEquals(listOf("臺南市安平區"), names())
        assertEquals(0, background { repository.findByName("臺北市中正區").size })
    }

    @Test
    fun locationRowOneIsStoredThenUpdated() {
        // A function rather than a value, so each use asks getDatabase again after reopen has
        // closed the previous database.
        fun repository() = LocationRepository(LocationRoomDatabase.getDatabase(app).locationDao())
        assertEquals(null, background { repository().getLocation(1) })
        background { repository().updateLocation(1, 25.0368, 121.5137) }
        reopen()
        assertEquals(Location(1, 25.0368, 121.5137), background { repository().getLocation(1) })
        // A second write for id 1 changes what getLocation(1) returns, and the change outlives a
        // reopen.
        background { repository().updateLocation(1, 22.9927, 120.1659) }
        reopen()
        assertEquals(Location(1, 22.9927, 120.1659), background { repository().getLocation(1) })
    }
}
