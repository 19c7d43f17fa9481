/*
 * Shows one air pollutant's reading on a detail screen and places a tinted arrow over a six-band
 * colour scale. The caller builds the fragment with newInstance, which stores the display name,
 * pollutant code, value and unit as arguments. onCreate copies those arguments into fields.
 * onCreateView then fills the labels, the description and the band start values. onViewCreated
 * waits for layout, asks AqiLevelFormatter for the level, and positions and tints the arrow inside
 * the matching band.
 */
package com.torvinix.weather

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.weather.common.data.AqiLevelFormatter

@Suppress("DEPRECATION")
class PollutantDetailFragment : Fragment() {

    /**
     * These four fields start as null and are set from the arguments in onCreate. A field that
     * stays null leaves its label at the layout's default text.
     */
    var name : String? = null
    var pollutant : String? = null
    var value : String? = null
    var unit : String? = null
    /**
     * Nothing in this class assigns a value here; it is only cleared when the view is destroyed.
     */
    var cache : HashMap<*, *>? = null

    /**
     * Each array holds five ascending boundaries between the six bands, from green up to brown.
     * Index i is where band i+1 starts. The arrow code also uses the boundaries on either side of
     * a band as its range.
     */
    val thresholds = mapOf(
        Pair("pm25", arrayOf(15.5, 35.5, 54.5, 150.5, 250.5)),
        Pair("pm10", arrayOf(55.0, 126.0, 255.0, 355.0, 425.0)),
        Pair("o3", arrayOf(54.0, 70.0, 85.0, 105.0, 200.0)),
        Pair("so2", arrayOf(36.0, 76.0, 186.0, 305.0, 605.0)),
        Pair("no2", arrayOf(54.0, 101.0, 361.0, 650.0, 1250.0)),
        Pair("co", arrayOf(4.5, 9.5, 12.5, 15.5, 30.5))
    )

    var formatter = AqiLevelFormatter()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        var view = inflater.inflate(R.layout.pollutant_detail, container, false)

        var pollutantLabel = view.findViewById(R.id.pollutant_label) as TextView
        var valueLabel = view.findViewById(R.id.value_label) as TextView
        var unitLabel = view.findViewById(R.id.unit_label) as TextView
        var descLabel = view.findViewById(R.id.desc_label) as TextView

        // The order of these views matches the threshold index: yellow shows th[0] and brown shows
        // th[4].
        var levels = listOf(
            view.findViewById(R.id.yellow_start) as TextView,
            view.findViewById(R.id.orange_start) as TextView,
            view.findViewById(R.id.red_start) as TextView,
            view.findViewById(R.id.purple_start) as TextView,
            view.findViewById(R.id.brown_start) as TextView
        )

        name?.let {
            pollutantLabel.text = it
        }

        value?.let {
            valueLabel.text = it
        }

        unit?.let {
            unitLabel.text = it
        }

        // The pollutant code selects a fixed description. An unknown code gets an empty
        // description and no band start values, because it has no entry in thresholds.
        pollutant?.let { pollutant ->
            var desc = when (pollutant) {
                "pm25" -> "極為細小的懸浮微粒，過量吸入對心血管﹑神經系統傷害大﹐通常含有重度污染物。"
                "pm10" -> "顆粒較大的懸浮微粒﹐大多為地表揚起的塵土，過量將使能見度大幅降低。"
                "o3" -> "透過陽光照射的「光化學反應」生成，是光化學煙霧的成份之一，過度接觸將侵蝕眼睛、呼吸道。"
                "co" -> "主要由燃燒化石燃料或火山爆發產生﹐少量存在於大氣中。"
                "so2" -> "工業活動、燃燒煤炭、石油皆會產生，與雨水結合，將形成酸雨。"
                "no2" -> "來自於車輛廢氣﹑火力發電廠或其他工業燃料﹐過度接觸將傷害肺部。"
                else -> ""
            }

            descLabel.text = desc

            thresholds.get(pollutant)?.let { th ->
                if (pollutant == "pm25" || pollutant == "co") {
                    for (i in th.indices) {
                        levels[i].text = th[i].toString()
                    }
                } else {
                    for (i in th.indices) {
                        levels[i].text = th[i].toInt().toString()
                    }
                }
            }
        }

        view.findViewById<Button>(R.id.back_btn).setOnClickListener {
            // Pressing back pops this fragment off the hosting activity's back stack.
            activity!!.supportFragmentManager.popBackStack()
        }


