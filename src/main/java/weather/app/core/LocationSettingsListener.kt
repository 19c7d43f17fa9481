/*
 * Completion callback of a location-settings check that chooses between requesting location
 * updates and prompting the user.
 */
package weather.app.core

import android.os.Looper
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.torvinix.weather.WeatherFragment

/**
 * With the location settings satisfied, starts the location updates; otherwise shows the
 * location dialog.
 */
class LocationSettingsListener(private val fragment: WeatherFragment) : OnCompleteListener<LocationSettingsResponse> {
    override fun onComplete(task: Task<LocationSettingsResponse>) {
        if (task.isSuccessful) {
            // The updates go to the fragment's own callback on the main looper; with no location
            // client nothing is requested and no dialog shows either.
            fragment.locationClient?.requestLocationUpdates(fragment.locationRequest, fragment.locationCallback, Looper.getMainLooper())
        } else {
            fragment.showLocationSettingDialog()
        }
    }
}
