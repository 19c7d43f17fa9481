package com.torvinix.weather.database.setting

/**
 * One row of the Setting table. Both flags are stored as 1 or 0.
 */
data class Setting(val id: Int, val isViewOnboarding: Int, val subscribeWeatherPost: Int)