        return view
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The arguments bundle is kept by the Fragment framework, so these fields are filled again
        // when the fragment is recreated.
        arguments?.let { args ->
            name = args.getString("name")
            pollutant = args.getString("pollutant")
            value = args.getString("value")
            unit = args.getString("unit")
        }
    }

    companion object {
        /**
         * Use this factory rather than the constructor so that onCreate can read the four values
         * from the arguments.
         */
        fun newInstance(
            name: String,
            pollutant: String,
            value: String,
            unit: String
        ) = PollutantDetailFragment().apply {
                arguments = Bundle().apply {
                    putString("name", name)
                    putString("pollutant", pollutant)
                    putString("value", value)
                    putString("unit", unit)
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    private fun clearCache() {
        cache?.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The code is posted so that it runs after layout. Before layout the band views would
        // report x and width as 0, and the arrow would be placed at the left edge.
        view.post {
            val green = view.findViewById(R.id.green_view) as View
            val yellow = view.findViewById(R.id.yellow_view) as View
            val orange = view.findViewById(R.id.orange_view) as View
            val red = view.findViewById(R.id.red_view) as View
            val purple = view.findViewById(R.id.purple_view) as View
            val brown = view.findViewById(R.id.brown_view) as View
            val img = view.findViewById(R.id.arrow_img) as ImageView // arrow moved and tinted at runtime
            val resource = view.context.resources
            // The code indexes this array from 0 to 5, one colour per band from green to brown, so
            // it must hold at least six colours.
            var colors: IntArray = resource.getIntArray(R.array.initialColors)

            value?.let { value_text ->
                var values = thresholds.get(pollutant)?.let{
                    it
                }

                // "--" marks a missing reading. In that case the arrow is hidden instead of being
                // placed.
                if (value_text != "--") {
                    val val_double = value_text.toDouble()
                    var level = ""

                    // The formatter turns the numeric value into a level string. For every
                    // pollutant except co the value is truncated to an Int first.
                    when (pollutant) {
                        "pm25" -> level = formatter.getPm25Status(val_double.toInt())
                        "pm10" -> level = formatter.formatPm10(val_double.toInt())
                        "o3" -> level = formatter.formatO3(val_double.toInt())
                        "no2" -> level = formatter.formatNo2(val_double.toInt())
                        "so2" -> level = formatter.formatSo2(val_double.toInt())
                        "co" -> level = formatter.formatCo(val_double)
                    }

                    // An empty level means the pollutant code matched no formatter call, so the
                    // arrow is left as it is.
                    if (level != "") {
                        var color = Color.GRAY
                        var level_x = 0.0f // x coordinate of line view
                        var level_width = 0 //width of linear views
                        // minAQI and maxAQI are the bounds of the current band. They stay 0.0
                        // unless the band's branch and a thresholds entry set them.
                        var minAQI = 0.0
                        var maxAQI = 0.0

                        // Each branch picks the band view that sets the arrow's horizontal span,
                        // the band's colour from the resource array, and the pair of thresholds
                        // around the band.
                        when (level) {
                            "普通" -> {
                                level_x = yellow.x
                                level_width = yellow.width
                                color = colors[1]
                                values?.let{ v ->
                                    minAQI = v[0]
                                    maxAQI = v[1]
                                }
                            }
                            "稍差" -> {
                                level_x = orange.x
                                level_width = orange.width
                                color = colors[2]
                                values?.let{v ->
                                    minAQI = v[1]
                                    maxAQI = v[2]
                                }
                            }
                            "不良" -> {
                                level_x = red.x
                                level_width = red.width
                                color = colors[3]
                                values?.let{v ->
                                    minAQI = v[2]
                                    maxAQI = v[3]
                                }
                            }
                            "非常不良" -> {
                                level_x = purple.x
                                level_width = purple.width
                                color = colors[4]
                                values?.let{v ->
                                    minAQI = v[3]
                                    maxAQI = v[4]
                                }
                            }
                            "危害" -> {
                                // No thresholds are read here because brown is the top band.
                                level_x = brown.x
                                level_width = brown.width
                                color = colors[5]
                            }
                            "良好" -> {
                                // The green band starts at 0, so only its upper bound is taken
                                // from the thresholds.
                                level_x = green.x
                                level_width = green.width
                                color = colors[0]
                                values?.let{
                                    maxAQI = it[0]
                                }
                            }
                        }

                        values?.let{
                            // The arrow is placed in proportion within the band only when the
                            // value is below the highest boundary. Otherwise it is pinned to the
                            // right edge of the band.
                            if (val_double < it[it.size-1]) {
                                // Worked example for pm25 in the yellow band: min is 15.5 and max
                                // is 35.5. A value of 25.5 gives (25.5-15.5)/(35.5-15.5) = 0.5,
                                // which centres the arrow on the midpoint of the yellow view.
                                // Subtracting half the image width aligns the arrow's centre, not
                                // its left edge.
                                img.x = ((val_double - minAQI) / (maxAQI - minAQI) * level_width + level_x - img.width / 2).toFloat()
                            } else {
                                img.x = level_x + level_width
                            }
                        }

                        // SRC_ATOP keeps the arrow's shape and replaces its colour with the band
                        // colour.
                        img.setColorFilter(
                            color,
                            PorterDuff.Mode.SRC_ATOP
                        )
                    }

                } else {
                    // The arrow stays in the layout but is hidden, so the surrounding views do not
                    // shift.
                    img.visibility = View.INVISIBLE
                }
            }
        }

    }

}
