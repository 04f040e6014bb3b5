// Stand-in for the MPAndroidChart library (no registry serves it): only the members this app calls.
// The getters are read by the chart views.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase {
    private float granularity = 1, min = Float.NaN, max = Float.NaN;
    private IAxisValueFormatter formatter;
    private boolean drawLabels = true;

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

    public void setAxisMinimum(float min) {
        this.min = min;
    }

    public void setAxisMaximum(float max) {
        this.max = max;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    /** Labels are drawn upright, in one plain size and place. */
    public void setLabelRotationAngle(float degrees) {
    }

    public void setTextSize(float size) {
    }

    public void setCenterAxisLabels(boolean enabled) {
    }

    public float getGranularity() {
        return granularity;
    }

    public IAxisValueFormatter getValueFormatter() {
        return formatter;
    }

    /** NaN until set: the chart then uses the data's range. */
    public float getAxisMinimum() {
        return min;
    }

    public float getAxisMaximum() {
        return max;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }
}
