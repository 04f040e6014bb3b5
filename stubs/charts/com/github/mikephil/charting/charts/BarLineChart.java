// Stand-in for the MPAndroidChart library (no registry serves it): only the members this app calls.
// The base of the line and combined (bar) charts: it scales the data into the plot, x over the x axis' range
// (the data's, unless setAxisMinimum/Maximum were called) and y over the data's y range, and draws the axis labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

abstract class BarLineChart<T extends ChartData> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    RectF plot;
    private float xMin, xSpan, yMin, ySpan;

    BarLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Draws one data set, with its values if they are enabled. */
    abstract void drawSet(Canvas c, DataSet<?> set, int index);

    /** Whether the y range must include 0 (bars rise from it). */
    abstract boolean fromZero();

    float px(float x) {
        return plot.left + (x - xMin) / xSpan * plot.width();
    }

    float py(float y) {
        return plot.bottom - (y - yMin) / ySpan * plot.height();
    }

    void drawValue(Canvas c, DataSet<?> set, int index, Entry e, float y) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        c.drawText(text(set, e.getY(), e, index), px(e.getX()), y, paint);
    }

    @Override
    protected void onDraw(Canvas c) {
        if (data != null && data.getEntryCount() > 0) {
            plot = new RectF(3 * ts, ts, getWidth() - 3 * ts, getHeight() - 3 * ts);
            float first = data.getXMin(), xMax = xAxis.getAxisMaximum(), yMax = fromZero() ? 0 : -Float.MAX_VALUE;
            xMin = Float.isNaN(xAxis.getAxisMinimum()) ? first : xAxis.getAxisMinimum();
            xMax = Float.isNaN(xMax) ? data.getXMax() : xMax;
            if (xMax <= xMin) {
                xMin -= 0.5f;
                xMax = xMin + 1;
            }
            xSpan = xMax - xMin;
            yMin = fromZero() ? 0 : Float.MAX_VALUE;
            List<DataSet<?>> sets = data.getDataSets();
            for (DataSet<?> s : sets)
                for (Entry e : s.getEntries()) {
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            ySpan = yMax > yMin ? yMax - yMin : 1;
            for (int i = 0; i < sets.size(); i++) drawSet(c, sets.get(i), i);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            c.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
            // x labels: on whole granularity steps from the data's first x, within the axis range
            float g = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1;
            IAxisValueFormatter f = xAxis.getValueFormatter();
            paint.setTextAlign(Paint.Align.CENTER);
            if (xAxis.isDrawLabelsEnabled())
                for (long k = (long) Math.ceil((xMin - first) / g); first + k * g <= xMax; k++) {
                    float v = first + k * g;
                    c.drawText(f != null ? f.getFormattedValue(v, xAxis) : num(v), px(v), plot.bottom + 1.2f * ts, paint);
                }
            drawYLabels(c, axisLeft, plot.left - ts / 4, Paint.Align.RIGHT);
            drawYLabels(c, axisRight, plot.right + ts / 4, Paint.Align.LEFT);
        }
        drawFooter(c);
    }

    /** The bottom and top of the y range, beside the plot. */
    private void drawYLabels(Canvas c, YAxis axis, float x, Paint.Align align) {
        if (!axis.isDrawLabelsEnabled()) return;
        paint.setTextAlign(align);
        c.drawText(num(yMin), x, plot.bottom, paint);
        c.drawText(num(yMin + ySpan), x, plot.top + ts, paint);
    }
}
