/*
 * Adds an on/off switch for scrolling to a ScrollView. While it is off, touches are neither taken
 * from children nor consumed, so the view stays still under the finger.
 */
package com.torvinix.weather.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * Custom Scroll View
 * Scrolling can be turned off and on
 */
class WeatherScrollView : ScrollView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * This flag is checked on every touch event, so a change takes effect from the next event.
     */
    var scrolling: Boolean = true

    override fun onInterceptTouchEvent(motionEvent: MotionEvent?): Boolean {
        return if (scrolling) {
            super.onInterceptTouchEvent(motionEvent)
        } else false
    }

    /**
     * Returning false leaves the event unhandled, so it goes back up to the parent.
     */
    override fun onTouchEvent(motionEvent: MotionEvent?): Boolean {
        return if (scrolling) {
            super.onTouchEvent(motionEvent)
        } else false
    }
}
