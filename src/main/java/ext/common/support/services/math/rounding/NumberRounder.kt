package ext.common.support.services.math.rounding

import kotlin.math.roundToInt

object NumberRounder {

    // Half up, e.g. 24.5 -> 25
    fun round(x: Double): Int = x.roundToInt()
}
