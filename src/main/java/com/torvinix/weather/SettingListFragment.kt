/*
 * Shows the settings screen from the preferences XML resource and wires its items to actions. On
 * creation it restores the "switch" preference from the Room setting store on a background
 * coroutine and gives every other item a click listener with its own index. While the fragment is
 * resumed it listens for shared preference changes. Toggling "switch" subscribes to or
 * unsubscribes from the "weather_post" messaging topic and writes the new state back to the Room
 * store. sendFeedbackEmail builds a prefilled feedback message with device details and lets the
 * user choose an app to send it.
 */
package com.torvinix.weather

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.torvinix.weather.database.setting.SettingRoomDatabase
import weather.app.core.WeatherPostSubscribeListener
import weather.app.core.WeatherPostUnsubscribeListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.PreferenceClickListener


class SettingListFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set in onCreatePreferences from the XML by key; each stays null if no item has that key,
     * which the safe calls below tolerate.
     */
    var switchPreference : SwitchPreference? = null
    var adPreference : Preference? = null
    var reportPreference : Preference? = null
    var servicePreference : Preference? = null
    var policyPreference : Preference? = null
    var introducePreference : Preference? = null
    var firstOpenPreference : Preference? = null
    var sharePreference : Preference? = null

    /**
     * Assigned at the end of onCreatePreferences; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics


    /** Use Email-Intent to send feedback report to developer  */
    fun sendFeedbackEmail() {
        val send = Intent(Intent.ACTION_SEND)
        send.data = Uri.parse("mailto:")

        send.type = "text/plain"

        send.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@support.example"))
        send.putExtra(Intent.EXTRA_SUBJECT, "Android App - "+"問題回報")
        // The body is a template for the user to fill in, followed by the app version and the
        // device's OS release, brand and model read from Build.
        send.putExtra(Intent.EXTRA_TEXT, "請填上發生問題地區："+"\n\n"+
        "問題描述或建議："+"\n\n\n\n\n\n\n"+
        "********************************"+"\n"+
        "APP版本："+"1.2(13)"+"\n"+
        "系統版本："+ Build.VERSION.RELEASE+"\n"+
        " 手機型號："+Build.BRAND+" "+Build.MODEL +"\n"+
        "********************************")


        try {
            // the user can choose the email client
            startActivity(Intent.createChooser(send, "Choose Email Client..."))
        } catch (ex: Exception) {
            // A failure to start the chooser is shown to the user as a long toast with the
            // exception message instead of propagating.
            val currActivity = activity as MainActivity
            Toast.makeText(currActivity, ex.message, Toast.LENGTH_LONG).show()
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume so the listener is attached only while the fragment is resumed;
        // changes made while it is paused are not handled here.
        preferenceManager.sharedPreferences!!.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        preferenceManager.sharedPreferences!!.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences,
                                           key: String?) {
        // Only the "switch" key is handled; a null key, which newer platform versions pass when
        // preferences are cleared, matches nothing.
        if(key == "switch") {
            // The stored value has already changed at this point; false is returned only if the
            // key is missing.
            val isOpen = sharedPreferences.getBoolean("switch", false)
            if (isOpen) {
                // The completion listeners are given this fragment and run once the topic request
                // finishes, whether it succeeds or fails.
                FirebaseMessaging.getInstance().subscribeToTopic("weather_post").addOnCompleteListener(WeatherPostSubscribeListener(this))
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("weather_post").addOnCompleteListener(WeatherPostUnsubscribeListener(this))
            }

            // The stored setting holds a single row: it is cleared, then one value is written, 1
            // for on and 0 for off, in one transaction so that quick toggles don't interleave.
            val currActivity = activity as MainActivity
            // GlobalScope.launch runs on the default dispatcher, keeping Room work off the main
            // thread, where Room rejects queries by default.
            GlobalScope.launch {
                val settingDao = SettingRoomDatabase.getDatabase(currActivity).settingDao()
                SettingRoomDatabase.getDatabase(currActivity).runInTransaction {
                    settingDao.clearAll()
                    settingDao.getAll()
                    settingDao.insert(if (isOpen) 1 else 0)
                }
            }

        }
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)

        // Get the preference from r/esource.
        switchPreference = findPreference("switch")
        val currActivity = activity as MainActivity
        // The read runs in the background for the same reason. The result comes back to the main
        // thread through withContext, because preference views may only be changed there.
        GlobalScope.launch {
            // Restore the switch state from the stored setting
            val value = SettingRoomDatabase.getDatabase(currActivity).settingDao().getSwitch()
            withContext(Dispatchers.Main) {
                // Only a stored 1 checks the switch; 0 or any other value leaves it unchecked.
                switchPreference?.isChecked = value == 1
            }
        }

        adPreference = findPreference("ad")
        // Each item gets its own listener instance carrying a distinct index from 0 to 6 and this
        // fragment.
        adPreference?.onPreferenceClickListener = PreferenceClickListener(0, this)
        reportPreference = findPreference("report")
        reportPreference?.onPreferenceClickListener = PreferenceClickListener(1, this)
        servicePreference = findPreference("service")
        servicePreference?.onPreferenceClickListener = PreferenceClickListener(2, this)
        policyPreference = findPreference("policy")
        policyPreference?.onPreferenceClickListener = PreferenceClickListener(3, this)
        introducePreference = findPreference("introduce")
        introducePreference?.onPreferenceClickListener = PreferenceClickListener(4, this)
        firstOpenPreference = findPreference("first-open")
        firstOpenPreference?.onPreferenceClickListener = PreferenceClickListener(5, this)
        sharePreference = findPreference("share")
        sharePreference?.onPreferenceClickListener = PreferenceClickListener(6, this)

        firebaseAnalytics = FirebaseAnalytics.getInstance((activity as MainActivity).applicationContext)

    }
}
