/*
 * Handles a click on a settings entry by its index, opening email, a web page, onboarding or a
 * share chooser from the fragment. Any index outside 0 to 6 does nothing, yet the click is still
 * reported as handled.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import androidx.preference.Preference
import com.torvinix.weather.OnboardingActivity
import com.torvinix.weather.R
import com.torvinix.weather.SettingListFragment

/**
 * Click handler shared by the settings entries. The index is the one SettingListFragment gives
 * each entry: 0 ad, 1 report, 2 service, 3 policy, 4 introduce, 5 first-open, 6 share.
 */
class PreferenceClickListener(private val index: Int, private val fragment: SettingListFragment) :
    Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        when (index) {
            0 -> {
                // Advertising enquiries go to the same mailbox as the feedback report.
                val send = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@support.example"))
                send.putExtra(Intent.EXTRA_SUBJECT, "Android App - "+"廣告合作")
                // ACTION_SENDTO with a mailto URI limits targets to mail apps, and the chooser
                // lets the user pick one.
                fragment.startActivity(Intent.createChooser(send, "Choose Email Client..."))
            }
            1 -> fragment.sendFeedbackEmail()
            2 -> fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://news.weather.example/terms-of-service/")))
            3 -> fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://news.weather.example/privacy-policy/")))
            // Entries 4 and 5 both open the onboarding screen.
            4, 5 -> fragment.startActivity(Intent(fragment.requireContext(), OnboardingActivity::class.java))
            6 -> {
                val send = Intent(Intent.ACTION_SEND)
                send.type = "text/plain"
                // The store link is built from the running package name, not from a fixed id.
                send.putExtra(Intent.EXTRA_TEXT, "推薦你使用「" + fragment.getString(R.string.app_name) + "」：" +
                        "https://play.google.com/store/apps/details?id=" + fragment.requireContext().packageName)
                fragment.startActivity(Intent.createChooser(send, "分享給朋友"))
            }
        }
        // Returning true marks the click as consumed for every index.
        return true
    }
}
