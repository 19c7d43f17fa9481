// Stand-in for MPAndroidChart's Chart base class: the library has no artifact in the registry
// served here. It draws nothing; it keeps what it is given (data sets, bar colours, y-axis
// range, the highlighted x, a description) so tests can read it, and highlightValue selects a
// value the way a tap does.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart extends View {

    private List<List<Entry>> data = new ArrayList<>();
    private List<Integer> colors = new ArrayList<>();
    private float axisMinimum = Float.NaN;
    private float axisMaximum = Float.NaN;
    private float highlightedX = Float.NaN;
    private String description = "";
    private int descriptionColor = Color.BLACK;
    private OnChartValueSelectedListener listener;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One list of entries per data set (a line or a row of bars). */
    public void setData(List<List<Entry>> data) {
        this.data = data;
    }

    public List<List<Entry>> getData() {
        return data;
    }

    /** One colour per entry of the first data set. */
    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setDescription(String text, int color) {
        description = text;
        descriptionColor = color;
    }

    public String getDescription() {
        return description;
    }

    public int getDescriptionColor() {
        return descriptionColor;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        listener = l;
    }

    /** NaN when nothing is highlighted. */
    public float getHighlightedX() {
        return highlightedX;
    }

    /**
     * Highlights the entry at x of the given data set. With callListener (as a tap does), the
     * listener gets that entry, or onNothingSelected when there is none.
     */
    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        highlightedX = x;
        if (!callListener || listener == null) {
            return;
        }
        if (dataSetIndex < data.size()) {
            for (Entry e : data.get(dataSetIndex)) {
                if (e.getX() == x) {
                    listener.onValueSelected(e, new Highlight(x, e.getY(), dataSetIndex));
                    return;
                }
            }
        }
        highlightedX = Float.NaN;
        listener.onNothingSelected();
    }
}
