package com.torvinix.weather

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

class SettingFragment : Fragment() {

    companion object {
        fun newInstance() = SettingFragment()
    }

    /**
     * Must be hosted by MainActivity, because every cast below throws otherwise. The toolbar
     * belongs to the activity, so this fragment retitles the shared bar.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With attachToRoot false, the fragment manager adds the returned view to the container
        // itself.
        val view = inflater.inflate(R.layout.activity_setting, container, false)

        // Setup Toolbar
        val toolbar = (activity as MainActivity).findViewById<Toolbar>(R.id.toolbar)
        (activity as MainActivity).setSupportActionBar(toolbar)
        val ab = (activity as MainActivity).supportActionBar
        ab?.setDisplayHomeAsUpEnabled(true)
        ab?.setDisplayShowHomeEnabled(false)
        ab?.setDisplayShowTitleEnabled(false)
        val toolbarTitle = (activity as MainActivity).findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.text = "設定"

        // The list fragment is placed through this fragment's own child fragment manager into
        // setting_container, a view inside this fragment's own layout, so it lives and is
        // restored with this fragment.
        val transaction = childFragmentManager.beginTransaction()
        val listFragment = SettingListFragment()
        transaction.replace(R.id.setting_container, listFragment)
        transaction.commit()

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
