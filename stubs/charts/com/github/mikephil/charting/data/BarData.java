// Stand-in for the MPAndroidChart library (no registry serves it): only the members this app calls.
package com.github.mikephil.charting.data;

public class BarData extends ChartData {
    private float barWidth = 0.8f;

    public BarData(BarDataSet set) {
        sets.add(set);
    }

    /** The width of a bar in x units. */
    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }
}
