/*
 * Ad listener that overrides nothing, so every callback keeps AdListener's default behavior.
 */
package weather.app.air

import com.google.android.gms.ads.AdListener

class AdEventListener : AdListener() {

}
