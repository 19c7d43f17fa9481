/*
 * Shared Rx error consumer that logs the throwable's text at error level.
 */
package app.weather.core

import android.util.Log
import io.reactivex.functions.Consumer

object ErrorHandler {
    val onError = Consumer<Throwable> { Log.e("其他錯誤", it.toString()) }
}
