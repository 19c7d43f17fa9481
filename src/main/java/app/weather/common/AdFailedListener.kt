/*
 * Ad listener that only logs the error code when an ad fails to load; its other callbacks stay as
 * inherited.
 */
package app.weather.common

import android.util.Log
import com.google.android.gms.ads.AdListener

class AdFailedListener : AdListener() {
    override fun onAdFailedToLoad(errorCode: Int) {
        Log.d("abc", "failed to load ad $errorCode")
    }
}
