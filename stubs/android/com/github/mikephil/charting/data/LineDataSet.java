// Stand-in for MPAndroidChart's LineDataSet: the library has no artifact in the registry served
// here. Everything it keeps is in DataSet.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }
}
