/*
 * Runs an eight-page image tour in a ViewPager with skip and next buttons whose text, tint and
 * visibility follow the page. A coroutine in onCreate reads from the settings database whether
 * onboarding was done before, then marks it done. Until the coroutine stores that answer in
 * isOnboarded, the screen treats the user as new. Returning users end at page 5. New users go on
 * to location page 6, whose next button asks for location access, and to last page 7, whose next
 * button subscribes to two messaging topics and finishes with RESULT_OK.
 */
package com.torvinix.weather

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.torvinix.weather.database.setting.SettingRoomDatabase
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OnboardingActivity : AppCompatActivity(), View.OnClickListener {
    lateinit var skipButton: TextView
    lateinit var nextButton: TextView
    lateinit var pagerAdapter: OnboardingPagerAdapter
    lateinit var viewPager: ViewPager
    /**
     * Sent with the location request and matched in onRequestPermissionsResult; it stays 0.
     */
    var permissionRequestCode = 0
    /**
     * Written by the coroutine in onCreate off the main thread and read by the listeners; it is
     * false until then, which gives the new-user flow.
     */
    var isOnboarded = false


    override fun onClick(v: View?) {

        v?.let {
            when (it.id) {

                // Returning users skip to page 5, the end of their tour; new users skip to the
                // location page 6.
                R.id.skip_text -> {
                    if (isOnboarded) {
                        viewPager.currentItem = 5
                    } else {
                        viewPager.currentItem = 6
                    }
                }
                R.id.next_text -> {
                    val currentItem = viewPager.currentItem
                    when {
                        // Pages 0 to 4 simply advance; e.g. next on page 2 shows page 3.
                        currentItem < 5 -> viewPager.currentItem = currentItem + 1
                        currentItem == 5 -> {
                            if (isOnboarded) {
                                finish()
                            } else {
                                viewPager.currentItem = currentItem + 1
                            }
                        }
                        currentItem == 6 -> {
                            // Only the fine grant is checked. When it is missing, both coarse and
                            // fine are requested and onRequestPermissionsResult advances the
                            // pager; otherwise the pager advances at once.
                            if (ContextCompat.checkSelfPermission(
                                    this,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                                ) != PackageManager.PERMISSION_GRANTED
                            ) {
                                ActivityCompat.requestPermissions(
                                    this, arrayOf(
                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.ACCESS_FINE_LOCATION
                                    ),
                                    permissionRequestCode
                                )
                            } else {
                                viewPager.currentItem = viewPager.currentItem + 1
                            }
                        }
                        else -> {
                            //完成開啟教學
                            GlobalScope.launch {
                                // Runs in a background coroutine; the activity finishes without
                                // waiting for the subscriptions.
                                subscribeTopics()
                            }
                            // Only this path sets RESULT_OK; a returning user finishing from page
                            // 5 leaves the default result.
                            setResult(Activity.RESULT_OK)
                            finish()
                        }

                    }
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        // read whether onboarding was already done
        GlobalScope.launch {
            // The old flag is read before markOnboarded, so this visit still sees the previous
            // state and later visits see onboarding as done.
            val settingDao =
                SettingRoomDatabase.getDatabase(application).settingDao()
            val isOnboardedFromDB=settingDao.isOnboarded()

            settingDao.markOnboarded()
            isOnboarded=isOnboardedFromDB
        }

        skipButton = findViewById<TextView>(R.id.skip_text)
        nextButton = findViewById<TextView>(R.id.next_text)

        skipButton.setOnClickListener(this)
        nextButton.setOnClickListener(this)


        pagerAdapter = OnboardingPagerAdapter(supportFragmentManager)


        // Set up the ViewPager with the sections adapter.
        viewPager = findViewById<ViewPager>(R.id.view_pager)
        viewPager.adapter = pagerAdapter

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Runs only on page changes, so page 0's button text and skip visibility come from the
            // layout until the first change.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        nextButton.text = "開始導覽介紹"
                    }
                    in 1..4 -> {
                        nextButton.text = "下一頁"
                    }
                    5 -> {
                        // isOnboarded is read at selection time, so page 5 shows the closing label
                        // only to returning users.
                        nextButton.text = if (isOnboarded) "結束導覽" else "下一頁"
                    }
                    6 -> {
                        nextButton.text = "設定定位"
                        // The tint set here stays on the button background until page 6 or 7 sets
                        // another one; other pages do not reset it.
                        var myColor = Color.parseColor("#29abe2")
                        nextButton.background.setColorFilter(myColor, PorterDuff.Mode.SRC_ATOP)
                    }
                    7 -> {
                        nextButton.text = "開始使用"
                        var myColor = Color.parseColor("#323333")
                        nextButton.background.setColorFilter(myColor, PorterDuff.Mode.SRC_ATOP)
                    }
                }






                // Skip is hidden on pages 0, 6 and 7 and shown on pages 1 to 4; on page 5 it is
                // shown only to new users.
                if (position > 5 || position == 0) {
                    skipButton.visibility = View.INVISIBLE
                } else {
                    if (position == 5) {
                        skipButton.visibility = if (isOnboarded) View.INVISIBLE else View.VISIBLE
                    } else {
                        skipButton.visibility = View.VISIBLE
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Results for other request codes are ignored.
        if (requestCode != permissionRequestCode) {
            return
        }

        // Granted or denied, the pager moves on one page, so a denial does not stop the tour.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            viewPager.currentItem = viewPager.currentItem + 1

        } else {
            viewPager.currentItem = viewPager.currentItem + 1

        }

    }

    /**
     * Subscribes to the weather post and system announcement topics.
     */
    private fun subscribeTopics() {
        // Each topic has its own listener, which logs whether the subscription succeeded.
        FirebaseMessaging.getInstance().subscribeToTopic("weather_post")

            .addOnCompleteListener(TaskCompleteListener.PRIMARY)

        FirebaseMessaging.getInstance().subscribeToTopic("system_announcement")

            .addOnCompleteListener(TaskCompleteListener.SECONDARY)
    }

    /**
     * Shows one onboarding image, picked by the section number that newInstance stores in its
     * arguments.
     */
    class PlaceholderFragment : Fragment() {

        /**
         * Indexed by section number 0 to 7, so it needs one drawable per page of
         * OnboardingPagerAdapter.
         */
        private val imageResIds: IntArray =
            intArrayOf(R.drawable.onboarding_1, R.drawable.onboarding_2, R.drawable.onboarding_3, R.drawable.onboarding_4, R.drawable.onboarding_5, R.drawable.onboarding_6, R.drawable.onboarding_7, R.drawable.onboarding_8)

        companion object {
            /**
             * The fragment argument representing the section number for a fragment.
             */
            private val ARG_SECTION_NUMBER = "section_number"

            /**
             * Returns a new instance of this fragment for the given section
             * number.
             */
            fun newInstance(sectionNumber: Int): PlaceholderFragment {
                val fragment = PlaceholderFragment()
                val args = Bundle()
                args.putInt(ARG_SECTION_NUMBER, sectionNumber)
                fragment.arguments = args
                return fragment
            }
        }

        override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            val rootView = inflater.inflate(R.layout.fragment_onboarding, container, false)

            val imageView = rootView.findViewById<ImageView>(R.id.image_view)
            // arguments!! throws if the fragment has no arguments; e.g. section 3 shows
            // onboarding_4.
            imageView.setImageResource(imageResIds[arguments!!.getInt(ARG_SECTION_NUMBER)])

            return rootView
        }


        override fun onDestroyView() {
            super.onDestroyView()
            clearViewCache()
        }

        private var viewCache: HashMap<Any, Any>? = null


        /**
         * Clear the view cache.
         */
        fun clearViewCache() {
            viewCache?.clear()
        }
    }


    /**
     * Pager adapter for the eight onboarding pages.
     */
    inner class OnboardingPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getPageTitle(position: Int): CharSequence? {
            return null
        }

        /**
         * Pages 0 to 7, matching imageResIds and the page numbers used by onClick and
         * onPageSelected.
         */
        override fun getCount(): Int {
            return 8
        }
        /**
         * FragmentPagerAdapter calls this only for a position with no existing fragment, and that
         * position gets a new PlaceholderFragment.
         */
        override fun getItem(position: Int): Fragment = PlaceholderFragment.newInstance(position)
    }



    /**
     * Logs whether a topic subscription succeeded. The private constructor allows only the PRIMARY
     * and SECONDARY instances, so the else branch is not reached through them; both kinds log the
     * same message.
     */
    class TaskCompleteListener<TResult> private constructor(private val kind: Int) :
        OnCompleteListener<Void> {


        override fun onComplete(task: Task<Void>) {
            when (kind) {
                PRIMARY_KIND -> {
                    val msg = if (task.isSuccessful) "success!" else "failed!"
                    Log.d("abc", msg)
                }

                SECONDARY_KIND -> {
                    val msg = if (task.isSuccessful) "success!" else "failed!"
                    Log.d("abc", msg)
                }
                else -> {
                    throw NullPointerException()
                }


            }

        }

        companion object {
            private const val PRIMARY_KIND = 0

            private const val SECONDARY_KIND = 1

            /**
             * Shared instances used by subscribeTopics, one per topic.
             */
            val PRIMARY =
                TaskCompleteListener<Void>(PRIMARY_KIND)

            val SECONDARY =
                TaskCompleteListener<Void>(SECONDARY_KIND)
        }
    }
}
