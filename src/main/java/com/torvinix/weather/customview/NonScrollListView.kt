/*
 * Makes a ListView as tall as all its items together, so it never scrolls by itself and can sit
 * inside an outer scrolling view.
 */
package com.torvinix.weather.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ListView

class NonScrollListView : ListView {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A MeasureSpec size field holds 30 bits, so Int.MAX_VALUE shr 2 (536870911) is a huge
        // limit that still fits; AT_MOST lets the list grow to its content.
        super.onMeasure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(
                Int.MAX_VALUE shr 2,
                View.MeasureSpec.AT_MOST
            )
        )

        // Set listview all items height to listview height
        layoutParams.height = measuredHeight
    }
}
