// Stand-in for the MPAndroidChart library (no registry serves it): only the members this app calls.
// The app combines bar data only, so that is all this holds.
package com.github.mikephil.charting.data;

public class CombinedData extends ChartData {
    private BarData barData;

    public void setData(BarData data) {
        barData = data;
        sets.clear();
        sets.addAll(data.sets);
    }

    public BarData getBarData() {
        return barData;
    }
}
