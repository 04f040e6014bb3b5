/*
 * Stand-in for the MPAndroidChart library's PieChart (no registry serves it): only the members this app calls.
 * Geometry, for drawing and for taps: centre (width/2, height/2), radius r = 0.4 * min(width, height). Slice 0
 * starts at angle 0 (3 o'clock, Canvas.drawArc's zero) and the slices follow clockwise on screen (increasing
 * angle), slice i spanning 360 * value_i / sum degrees. With the hole drawn (setDrawHoleEnabled, default on), the
 * hole's radius is holeRadius percent of r (setHoleRadius, default 50). A tap (ACTION_DOWN then ACTION_UP, decided
 * on the UP point) at distance d from the centre selects the slice under it when d <= r and d is not inside the
 * hole, calling onValueSelected(entry, highlight with getX() == slice index); anywhere else, onNothingSelected.
 * Each slice's label, from the data set's value formatter (given the share in percent, 0..100, with
 * setUsePercentValues(true), else the raw value), is drawn at 1.15 r from the centre, out from the slice's middle.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.Collections;
import java.util.List;

public class PieChart extends Chart<PieData> {
    private boolean usePercent, drawHole = true;
    private float holeRadius = 50;
    private OnChartValueSelectedListener listener;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercent = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** No transparent ring is drawn. */
    public void setTransparentCircleRadius(float percent) {
    }

    /** The entries carry no labels, so there are none to draw. */
    public void setDrawEntryLabels(boolean enabled) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    private List<? extends Entry> entries() {
        return data == null ? Collections.<Entry>emptyList() : data.getDataSets().get(0).getEntries();
    }

    private static float sum(List<? extends Entry> entries) {
        float sum = 0;
        for (Entry e : entries) sum += e.getY();
        return sum;
    }

    @Override
    protected void onDraw(Canvas c) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = 0.4f * Math.min(getWidth(), getHeight());
        List<? extends Entry> es = entries();
        float sum = sum(es), a = 0;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < es.size() && sum > 0; i++) {
            DataSet<?> s = data.getDataSets().get(0);
            Entry e = es.get(i);
            float sweep = 360 * e.getY() / sum;
            paint.setColor(s.getColor(i));
            c.drawArc(cx - r, cy - r, cx + r, cy + r, a, sweep, true, paint);
            if (s.isDrawValuesEnabled()) {
                String label = text(s, usePercent ? 100 * e.getY() / sum : e.getY(), e, 0);
                double m = Math.toRadians(a + sweep / 2);
                paint.setColor(Color.DKGRAY);
                c.drawText(label, cx + 1.15f * r * (float) Math.cos(m), cy + 1.15f * r * (float) Math.sin(m), paint);
            }
            a += sweep;
        }
        if (drawHole && sum > 0) {
            paint.setColor(Color.WHITE);
            c.drawCircle(cx, cy, r * holeRadius / 100, paint);
        }
        drawFooter(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled && event.getActionMasked() == MotionEvent.ACTION_UP && listener != null)
            select(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f);
        return touchEnabled;
    }

    /** Selects the slice at (dx, dy) from the centre, as the top comment says. */
    private void select(float dx, float dy) {
        float r = 0.4f * Math.min(getWidth(), getHeight()), d = (float) Math.hypot(dx, dy), a = 0;
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        List<? extends Entry> es = entries();
        float sum = sum(es);
        if (d <= r && !(drawHole && d < r * holeRadius / 100) && sum > 0)
            for (int i = 0; i < es.size(); i++) {
                a += 360 * es.get(i).getY() / sum;
                if (angle < a || i == es.size() - 1) {
                    listener.onValueSelected(es.get(i), new Highlight(i));
                    return;
                }
            }
        listener.onNothingSelected();
    }
}
