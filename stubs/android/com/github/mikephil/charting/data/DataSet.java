// Stand-in for MPAndroidChart's DataSet: the library has no artifact in the registry served here.
// One line or row of bars: its entries and their colours.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    private final List<T> mValues;
    private List<Integer> mColors = new ArrayList<>();

    /** The label names the set in a legend, which the stand-in doesn't draw. */
    public DataSet(List<T> values, String label) {
        mValues = values;
    }

    public int getEntryCount() {
        return mValues.size();
    }

    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public List<Integer> getColors() {
        return mColors;
    }
}
