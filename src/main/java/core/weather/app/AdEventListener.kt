/*
 * Ad listener that overrides nothing, so every callback keeps AdListener's default behavior.
 */
package core.weather.app

import com.google.android.gms.ads.AdListener

class AdEventListener : AdListener() {

}
