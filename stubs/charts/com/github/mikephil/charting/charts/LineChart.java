// Stand-in for the MPAndroidChart library (no registry serves it): only the members this app calls.
// Draws each data set as a line through its entries, in the set's first colour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

public class LineChart extends BarLineChart<LineData> {
    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** There is no zooming. */
    public void setScaleYEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    @Override
    boolean fromZero() {
        return false;
    }

    @Override
    void drawSet(Canvas c, DataSet<?> set, int index) {
        Path path = new Path();
        for (Entry e : set.getEntries()) {
            if (path.isEmpty()) path.moveTo(px(e.getX()), py(e.getY()));
            else path.lineTo(px(e.getX()), py(e.getY()));
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ts / 5);
        paint.setColor(set.getColor(0));
        c.drawPath(path, paint);
        if (set.isDrawValuesEnabled())
            for (Entry e : set.getEntries()) drawValue(c, set, index, e, py(e.getY()) - ts / 2);
    }
}
