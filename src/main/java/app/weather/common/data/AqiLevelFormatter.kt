/*
 * Every reading goes through levelOf, which counts how many bounds the value reaches. That count
 * is the index into the level words, the colour resource array, the advice pairs or the
 * temperature colours. Each pollutant has its own five bounds, which gives six levels. status and
 * color add the missing-reading case, while the temperature colours and the advice do not check
 * for it.
 */
package app.weather.common.data

import android.content.Context
import android.graphics.Color
import com.torvinix.weather.R
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Level words, level colours and advice for AQI and pollutant readings, temperature colours, and
 * the article date. A value at or above bound i is at least level i+1. Negative values are
 * missing readings: "--" and gray.
 */
class AqiLevelFormatter {

    private val levels = arrayOf("良好", "普通", "稍差", "不良", "非常不良", "危害")

    /**
     * Worked example: AQI 120 reaches 51 and 101 but not 151, so it is level 2, 稍差.
     */
    private val aqiBounds = arrayOf(51.0, 101.0, 151.0, 201.0, 301.0)
    private val pm25Bounds = arrayOf(15.5, 35.5, 54.5, 150.5, 250.5)
    private val pm10Bounds = arrayOf(55.0, 126.0, 255.0, 355.0, 425.0)
    private val o3Bounds = arrayOf(54.0, 70.0, 85.0, 105.0, 200.0)
    private val so2Bounds = arrayOf(36.0, 76.0, 186.0, 305.0, 605.0)
    private val no2Bounds = arrayOf(54.0, 101.0, 361.0, 650.0, 1250.0)
    /**
     * coBounds is used only by formatCo, the one formatter that takes a Double.
     */
    private val coBounds = arrayOf(4.5, 9.5, 12.5, 15.5, 30.5)

    // Blue to red, one colour per band: below 11, 11-15, 16-20, 21-25, 26-30, 31 and above
    private val tempBounds = arrayOf(11.0, 16.0, 21.0, 26.0, 31.0)
    /**
     * Six colours, one for each count from 0 to 5 that levelOf can return.
     */
    private val tempColors = intArrayOf(
        Color.parseColor("#1565C0"), Color.parseColor("#42A5F5"), Color.parseColor("#26C6DA"),
        Color.parseColor("#66BB6A"), Color.parseColor("#FFA726"), Color.parseColor("#E53935")
    )

    private val descriptions = arrayOf(
        arrayOf("空氣品質良好，可正常戶外活動。", "可正常戶外活動。"),
        arrayOf("可正常戶外活動。", "極敏感者若有咳嗽或呼吸急促，宜減少戶外活動。"),
        arrayOf("身體不適時，宜減少戶外活動。", "心肺疾病患者、孩童及老人宜減少戶外活動與劇烈運動。"),
        arrayOf("宜減少戶外活動與劇烈運動。", "心肺疾病患者、孩童及老人宜留在室內。"),
        arrayOf("應減少戶外活動，外出宜戴口罩。", "心肺疾病患者、孩童及老人應留在室內，避免體力消耗。"),
        arrayOf("應避免戶外活動，並緊閉門窗。", "心肺疾病患者、孩童及老人應留在室內，避免一切體力消耗。")
    )

    /**
     * The bounds are ascending, so the count is the band's index. For example, PM2.5 of 35.5
     * reaches 15.5 and 35.5 and gives 2, and any value above the last bound gives 5.
     */
    private fun levelOf(value: Double, bounds: Array<Double>): Int = bounds.count { value >= it }

    private fun status(value: Double, bounds: Array<Double>): String =
        if (value < 0) "--" else levels[levelOf(value, bounds)]

    /**
     * The colours come from the R.array.colors resource, which needs at least six entries for
     * levels 0 to 5.
     */
    private fun color(ctx: Context, value: Double, bounds: Array<Double>): Int =
        if (value < 0) Color.GRAY else ctx.resources.getIntArray(R.array.colors)[levelOf(value, bounds)]

    /**
     * There is no negative check here, so anything below 11, negatives included, takes the first
     * colour. For example, 23 reaches 11, 16 and 21, so it takes tempColors[3].
     */
    fun getTempColor(ctx: Context, t: Int): Int = tempColors[levelOf(t.toDouble(), tempBounds)]

    fun getAqiStatus(aqi: Int): String = status(aqi.toDouble(), aqiBounds)

    fun getAqiColor(ctx: Context, aqi: Int): Int = color(ctx, aqi.toDouble(), aqiBounds)

    fun getPm25Status(pm25: Int): String = status(pm25.toDouble(), pm25Bounds)

    fun getPm25Color(ctx: Context, pm25: Int): Int = color(ctx, pm25.toDouble(), pm25Bounds)

    fun getPm10Color(ctx: Context, pm10: Int): Int = color(ctx, pm10.toDouble(), pm10Bounds)

    // O3 scale, also used for CO
    fun getGasColor(ctx: Context, value: Int): Int = color(ctx, value.toDouble(), o3Bounds)

    fun getSo2Color(ctx: Context, so2: Int): Int = color(ctx, so2.toDouble(), so2Bounds)

    fun getNo2Color(ctx: Context, no2: Int): Int = color(ctx, no2.toDouble(), no2Bounds)

    /**
     * Uses the same status path as AQI, so a reading of -1 gives "--".
     */
    fun formatPm10(pm10: Int): String = status(pm10.toDouble(), pm10Bounds)

    fun formatO3(o3: Int): String = status(o3.toDouble(), o3Bounds)

    fun formatNo2(no2: Int): String = status(no2.toDouble(), no2Bounds)

    fun formatSo2(so2: Int): String = status(so2.toDouble(), so2Bounds)

    fun formatCo(co: Double): String = status(co, coBounds)

    // WordPress post date, e.g. "2020-05-01T08:30:00" -> "2020/05/01 08:30"
    fun formatDate(date: String): String {
        // Both formats use the default time zone, so the clock time is copied unchanged. A string
        // that does not match this pattern makes parse throw ParseException.
        val parsed = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(date)
        return SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US).format(parsed)
    }

    // [0] advice for everyone, [1] for sensitive groups
    fun descriptionsFor(aqi: Int): Array<String> = descriptions[levelOf(aqi.toDouble(), aqiBounds)]
}
