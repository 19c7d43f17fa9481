/*
 * Implements SettingDao with raw SQL on the Setting table. The switch and the onboarding flag are
 * both read from the row with the highest id, so after several inserts the newest row wins.
 * markOnboarded updates every row, and when the table is empty it inserts one with the switch off.
 */
package app.weather.data.database.setting

import androidx.room.RoomDatabase
import com.torvinix.weather.database.setting.Setting

class SettingDaoImpl(private val db: RoomDatabase) : SettingDao {

    override fun clearAll() {
        db.compileStatement("DELETE FROM `Setting`").use { it.executeUpdateDelete() }
    }

    override fun getAll(): List<Setting> {
        val settings = ArrayList<Setting>()
        db.query("SELECT `id`, `isViewOnboarding`, `subscribeWeatherPost` FROM `Setting`", null).use { cursor ->
            while (cursor.moveToNext()) {
                settings.add(Setting(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2)))
            }
        }
        return settings
    }

    /**
     * The settings screen follows clearAll with this insert. It is reached only after onboarding,
     * which marks itself as soon as it opens, so the new row keeps isViewOnboarding at 1.
     */
    override fun insert(subscribeWeatherPost: Int) {
        db.compileStatement("INSERT INTO `Setting` (`isViewOnboarding`, `subscribeWeatherPost`) VALUES (1, ?)").use {
            it.bindLong(1, subscribeWeatherPost.toLong())
            it.executeInsert()
        }
    }

    /**
     * Gives 0, meaning off, when the table has no rows.
     */
    override fun getSwitch(): Int =
        db.query("SELECT `subscribeWeatherPost` FROM `Setting` ORDER BY `id` DESC LIMIT 1", null).use { cursor ->
            if (cursor.moveToFirst()) cursor.getInt(0) else 0
        }

    /**
     * False both when the table is empty and when the newest row holds anything other than 1.
     */
    override fun isOnboarded(): Boolean =
        db.query("SELECT `isViewOnboarding` FROM `Setting` ORDER BY `id` DESC LIMIT 1", null).use { cursor ->
            cursor.moveToFirst() && cursor.getInt(0) == 1
        }

    override fun markOnboarded() {
        // Sets the flag on all rows, so whichever row is newest reads as onboarded.
        val updated = db.compileStatement("UPDATE `Setting` SET `isViewOnboarding` = 1").use { it.executeUpdateDelete() }
        // After clearAll the table is empty, so the update changes 0 rows and a row (1, 0) is
        // added instead.
        if (updated == 0) {
            db.compileStatement("INSERT INTO `Setting` (`isViewOnboarding`, `subscribeWeatherPost`) VALUES (1, 0)").use { it.executeInsert() }
        }
    }
}
