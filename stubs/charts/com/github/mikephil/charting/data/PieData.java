// Stand-in for the MPAndroidChart library (no registry serves it): only the members this app calls.
package com.github.mikephil.charting.data;

public class PieData extends ChartData {
    public PieData(PieDataSet set) {
        sets.add(set);
    }
}
