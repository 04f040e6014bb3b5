// Stand-in for the AnyChart Android library (no registry serves it): only the members this app calls.
package com.anychart;

import com.anychart.charts.HeatMap;

public class AnyChart {
    public static HeatMap heatMap() {
        return new HeatMap();
    }
}
