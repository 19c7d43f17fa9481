package app.weather.core.util

import android.content.Context

/**
 * Names the drawable of an AQI level: "aqi_level_1" (良好) to "aqi_level_6" (危害) at the bounds
 * 51/101/151/201/301, and "aqi_level_none" for a missing (negative) reading such as -99.
 */
class AqiIconResolver(context: Context) {

    private val bounds = arrayOf(51, 101, 151, 201, 301)

    fun getIconName(aqi: Int): String =
        if (aqi < 0) "aqi_level_none" else "aqi_level_" + (bounds.count { aqi >= it } + 1)
}
