// Stand-in for the AnyChart Android library (no registry serves it): only the members this app calls.
// The base of the charts: its rows and title, kept for AnyChartView (protected, so no public accessors).
package com.anychart;

import com.anychart.chart.common.dataentry.DataEntry;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart {
    protected List<DataEntry> rows = new ArrayList<>();
    protected final Settings title = new Settings();
}
