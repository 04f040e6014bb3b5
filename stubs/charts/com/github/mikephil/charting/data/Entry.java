// Stand-in for the MPAndroidChart library (no registry serves it): only the members this app calls.
// No equals/hashCode: the app finds entries with List.indexOf, by identity.
package com.github.mikephil.charting.data;

public class Entry {
    private final float x, y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
