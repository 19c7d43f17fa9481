package app.weather.data.database.setting

import com.torvinix.weather.database.setting.Setting

interface SettingDao {

    fun clearAll()

    fun getAll(): List<Setting>

    /** Writes the weather-post switch, 1 for on and 0 for off. */
    fun insert(subscribeWeatherPost: Int)

    /** The switch of the newest row, or 0 when there is none. */
    fun getSwitch(): Int

    fun isOnboarded(): Boolean

    /** Sets isViewOnboarding without touching the switch. */
    fun markOnboarded()
}
