/*
 * Logs any search error at error level and swallows it.
 */
package weather.app.core

import android.util.Log
import io.reactivex.functions.Consumer

object SearchErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.e("其他錯誤", t.toString())
    }
}
