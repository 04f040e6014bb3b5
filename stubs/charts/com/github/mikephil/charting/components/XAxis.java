// Stand-in for the MPAndroidChart library (no registry serves it): only the members this app calls.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /** The labels are always drawn under the chart. */
    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition position) {
    }
}
