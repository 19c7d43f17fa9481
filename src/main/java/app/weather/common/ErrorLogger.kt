/*
 * Logs each Throwable it receives at error level as its toString text, through one shared
 * instance.
 */
package app.weather.common

import android.util.Log
import io.reactivex.functions.Consumer

class ErrorLogger private constructor() : Consumer<Throwable> {
    companion object {
        val instance = ErrorLogger()
    }

    override fun accept(t: Throwable) {
        Log.e("其他錯誤", t.toString())
    }
}
