package com.torvinix.weather.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

/**
 * Custom swipe refresh layout
 * Ignores horizontal moves so that horizontally scrolling children keep them
 */
class CustomSwipeRefreshLayout : SwipeRefreshLayout {
    /**
     * The slop is scaled for screen density and set by both constructors.
     */
    private var touchSlop = 0

    constructor(context: Context) : super(context) {
        val configuration = ViewConfiguration.get(getContext())
        touchSlop = configuration.scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val configuration = ViewConfiguration.get(getContext())
        touchSlop = configuration.scaledTouchSlop
    }

    private var lastTouchX = 0f
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> lastTouchX = ev.x
            MotionEvent.ACTION_MOVE -> {
                val touchX = ev.x

                // if x-axis moved more than touchSlop + 60 then just ignore this event
                if (abs(touchX - lastTouchX) > touchSlop + 60) {
                    // Returning false leaves the gesture to the child view.
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
