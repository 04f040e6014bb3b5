// Stand-in for the MPAndroidChart library (no registry serves it): only the members this app calls.
// The legend is drawn as the data sets' labels in their colours, centred under the chart, in one plain size.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendForm { NONE }

    public enum LegendVerticalAlignment { BOTTOM }

    public enum LegendHorizontalAlignment { CENTER }

    public enum LegendOrientation { HORIZONTAL }

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setForm(LegendForm form) {
    }

    public void setWordWrapEnabled(boolean enabled) {
    }

    public void setTextSize(float size) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }
}
