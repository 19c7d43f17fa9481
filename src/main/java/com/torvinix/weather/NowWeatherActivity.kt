/*
 * Shows one detail screen for the weather record passed in through the intent extra "correctData".
 * onCreate reads that WeatherData once and copies its current readings, daily and overall
 * extremes, rain totals and UV index into labels. It tints the circular indicators through
 * colorMapper and computes an apparent temperature from temperature, humidity and wind. It also
 * works out y-axis labels for a temperature line chart and a 24-hour rain bar chart, then hands
 * the raw series to chartRenderer. Negative or sentinel readings show as "--" with a gray
 * indicator. onResume builds a fresh native ad loader and requests an ad each time the screen
 * comes to the front.
 */
package com.torvinix.weather

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

import core.weather.app.AdErrorListener
import core.weather.app.AdEventListener
import core.weather.app.NativeAdListener
import app.weather.core.model.WeatherData
import app.weather.common.data.AqiLevelFormatter
import weather.app.core.util.ChartHelper

import kotlin.math.exp
import kotlin.math.roundToInt
import kotlin.math.truncate

/**
 * All view population happens in onCreate, so the screen reflects the data as it was when the
 * activity was created; nothing here refreshes it later.
 */
class NowWeatherActivity : AppCompatActivity() {

    /**
     * Assigned once in onCreate from the intent extra. The safe cast leaves it null when the extra
     * is not a WeatherData, and then every section below is skipped.
     */
    var weatherData: WeatherData? = null
    var nativeAdView: UnifiedNativeAdView? = null
    var nativeAd: UnifiedNativeAd? = null
    /**
     * Replaced by a new loader on every onResume, so it only ever holds the most recently built
     * one.
     */
    var adLoader: AdLoader? = null
    /**
     * Turns a whole-degree temperature into a color for the indicator circles; each call passes
     * the application context.
     */
    var colorMapper = AqiLevelFormatter()
    /**
     * Draws the temperature and rain series onto the two charts; the axis labels are computed
     * separately in onCreate.
     */
    var chartRenderer = ChartHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any findViewById call, since all the views looked up below come from
        // this layout.
        setContentView(R.layout.activity_now_weather)

        val myToolbar : Toolbar = findViewById(R.id.toolbar)
        // The toolbar has to be installed first, otherwise supportActionBar below would be null.
        setSupportActionBar(myToolbar)
        val action = supportActionBar
        if(action != null) {
            action?.setDisplayHomeAsUpEnabled(true)
            action?.setDisplayShowHomeEnabled(true)
            // The built-in title is hidden because the location name is written into the
            // toolbar_title TextView instead.
            action?.setDisplayShowTitleEnabled(false)
        }

        val intent = getIntent()
        val b = intent.getExtras()
        // The !! throws if the activity is started without any extras at all; a missing or wrongly
        // typed "correctData" only yields null.
        weatherData = b!!.getSerializable("correctData") as? WeatherData

        val locationName = weatherData?.now?.locationName
        if (locationName != null) {
            //獲得TextView
            val textView: TextView = findViewById(R.id.toolbar_title)
            textView.setText(locationName)
        }

        val dateTime = weatherData?.now?.datatime
        if (dateTime != null) {
            //獲得TextView
            val textView: TextView = findViewById(R.id.now_time_label)
            textView.setText(dateTime)
        }

