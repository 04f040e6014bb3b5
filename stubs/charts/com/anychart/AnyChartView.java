/*
 * Stand-in for the AnyChart Android library's AnyChartView (no registry serves it): only the members this app calls.
 * It draws the chart set with setChart as a heat map: the title text at the top, then one filled rectangle per
 * row, in the column of its "x" (the distinct x values sorted shorter first, then alphabetically, which orders
 * whole-number hours) and the row of its "y" (the distinct y values in first-seen order), in its "fill" colour
 * ("#rrggbb"; light grey when empty or not such a colour).
 */
package com.anychart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.anychart.chart.common.dataentry.DataEntry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AnyChartView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Chart chart;

    public AnyChartView(Context context) {
        this(context, null);
    }

    public AnyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public void setChart(Chart chart) {
        this.chart = chart;
        invalidate();
    }

    private static String get(Values row, String key) {
        return String.valueOf(row.values.get(key));
    }

    @Override
    protected void onDraw(Canvas c) {
        if (chart == null) return;
        float ts = paint.getTextSize(), top = 1.5f * ts;
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        if (chart.title.text != null) c.drawText(chart.title.text, getWidth() / 2f, ts, paint);
        Set<String> xs = new LinkedHashSet<>(), ys = new LinkedHashSet<>();
        for (DataEntry e : chart.rows) {
            xs.add(get(e, "x"));
            ys.add(get(e, "y"));
        }
        List<String> cols = new ArrayList<>(xs), rows = new ArrayList<>(ys);
        cols.sort(Comparator.comparingInt(String::length).thenComparing(Comparator.naturalOrder()));
        float w = (float) getWidth() / Math.max(1, cols.size()), h = (getHeight() - top) / Math.max(1, rows.size());
        for (DataEntry e : chart.rows) {
            String fill = get(e, "fill");
            float x = w * cols.indexOf(get(e, "x"));
            float y = top + h * rows.indexOf(get(e, "y"));
            paint.setColor(fill.matches("#[0-9a-fA-F]{6}") ? Color.parseColor(fill) : Color.LTGRAY);
            c.drawRect(x + 1, y + 1, x + w - 1, y + h - 1, paint);
        }
    }
}
