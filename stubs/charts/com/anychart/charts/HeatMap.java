// Stand-in for the AnyChart Android library (no registry serves it): only the members this app calls.
package com.anychart.charts;

import com.anychart.Chart;
import com.anychart.Settings;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.listener.ListenersInterface;

import java.util.List;

public class HeatMap extends Chart {
    public void data(List<DataEntry> data) {
        rows = data;
    }

    public Settings title() {
        return title;
    }

    public Settings hovered() {
        return new Settings();
    }

    public Settings interactivity() {
        return new Settings();
    }

    public Settings labels() {
        return new Settings();
    }

    public Settings xAxis(int index) {
        return new Settings();
    }

    public Settings yAxis(int index) {
        return new Settings();
    }

    public Settings tooltip() {
        return new Settings();
    }

    /** There is no scroller. */
    public void xScroller(boolean enabled) {
    }

    /** Taps on the chart are not reported. */
    public void setOnClickListener(ListenersInterface.OnClickListener listener) {
    }
}
