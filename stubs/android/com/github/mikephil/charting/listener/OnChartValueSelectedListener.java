// Stand-in for MPAndroidChart's OnChartValueSelectedListener: the library has no artifact in the
// registry served here. Java, so that Kotlin overrides take non-null Entry and Highlight.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
