package com.torvinix.weather

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.torvinix.weather.database.location.LocationRoomDatabase
import com.torvinix.weather.database.setting.SettingRoomDatabase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import weather.app.core.data.location.LocationRepository

/**
 * Hosts the four screens in main_container under one toolbar. The weather screen comes first,
 * for the stored location (row 1) or, with none, (0, 0).
 */
class MainActivity : AppCompatActivity() {

    /** Weather that arrived while this activity was stopped, shown when it resumes. */
    var pendingWeather: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        findViewById<Button>(R.id.tab_weather).setOnClickListener {
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        findViewById<Button>(R.id.tab_articles).setOnClickListener { showTab(ArticleListFragment.newInstance()) }
        findViewById<Button>(R.id.tab_notifications).setOnClickListener { showTab(NotificationFragment.newInstance()) }
        findViewById<Button>(R.id.tab_settings).setOnClickListener { showTab(SettingFragment.newInstance()) }

        if (savedInstanceState == null) {
            // An FCM notification tap opens the launcher activity with its message id.
            val notificationClicked = intent.hasExtra("google.message_id")
            GlobalScope.launch {
                val onboarded = SettingRoomDatabase.getDatabase(application).settingDao().isOnboarded()
                val locationDao = LocationRoomDatabase.getDatabase(application).locationDao()
                val location = LocationRepository(locationDao).getLocation(1)
                runOnUiThread {
                    showWeather(location?.lat ?: 0.0, location?.lng ?: 0.0, notificationClicked)
                    if (!onboarded) {
                        startActivity(Intent(this@MainActivity, OnboardingActivity::class.java))
                    }
                }
            }
        }
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        pendingWeather?.let {
            pendingWeather = null
            it.run()
        }
    }

    /**
     * Starts the weather screen empty and lets it load the place itself. Its data arrives as a
     * new WeatherFragment through WeatherDataUiTask.
     */
    private fun showWeather(lat: Double, lng: Double, notificationClicked: Boolean) {
        val fragment = WeatherFragment.newInstance(null, lat, lng, false, notificationClicked)
        showFragment(fragment)
        supportFragmentManager.executePendingTransactions()
        if (!notificationClicked) {
            fragment.loadWeather(lat, lng)
        }
    }

    /** Shows a weather screen; an open tab would otherwise stay on the back stack under it. */
    fun showFragment(fragment: Fragment) {
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction().replace(R.id.main_container, fragment).commit()
    }

    private fun showTab(fragment: Fragment) {
        // The tab screens' up arrow takes the toolbar's icon, which the weather screen set to search.
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        supportFragmentManager.beginTransaction().replace(R.id.main_container, fragment)
            .addToBackStack(null).commit()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * WeatherFragment asks for the location permissions with request code 0. Once granted, its
     * device-location path runs again; otherwise it falls back to (0, 0).
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val fragment = supportFragmentManager.findFragmentById(R.id.main_container) as? WeatherFragment ?: return
        if (requestCode != 0) return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            val data = Intent().putExtra("searchLocation", arrayListOf(0.0, 0.0))
                .putExtra("locationName", "載入中")
            fragment.onActivityResult(1, Activity.RESULT_OK, data)
        } else {
            fragment.resetLocation()
        }
    }
}