        val nowTemp = weatherData?.now?.temp?.toDouble()
        // A missing temperature feeds the apparent temperature below as an invalid reading (-99),
        // so that shows dashes too.
        val temp: Double = nowTemp ?: -99.0
        if (nowTemp != null) {
            //獲得TextView
            val textView: TextView = findViewById(R.id.temp_value)
            //獲得溫度指標
            val circleView: View = findViewById(R.id.temp_status_view)
            // Anything at or below -50 counts as an invalid reading, which includes the -99
            // fallback, and gets dashes and a gray circle.
            if (temp > -50) {
                textView.setText(temp.toString())
                // The color is picked from the rounded value, e.g. 23.6 maps to the color for 24.
                circleView.getBackground().setColorFilter(colorMapper.getTempColor(applicationContext, temp.roundToInt()), PorterDuff.Mode.SRC_ATOP)
            } else {
                textView.setText("--")
                circleView.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP)
            }
        }

        val rain = weatherData?.nowBackups?.rain?.todayTotalH24r?.toDouble()
        if (rain != null) {
            //獲得TextView
            val textView: TextView = findViewById(R.id.h24r_label)
            // Negative totals mean no reading. Zero is shown as "0" rather than the "0.0" that
            // Double.toString would print.
            if (rain < 0) {
                textView.setText("--")
            } else if (rain == 0.00) {
                textView.setText("0")
            } else {
                textView.setText(rain.toString())
            }
        }

        // If humidity is absent this stays 0, so the apparent temperature is then computed with 0%
        // humidity rather than the 70% fallback.
        var humi = 0
        val nowHumd = weatherData?.now?.humd?.toInt()
        if (nowHumd != null) {
            humi = nowHumd
            //獲得TextView
            val textView: TextView = findViewById(R.id.humd_label)
            if (humi < 0) {
                textView.setText("--")
                // Missing humidity falls back to 70% for the apparent temperature
                humi = 70
            } else {
                textView.setText(humi.toString())
            }
        }

        // Stays 0 when wind speed is absent, and negative readings are reset to 0, so the wind
        // term of the apparent temperature then drops out.
        var wins = 0.00
        val nowWdsd = weatherData?.now?.wdsd?.toDouble()
        if (nowWdsd != null) {
            wins = nowWdsd
            //獲得TextView
            val textView: TextView = findViewById(R.id.wdsd_label)
            if (wins < 0) {
                textView.setText("--")
                wins = 0.00
            } else {
                textView.setText(wins.toString())
            }
        }

        val wind = weatherData?.now?.wdir
        if (wind != null) {
            //獲得TextView
            val textView: TextView = findViewById(R.id.wdir_label)
            // A direction equal to this marker string is treated as an invalid reading and shown
            // as dashes.
            if (wind == "錯誤") {
                textView.setText("--")
            } else {
                textView.setText(wind)
            }
        }

        if (weatherData != null) {
            //獲得TextView
            val uvi_value = weatherData?.now?.uviValue?.toInt()
            if(uvi_value != null) {
                val textView: TextView = findViewById(R.id.uvi_label)
                val textView2: TextView = findViewById(R.id.uvi_value_label)
                textView.setText(uvi_value.toString())

                if (uvi_value == 0) {
                    textView2.setText("無")
                } else if (uvi_value == 1 || uvi_value == 2) {
                    textView2.setText("低量級")
                } else if (3 <= uvi_value && 5 >= uvi_value) {
                    textView2.setText("中量級")
                } else if (uvi_value == 6 || uvi_value == 7) {
                    textView2.setText("高量級")
                } else if (8 <= uvi_value && 10 >= uvi_value) {
                    textView2.setText("過量級")
                } else {
                    textView2.setText("--")
                    textView.setText("--")
                }
            }
        }

        // Apparent temperature from temperature, relative humidity and wind speed
        val feel_temp : Double = exp(17.27 * temp / (temp + 237.7)) * (humi / 100.0 * 6.105) * 0.2 + 1.04 * temp - wins * 0.65 - 2.7
        // Worked example with 25 degrees, 70% humidity and wind 2: exp(17.27*25/262.7)≈5.173,
        // times 0.7*6.105≈4.274, gives ≈22.11. Times 0.2 is ≈4.42, plus 26, minus 1.3, minus 2.7,
        // gives ≈26.42, which shows as 26.
        if (weatherData != null) {
            //獲得TextView
            val textView: TextView = findViewById(R.id.at_value)
            //獲得溫度指標
            val circleView: View = findViewById(R.id.at_status_view)
            // Checking temp as well covers the -99 fallback. For that value the formula gives
            // about -105, but the check does not rely on that.
            if (feel_temp < -50 || temp < -50) {
                textView.setText("--")
                circleView.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP)
            } else {
                textView.setText(feel_temp.roundToInt().toString())
                circleView.getBackground().setColorFilter(colorMapper.getTempColor(applicationContext, feel_temp.roundToInt()), PorterDuff.Mode.SRC_ATOP)
            }
        }

        val today_max_temp = weatherData?.nowBackups?.temp?.todayMaxT?.toDouble()
        if (weatherData != null) {
            if(today_max_temp != null) {
                //獲得TextView
                val textView: TextView = findViewById(R.id.today_max_t_label)
                //獲得溫度指標
                val circleView: View = findViewById(R.id.today_maxT_view)
                // Zero is printed as "0". Other valid values keep Double formatting, e.g. "28.0",
                // and anything below -50 is shown as missing with gray.
                if (today_max_temp == 0.0) {
                    textView.setText("0")
                    circleView.getBackground().setColorFilter(colorMapper.getTempColor(applicationContext, today_max_temp.roundToInt()), PorterDuff.Mode.SRC_ATOP)
                } else if (today_max_temp < -50) {
                    textView.setText("--")
                    circleView.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP)
                } else {
                    textView.setText(today_max_temp.toString())
                    circleView.getBackground().setColorFilter(colorMapper.getTempColor(applicationContext, today_max_temp.roundToInt()), PorterDuff.Mode.SRC_ATOP)
                }
            }
        }


        // Same display rules as today's maximum, applied to today's minimum.
        val today_min_temp = weatherData?.nowBackups?.temp?.todayMinT?.toDouble()
        if (weatherData != null) {
            if(today_min_temp != null) {
                //獲得TextView
                val textView: TextView = findViewById(R.id.today_min_t_label)
                //獲得溫度指標
                val circleView: View = findViewById(R.id.today_minT_view)
                if (today_min_temp == 0.0) {
                    textView.setText("0")
                    circleView.getBackground().setColorFilter(colorMapper.getTempColor(applicationContext, today_min_temp.roundToInt()), PorterDuff.Mode.SRC_ATOP)
                } else if (today_min_temp < -50) {
                    textView.setText("--")
                    circleView.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP)
                } else {
                    textView.setText(today_min_temp.toString())
                    circleView.getBackground().setColorFilter(colorMapper.getTempColor(applicationContext, today_min_temp.roundToInt()), PorterDuff.Mode.SRC_ATOP)
                }
            }
        }

        // Same rules again, for the overall maximum across the whole record.
        val max_temp = weatherData?.nowBackups?.temp?.maxT?.toDouble()
        if (weatherData != null) {
            if(max_temp != null) {
                //獲得TextView
                val textView: TextView = findViewById(R.id.total_max_t_label)
                //獲得溫度指標
                val circleView: View = findViewById(R.id.total_maxT_view)
                if (max_temp == 0.0) {
                    textView.setText("0")
                    circleView.getBackground().setColorFilter(colorMapper.getTempColor(applicationContext, max_temp.roundToInt()), PorterDuff.Mode.SRC_ATOP)
                } else if (max_temp < -50) {
                    textView.setText("--")
                    circleView.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP)
                } else {
                    textView.setText(max_temp.toString())
                    circleView.getBackground().setColorFilter(colorMapper.getTempColor(applicationContext, max_temp.roundToInt()), PorterDuff.Mode.SRC_ATOP)
                }
            }
        }

        // Same rules again, for the overall minimum across the whole record.
        val min_temp = weatherData?.nowBackups?.temp?.minT?.toDouble()
        if (weatherData != null) {
            if(min_temp != null) {
                //獲得TextView
                val textView: TextView = findViewById(R.id.total_min_t_label)
                //獲得溫度指標
                val circleView: View = findViewById(R.id.total_minT_view)
                if (min_temp == 0.0) {
                    textView.setText("0")
                    circleView.getBackground().setColorFilter(colorMapper.getTempColor(applicationContext, min_temp.roundToInt()), PorterDuff.Mode.SRC_ATOP)
                } else if (min_temp < -50) {
                    textView.setText("--")
                    circleView.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP)
                } else {
                    textView.setText(min_temp.toString())
                    circleView.getBackground().setColorFilter(colorMapper.getTempColor(applicationContext, min_temp.roundToInt()), PorterDuff.Mode.SRC_ATOP)
                }
            }
        }

        // Reads the same todayTotalH24r value as the earlier rain label and shows it in a second
        // place with the same negative and zero handling.
        val app_rain = weatherData?.nowBackups?.rain?.todayTotalH24r?.toDouble()
        if (weatherData != null) {
            if(app_rain != null) {
                //獲得TextView
                val textView: TextView = findViewById(R.id.h24r_today_first_label)
                if (app_rain < 0) {
                    textView.setText("--")
                } else if (app_rain == 0.0) {
                    textView.setText("0")
                } else {
                    textView.setText(app_rain.toString())
                }
            }
        }

        // Unlike the today total, this has no negative check: every value other than 0.0 is
        // printed with toString.
        val max_rain = weatherData?.nowBackups?.rain?.todayMaxH24r?.toDouble()
        if (weatherData != null) {
            if(max_rain != null) {
                //獲得TextView
                val textView: TextView = findViewById(R.id.h24r_today_second_label)
                if (max_rain == 0.0) {
                    textView.setText("0")
                } else {
                    textView.setText(max_rain.toString())
                }
            }
        }

        // Overall 24-hour rain total, printed like the maximum above: only an exact 0.0 is
        // special-cased.
        val total_rain = weatherData?.nowBackups?.rain?.totalH24r?.toDouble()
        if (weatherData != null) {
            if(total_rain != null) {
                //獲得TextView
                val textView: TextView = findViewById(R.id.h24r_total_first_label)
                if (total_rain == 0.0) {
                    textView.setText("0")
                } else {
                    textView.setText(total_rain.toString())
                }
            }
        }

        // Overall maximum 24-hour rain, with the same zero-only special case.
        val max_rain_1 = weatherData?.nowBackups?.rain?.maxH24r?.toDouble()
        if (weatherData != null) {
            if(max_rain_1 != null) {
                //獲得TextView
                val textView: TextView = findViewById(R.id.h24r_total_second_label)
                if (max_rain_1 == 0.0) {
                    textView.setText("0")
                } else {
                    textView.setText(max_rain_1.toString())
                }
            }
        }


        val tempData = weatherData?.nowBackups?.temp
        if (tempData != null) {
            val tempTimeSpans = tempData.temps
            if(tempTimeSpans != null) {
                // Index 0 is the label named 4. The loop below gives index i the value low +
                // step*i, so that label gets the minimum and the one named 1 gets the top of the
                // range.
                val tempIndicators = arrayOf(
                        findViewById<TextView>(R.id.temp_y_label_4),
                        findViewById<TextView>(R.id.temp_y_label_3),
                        findViewById<TextView>(R.id.temp_y_label_2),
                        findViewById<TextView>(R.id.temp_y_label_1)
                )
                // An empty list gives 0 for both ends, so all four labels read 0. The top is
                // rounded up with ceil and the bottom has its fraction dropped by toInt.
                var tempMaxTrend : Int = Math.ceil(tempTimeSpans.maxOrNull() ?: 0.0).toInt()
                // The bottom of the axis truncates toward zero, e.g. 21.7 becomes 21 and -3.5
                // becomes -3.
                val overlayTempLowestNum : Int = (tempTimeSpans.minOrNull() ?: 0.0).toInt()
                // Raise the top of the range until it splits evenly into three steps
                var tempTrend = tempMaxTrend - overlayTempLowestNum
                // Example: series maximum 28.3 and minimum 21.7 give top 29 and bottom 21, a range
                // of 8. Since 8 % 3 is 2, the top rises to 30 and the range to 9. The labels then
                // read 21, 24, 27, 30. The loop always ends because the range grows by one each
                // pass.
                while (tempTrend % 3 != 0) {
                    tempMaxTrend++
                    tempTrend = tempMaxTrend - overlayTempLowestNum
                }
                for(i in 0..tempIndicators.size - 1){
                    // tempTrend/3 is integer division, but it is exact because the loop above made
                    // the range a multiple of 3.
                    tempIndicators[i].text = ((tempTrend/3 * i) + overlayTempLowestNum).toString()
                }

                // Overlay chart render
                val chart = findViewById<LineChart>(R.id.temp_line_view)
                // The chart receives the unmodified series; it does not use the rounded axis range
                // computed here.
                chartRenderer.renderLineChart(chart, tempTimeSpans)
            }

            val start = tempData.start
            if (start != null) {
                val hour : TextView = findViewById(R.id.temp_start_hour_label)
                val date : TextView = findViewById(R.id.temp_start_date_label)
                val start_hour = start.hour
                if (start_hour != null) {
                    // The hour is shown as "%d:00", e.g. 7 becomes "7:00". The -1 check used for
                    // the rain times is not applied here.
                    hour.text = java.lang.String.format("%d:00", start_hour.toInt())
                }
                val start_date = start.date
                if (start_date != null) {
                    // Logs the start date under the tag "abc" before showing it.
                    Log.d("abc", start_date)
                    date.text = start_date
                }
            }
            val end = tempData.end
            if (end != null) {
                val hour : TextView = findViewById(R.id.temp_end_hour_label)
                val date : TextView = findViewById(R.id.temp_end_date_label)
                val end_hour = end.hour
                if (end_hour != null) {
                    hour.text = java.lang.String.format("%d:00", end_hour.toInt())
                }
                val end_date = end.date
                if (end_date != null) {
                    date.text = end_date
                }
            }
        }

        val rainData = weatherData?.nowBackups?.rain
        if (rainData != null) {
            val h24r = rainData.h24r
            if(h24r != null) {
                val indicators = arrayOf(
                        findViewById<TextView>(R.id.h24r_y_label_4),
                        findViewById<TextView>(R.id.h24r_y_label_3),
                        findViewById<TextView>(R.id.h24r_y_label_2),
                        findViewById<TextView>(R.id.h24r_y_label_1)
                )
                // An empty series gives 0 for both ends. The loop then does not run and every
                // label reads 0.0.
                var maxTrend: Double = h24r.maxOrNull() ?: 0.0
                val lowestNum: Double = h24r.minOrNull() ?: 0.0
                var trend_num: Double = maxTrend - lowestNum
                // Raise the top of the range in half steps until the whole part of the range is even
                while (truncate(trend_num % 2).toInt() != 0) {
                    maxTrend += 0.5
                    trend_num = maxTrend - lowestNum
                }
                for (i in 0..indicators.size - 1) {
                    // Uses (i + 1), so the labels start one quarter-step above the minimum: with
                    // range 4.2 and minimum 0 they are about 1.05, 2.1, 3.15, 4.2. toString prints
                    // the raw Double, so long decimals can appear.
                    indicators[i].text = (trend_num / 4 * (i + 1) + lowestNum).toString()
                }

                // Overlay chart render
                val chart = findViewById<BarChart>(R.id.h24r_bar_view)
                // The bar chart gets the raw 24-hour series; the axis labels above are computed
                // independently.
                chartRenderer.renderBarChart(chart, h24r)
            }

            val start = rainData.start
            if (start != null) {
                val hour : TextView = findViewById(R.id.h24r_start_hour_label)
                val date : TextView = findViewById(R.id.h24r_start_date_label)
                val start_hour = start.hour?.toInt()
                if (start_hour != null) {
                    // An hour of -1 marks a missing time and is shown as "--:--" instead of
                    // "-1:00".
                    if (start_hour == -1) {
                        hour.text = "--:--"
                    } else {
                        hour.text = java.lang.String.format("%d:00", start_hour)
                    }
                }
                val start_date = start.date
                if (start_date != null) {
                    date.text = start_date
                }
            }

            val end = rainData.end
            if (end != null) {
                val hour : TextView = findViewById(R.id.h24r_end_hour_label)
                val date : TextView = findViewById(R.id.h24r_end_date_label)
                val end_hour = end.hour?.toInt()
                if (end_hour != null) {
                    // Same -1 convention as the start hour, applied to the end of the rain series.
                    if (end_hour == -1) {
                        hour.text = "--:--"
                    } else {
                        hour.text = java.lang.String.format("%d:00", end_hour)
                    }
                }
                val end_date = end.date
                if (end_date != null) {
                    date.text = end_date
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The ad unit id comes from a string resource. NativeAdListener receives this activity,
        // and a new loader with new listeners is built on every resume.
        adLoader = AdLoader.Builder(this, getString(R.string.admob_id))
                .forUnifiedNativeAd(NativeAdListener(this))
                .withAdListener(AdEventListener())
                .withNativeAdOptions(NativeAdOptions.Builder().build())
                .withAdListener(AdErrorListener())
                .build()

        // Because this runs in onResume, each return to the screen sends another ad request.
        adLoader?.loadAd(AdRequest.Builder().build())
    }

    override fun onSupportNavigateUp(): Boolean {
        // The up arrow behaves like the back button. Returning true tells the framework the
        // navigation was handled.
        onBackPressed()
        return true
    }
}
