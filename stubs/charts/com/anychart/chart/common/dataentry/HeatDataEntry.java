// Stand-in for the AnyChart Android library (no registry serves it): only the members this app calls.
package com.anychart.chart.common.dataentry;

public class HeatDataEntry extends DataEntry {
    public HeatDataEntry(String x, String y, Integer heat) {
        put("x", x);
        put("y", y);
        put("heat", heat);
    }
}
