// Stand-in for MPAndroidChart's Chart base class: the library has no artifact in the registry
// served here. It draws nothing; it keeps the data, description and listener it is given, and
// highlightValue hands the listener the entry at x, as a tap does.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    private T mData;
    private final Description mDescription = new Description();
    private OnChartValueSelectedListener mSelectionListener;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    /**
     * Selects the entry at x of the given data set, which the stand-in doesn't draw. With
     * callListener the listener gets that entry, or onNothingSelected when there is none.
     */
    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        if (!callListener || mSelectionListener == null) {
            return;
        }
        Entry entry = null;
        if (mData != null && dataSetIndex >= 0 && dataSetIndex < mData.getDataSetCount()) {
            DataSet<? extends Entry> set = mData.getDataSetByIndex(dataSetIndex);
            for (int i = 0; i < set.getEntryCount() && entry == null; i++) {
                if (set.getEntryForIndex(i).getX() == x) {
                    entry = set.getEntryForIndex(i);
                }
            }
        }
        if (entry == null) {
            mSelectionListener.onNothingSelected();
        } else {
            mSelectionListener.onValueSelected(entry, new Highlight(x, entry.getY(), dataSetIndex));
        }
    }
}
