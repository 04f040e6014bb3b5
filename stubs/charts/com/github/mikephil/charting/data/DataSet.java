// Stand-in for the MPAndroidChart library (no registry serves it): only the members this app calls.
// The base of the pie, line and bar data sets; the getters are read by the chart views.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    private final List<T> entries;
    private String label;
    private List<Integer> colors = Collections.singletonList(0xFF3C78D8);
    private IValueFormatter formatter;
    private boolean drawValues = true;

    DataSet(List<T> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setColors(int... colors) {
        this.colors = new ArrayList<>();
        for (int c : colors) this.colors.add(c);
    }

    public void setColor(int color) {
        setColors(color);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** The last formatter set, here or through the chart data, is the one used. */
    public void setValueFormatter(IValueFormatter formatter) {
        this.formatter = formatter;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    /** Values are drawn in one plain size and colour. */
    public void setValueTextSize(float size) {
    }

    public void setValueTextColor(int color) {
    }

    /** Both y axes share one scale here. */
    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }

    public List<T> getEntries() {
        return entries;
    }

    /** Colours are used in turn, from the start again when there are more entries. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public String getLabel() {
        return label;
    }

    public IValueFormatter getValueFormatter() {
        return formatter;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
