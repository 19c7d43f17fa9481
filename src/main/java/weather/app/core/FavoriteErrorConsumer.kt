/*
 * Logs a thrown error at error level, with the current location name before its text, and rethrows
 * nothing.
 */
package weather.app.core

import android.util.Log
import io.reactivex.functions.Consumer
import weather.app.core.data.favorite.FavoriteRepository

class FavoriteErrorConsumer(repository: FavoriteRepository, private val nowLocation: String) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.e("其他錯誤", "$nowLocation $t")
    }
}
