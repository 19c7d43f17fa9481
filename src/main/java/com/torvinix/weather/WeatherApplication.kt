package com.torvinix.weather

import android.app.Application
import com.google.firebase.FirebaseApp

/**
 * Initializes Firebase once for every screen, since the analytics, messaging and remote config
 * calls all need the default FirebaseApp.
 */
class WeatherApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
    }
}
