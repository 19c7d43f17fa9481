// Stand-in for MPAndroidChart's YAxis: the library has no artifact in the registry served here.
// The range a chart's y axis is given.
package com.github.mikephil.charting.components;

public class YAxis {

    private float mAxisMaximum = 0f;
    private float mAxisMinimum = 0f;

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }
}
