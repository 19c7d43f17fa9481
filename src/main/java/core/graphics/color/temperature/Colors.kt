package core.graphics.color.temperature

import android.content.Context
import app.weather.common.data.AqiLevelFormatter
import kotlin.math.roundToInt

object Colors {

    // Only formatter and ctx2 are used; the shape is the one NowWeatherActivity calls.
    fun temperatureColor(ctx: Context, name: String, t: Double, formatter: AqiLevelFormatter, ctx2: Context): Int =
        formatter.getTempColor(ctx2, t.roundToInt())
}
