// Stand-in for MPAndroidChart's BarDataSet: the library has no artifact in the registry served
// here. Everything it keeps is in DataSet.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }
}
