// Stand-in for the MPAndroidChart library (no registry serves it): only the members this app calls.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    public PieEntry(float value) {
        super(0, value);
    }

    /** The app never reads the data back, so it is not kept. */
    public PieEntry(float value, Object data) {
        this(value);
    }
}
