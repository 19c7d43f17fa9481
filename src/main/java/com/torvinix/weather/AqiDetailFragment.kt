/*
 * Shows the details of one air-quality reading: a value, a description, a pollutant name, two
 * texts derived from the value, and an arrow placed on a six-band color scale. The factory packs
 * the values into the arguments bundle, and onCreate copies them into the three string fields.
 * onCreateView then fills the labels, and onViewCreated positions and tints the arrow once layout
 * has run. The value is kept as a string so that "--" can mark a missing reading through every
 * step.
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

class AqiDetailFragment : Fragment() {

    /**
     * Either the decimal text of the reading or "--". It is null when the fragment was created
     * without arguments; in that case the value label, both derived texts and the arrow are left
     * as laid out.
     */
    var aqiValue: String? = null
    var description: String? = null
    var pollutant: String? = null
    /**
     * Shared by onCreateView and onViewCreated, so the derived texts and the arrow's band come
     * from the same formatter.
     */
    var aqiFormatter = AqiLevelFormatter()
    // Upper bounds of the AQI ranges shown on the color scale
    val thresholds = arrayOf(51.0, 101.0, 151.0, 201.0, 301.0)

    companion object AqiDetailFactory {
        // The keys written here are the ones onCreate reads back; renaming a key on only one side
        // leaves that field null.
        fun newInstance(aqi: Int, desc: String, pollutant: String): AqiDetailFragment {
            var fragment = AqiDetailFragment()
            var bundle = Bundle()
            // Values of -99 and below mean no data
            if (aqi <= -99)
                bundle.putString("aqi_value", "--")
            else
                bundle.putString("aqi_value", aqi.toString())
            bundle.putString("desc", desc)
            bundle.putString("pollutant", pollutant)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val v: View = inflater.inflate(R.layout.aqi_detail_layout, container, false)
        val aqiLabel = v.findViewById(R.id.value_label) as TextView
        val descLabel = v.findViewById(R.id.aqi_desc_label) as TextView
        val polluLabel = v.findViewById(R.id.pollutant_label) as TextView
        val normalDescLabel = v.findViewById(R.id.normal_desc_label) as TextView
        val specialDescLabel = v.findViewById(R.id.special_desc_label) as TextView
        // Only a numeric value is passed to descriptionsFor, whose result must hold at least two
        // entries: the first goes to the normal label and the second to the special one. With "--"
        // the value label shows the dashes and both description labels keep their layout text.
        aqiValue?.let {
            aqiLabel.text = aqiValue
            if (it != "--") {
                var aqi = it.toInt()
                var descriptions = aqiFormatter.descriptionsFor(aqi)
                normalDescLabel.text = descriptions[0]
                specialDescLabel.text = descriptions[1]
            }
        }
        description?.let { descLabel.text = description }
        pollutant?.let { polluLabel.text = pollutant }
        val backBtn = v.findViewById(R.id.back_btn) as Button
        // The fragment must still be attached when the button is clicked, since activity!! throws
        // on null.
        backBtn.setOnClickListener {
            activity!!.supportFragmentManager.popBackStack()
        }
        return v
    }

    /**
     * Runs before onCreateView. Without arguments the fields stay null.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val args: Bundle? = getArguments()
        if (args != null) {
            aqiValue = args!!.getString("aqi_value")
            description = args!!.getString("desc")
            pollutant = args!!.getString("pollutant")
        }
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        // Positions need the laid-out widths of the scale views
        view!!.post {
            val greenView: View = view.findViewById(R.id.green_view)
            val yellowView: View = view.findViewById(R.id.yellow_view)
            val orangeView: View = view.findViewById(R.id.orange_view)
            val redView: View = view.findViewById(R.id.red_view)
            val purpleView: View = view.findViewById(R.id.purple_view)
            val brownView: View = view.findViewById(R.id.brown_view)
            val arrowImg = view.findViewById(R.id.arrow_img) as ImageView
            val colors: IntArray = view.context.resources.getIntArray(R.array.colors)
            var arrowColor = Color.GRAY
            var arrowPos: Float = 0f
            var rangeWidth: Int = 0
            var leftBound: Double = 0.0
            var rightBound: Double = 0.0
            aqiValue?.let {
                // For "--" the arrow is hidden and the level is empty, so the band selection and
                // positioning below are skipped and the 0 here is never used.
                var aqi = if (it != "--") it.toInt() else 0
                var level = if (it != "--") aqiFormatter.getAqiStatus(aqi) else {
                    arrowImg.visibility = View.INVISIBLE
                    ""
                }
                // Level strings must match what getAqiStatus returns exactly. Any other value keeps
                // the gray color and zero position set above.
                if (level != "") {
                    // Each band sets its view's left edge and width, a color taken from
                    // R.array.colors by index, and the AQI bounds of the band. The last band sets
                    // no right bound; the else branch below handles readings at or above
                    // thresholds[4].
                    when(level)
                    {
                        "良好" -> {
                            arrowPos = greenView.x
                            rangeWidth = greenView.width
                            arrowColor = colors[0]
                            rightBound = thresholds[0]
                        }
                        "普通" -> {
                            arrowPos = yellowView.x
                            rangeWidth = yellowView.width
                            arrowColor = colors[1]
                            leftBound = thresholds[0]
                            rightBound = thresholds[1]
                        }
                        "稍差" -> {
                            arrowPos = orangeView.x
                            rangeWidth = orangeView.width
                            arrowColor = colors[2]
                            leftBound = thresholds[1]
                            rightBound = thresholds[2]
                        }
                        "不良" -> {
                            arrowPos = redView.x
                            rangeWidth = redView.width
                            arrowColor = colors[3]
                            leftBound = thresholds[2]
                            rightBound = thresholds[3]
                        }
                        "非常不良" -> {
                            arrowPos = purpleView.x
                            rangeWidth = purpleView.width
                            arrowColor = colors[4]
                            leftBound = thresholds[3]
                            rightBound = thresholds[4]
                        }
                        "危害" -> {
                            arrowPos = brownView.x
                            rangeWidth = brownView.width
                            arrowColor = colors[5]
                            leftBound = 0.0
                        }
                    }
                    // Inside a band the arrow moves in proportion to where the reading sits
                    // between the bounds, then shifts left by half its own width so its center
                    // marks the point. For example, with the yellow view at x 100 and width 200
                    // and a reading of 76 in that band, (76 - 51) / (101 - 51) * 200 = 100, so the
                    // arrow x is 200 minus half the arrow width.
                    if (aqi < thresholds[4]) {
                        var rangePixels: Double =
                            ((aqi - leftBound)/(rightBound - leftBound)) * rangeWidth
                        arrowPos += rangePixels.toFloat()
                        arrowPos -= arrowImg.width/2
                    } else {
                        // At or above thresholds[4] the arrow sits at the right edge of the band
                        // view, without the half-width shift.
                        arrowPos += rangeWidth
                    }
                    arrowImg.x = arrowPos
                    // SRC_ATOP tints the drawn pixels of the arrow image with the band color while
                    // keeping its transparent areas.
                    arrowImg.setColorFilter(arrowColor, PorterDuff.Mode.SRC_ATOP)
                }
            }
        }
    }
}
