package weather.app.core.util

import android.content.Context
import app.weather.common.data.AqiLevelFormatter
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import kotlin.math.roundToInt
import kotlin.math.truncate

/**
 * Puts values into the charts: one entry per value, x = index. Bar charts of the air screen are
 * coloured by level; kind is the chart order AQI, PM2.5, PM10, O3, SO2, NO2, CO.
 */
class ChartHelper {

    private val formatter = AqiLevelFormatter()

    // Ceilings NowAirActivity clamps to, per kind
    private val ceilings = arrayOf(300f, 150f, 450f, 300f, 90f, 90f, 9f)

    private fun line(values: List<Double>) =
        LineDataSet(values.mapIndexed { i, v -> Entry(i.toFloat(), v.toFloat()) }, "")

    private fun bars(values: List<Double>) =
        BarDataSet(values.mapIndexed { i, v -> BarEntry(i.toFloat(), v.toFloat()) }, "")

    private fun levelColor(ctx: Context, kind: Int, value: Double): Int = when (kind) {
        0 -> formatter.getAqiColor(ctx, value.roundToInt())
        1 -> formatter.getPm25Color(ctx, value.roundToInt())
        2 -> formatter.getPm10Color(ctx, value.roundToInt())
        4 -> formatter.getSo2Color(ctx, value.roundToInt())
        5 -> formatter.getNo2Color(ctx, value.roundToInt())
        else -> formatter.getGasColor(ctx, value.roundToInt())
    }

    fun drawTwoDaysChart(chart: LineChart, temps: ArrayList<Double>) {
        chart.data = LineData(line(temps))
        chart.invalidate()
    }

    fun drawWeekChart(chart: LineChart, maxTemps: ArrayList<Int>, minTemps: ArrayList<Int>) {
        chart.data = LineData(line(maxTemps.map { it.toDouble() }), line(minTemps.map { it.toDouble() }))
        chart.invalidate()
    }

    // kind 0..6
    fun setupChart(chart: BarChart, values: ArrayList<Double>, kind: Int, ctx: Context) {
        chart.data = BarData(bars(values).apply { colors = values.map { levelColor(ctx, kind, it) } })
        chart.axisLeft.axisMinimum = 0f
        chart.axisLeft.axisMaximum = ceilings[kind]
        chart.invalidate()
    }

    // kind 1..7 (NowAirActivity.onValueSelected), the same order as setupChart's 0..6
    fun showSelectedValue(x: Int, chart: BarChart, values: ArrayList<Double>, kind: Int, ctx: Context) {
        if (x !in values.indices) return
        val v = values[x]
        chart.highlightValue(x.toFloat(), 0, false)
        chart.description.text = if (v % 1.0 == 0.0) v.toInt().toString() else v.toString()
        chart.description.textColor = levelColor(ctx, kind - 1, v)
        chart.invalidate()
    }

    // Same range as NowWeatherActivity's axis labels: min truncated, ceil(max) raised until the
    // range splits into three whole steps.
    fun renderLineChart(chart: LineChart, temps: List<Double>) {
        val min = (temps.minOrNull() ?: 0.0).toInt()
        var max = Math.ceil(temps.maxOrNull() ?: 0.0).toInt()
        while ((max - min) % 3 != 0) {
            max++
        }
        chart.data = LineData(line(temps))
        chart.axisLeft.axisMinimum = min.toFloat()
        chart.axisLeft.axisMaximum = max.toFloat()
        chart.invalidate()
    }

    // Same range as NowWeatherActivity's axis labels: max raised in half steps until the whole
    // part of the range is even.
    fun renderBarChart(chart: BarChart, rain: List<Double>) {
        val min = rain.minOrNull() ?: 0.0
        var max = rain.maxOrNull() ?: 0.0
        while (truncate((max - min) % 2).toInt() != 0) {
            max += 0.5
        }
        chart.data = BarData(bars(rain))
        chart.axisLeft.axisMinimum = min.toFloat()
        chart.axisLeft.axisMaximum = max.toFloat()
        chart.invalidate()
    }
}
