/*
 * Ad listener that only logs the error code at debug level when a load fails.
 */
package weather.app.air

import android.util.Log
import com.google.android.gms.ads.AdListener

class AdLoadErrorListener : AdListener() {
    override fun onAdFailedToLoad(errorCode: Int) {
        Log.d("abc", "failed to load ad $errorCode")
    }
}
