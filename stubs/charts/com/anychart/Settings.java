// Stand-in for the AnyChart Android library (no registry serves it): only the members this app calls.
// The settings reached through the charts (hover, title, labels, axes, tooltip...). Apart from the title's text,
// they change nothing that is drawn; each returns this for chaining.
package com.anychart;

import com.anychart.chart.common.listener.ListenersInterface;
import com.anychart.enums.SelectionMode;
import com.anychart.graphics.vector.SolidFill;

public class Settings {
    String text;

    public Settings text(String text) {
        this.text = text;
        return this;
    }

    public Settings stroke(String stroke) {
        return this;
    }

    public Settings fill(SolidFill fill) {
        return this;
    }

    public Settings labels() {
        return this;
    }

    public Settings labels(String settings) {
        return this;
    }

    public Settings selectionMode(SelectionMode mode) {
        return this;
    }

    public Settings enabled(boolean enabled) {
        return this;
    }

    public Settings padding(double top, double right, double bottom, double left) {
        return this;
    }

    public Settings minFontSize(double size) {
        return this;
    }

    public Settings adjustFontSize(String adjust) {
        return this;
    }

    public Settings fontSize(double size) {
        return this;
    }

    public Settings format(String format) {
        return this;
    }

    public Settings ticks(boolean enabled) {
        return this;
    }

    public Settings title() {
        return this;
    }

    public Settings useHtml(boolean enabled) {
        return this;
    }

    public Settings titleFormat(String format) {
        return this;
    }

    public void setOnClickListener(ListenersInterface.OnClickListener listener) {
    }
}
