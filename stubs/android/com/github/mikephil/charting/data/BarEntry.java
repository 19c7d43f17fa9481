// Stand-in for MPAndroidChart's BarEntry: the library has no artifact in the registry served here.
// One bar: x (index) and y (value).
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
