package weather.app.core

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.torvinix.weather.WeatherFragment

/**
 * The location dialog's button: closes the dialog and falls back to (0, 0).
 */
class DialogDismissListener(private val fragment: WeatherFragment, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
        fragment.resetLocation()
    }
}
