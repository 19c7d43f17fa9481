/*
 * Ad listener that overrides no callback, so it keeps every AdListener callback as inherited.
 */
package app.weather.common

import com.google.android.gms.ads.AdListener

class AdEventListener2 : AdListener() {

}
