// Stand-in for MPAndroidChart's LineData: the library has no artifact in the registry served here.
// Everything it keeps is in ChartData.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {

    public LineData(LineDataSet... dataSets) {
        super(dataSets);
    }
}
