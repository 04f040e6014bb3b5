// Stand-in for the MPAndroidChart library (no registry serves it): only the members this app calls.
// The base of the pie, line, bar and combined data.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData {
    final List<DataSet<?>> sets = new ArrayList<>();

    public void setValueTextSize(float size) {
        for (DataSet<?> s : sets) s.setValueTextSize(size);
    }

    public void setValueTextColor(int color) {
        for (DataSet<?> s : sets) s.setValueTextColor(color);
    }

    public void setDrawValues(boolean enabled) {
        for (DataSet<?> s : sets) s.setDrawValues(enabled);
    }

    /** Sets the formatter on every data set held now. */
    public void setValueFormatter(IValueFormatter formatter) {
        for (DataSet<?> s : sets) s.setValueFormatter(formatter);
    }

    public int getEntryCount() {
        int n = 0;
        for (DataSet<?> s : sets) n += s.getEntries().size();
        return n;
    }

    public float getXMin() {
        float m = Float.POSITIVE_INFINITY;
        for (DataSet<?> s : sets) for (Entry e : s.getEntries()) m = Math.min(m, e.getX());
        return m;
    }

    public float getXMax() {
        float m = Float.NEGATIVE_INFINITY;
        for (DataSet<?> s : sets) for (Entry e : s.getEntries()) m = Math.max(m, e.getX());
        return m;
    }

    /** Read by the chart views, which draw these sets. */
    public List<DataSet<?>> getDataSets() {
        return sets;
    }
}
