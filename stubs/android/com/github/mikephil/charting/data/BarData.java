// Stand-in for MPAndroidChart's BarData: the library has no artifact in the registry served here.
// Everything it keeps is in ChartData.
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }
}
