// Stand-in for the MPAndroidChart library (no registry serves it): only the members this app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    /** Lines are drawn plain: one width, no circles. */
    public void setDrawCircles(boolean enabled) {
    }

    public void setLineWidth(float width) {
    }
}
