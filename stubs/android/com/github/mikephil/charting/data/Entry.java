// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.Entry: the library has no
// artifact in the registry served here. One point of a chart: x (index) and y (value).
package com.github.mikephil.charting.data;

public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
