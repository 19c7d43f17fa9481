// Stand-in for MPAndroidChart's com.github.mikephil.charting.highlight.Highlight: the library has
// no artifact in the registry served here. The selected point, which the app reads nothing of.
package com.github.mikephil.charting.highlight;

public class Highlight {

    public Highlight(float x, float y, int dataSetIndex) {
    }
}
