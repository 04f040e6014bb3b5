// Stand-in for the MPAndroidChart library (no registry serves it): only the members this app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData {
    public LineData() {
    }

    public LineData(List<ILineDataSet> dataSets) {
        for (ILineDataSet s : dataSets) addDataSet(s);
    }

    /** LineDataSet is the only ILineDataSet here. */
    public void addDataSet(ILineDataSet set) {
        sets.add((LineDataSet) set);
    }
}
