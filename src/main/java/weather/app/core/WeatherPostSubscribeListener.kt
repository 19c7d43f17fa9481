package weather.app.core

import android.widget.Toast
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.torvinix.weather.SettingListFragment

/**
 * Reports the result of subscribing to the weather_post topic with a toast, while the
 * settings screen is still attached.
 */
class WeatherPostSubscribeListener(private val fragment: SettingListFragment) : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        val msg = if (task.isSuccessful) "已開啟天氣文章通知" else "開啟天氣文章通知失敗"
        fragment.context?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
    }
}
