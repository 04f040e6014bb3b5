// Stand-in for the MPAndroidChart library (no registry serves it): only the members this app calls.
// The base of the chart views: it keeps the data and draws the legend and the description.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

abstract class Chart<T extends ChartData> extends View {
    T data;
    boolean touchEnabled = true;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final float ts;
    private final Description description = new Description();
    private final Legend legend = new Legend();

    Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        ts = 11 * getResources().getDisplayMetrics().density;
        paint.setTextSize(ts);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** No animation: the chart is simply redrawn. */
    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    static String num(float value) {
        return new DecimalFormat("0.##").format(value);
    }

    /** A value's label: from the data set's formatter, else the plain number. */
    static String text(DataSet<?> set, float value, Entry entry, int setIndex) {
        IValueFormatter f = set.getValueFormatter();
        return f != null ? f.getFormattedValue(value, entry, setIndex, new ViewPortHandler()) : num(value);
    }

    /** The labelled data sets in their colours, centred at the bottom; the description at the bottom right. */
    void drawFooter(Canvas c) {
        float y = getHeight() - ts / 2, width = 0;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        if (legend.isEnabled() && data != null) {
            for (DataSet<?> s : data.getDataSets()) width += paint.measureText(s.getLabel() + "  ");
            float x = (getWidth() - width) / 2;
            for (DataSet<?> s : data.getDataSets()) {
                paint.setColor(s.getColor(0));
                c.drawText(s.getLabel(), x, y, paint);
                x += paint.measureText(s.getLabel() + "  ");
            }
        }
        if (description.isEnabled()) {
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.RIGHT);
            c.drawText(description.getText(), getWidth() - ts / 2, y, paint);
        }
    }
}
