// Stand-in for the MPAndroidChart library (no registry serves it): only the members this app calls.
// The app combines bar data only, so this draws bars: one per entry, barWidth wide, from 0 to its y.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class CombinedChart extends BarLineChart<CombinedData> {
    public enum DrawOrder { BAR }

    private boolean valueAboveBar = true, barShadow;

    public CombinedChart(Context context) {
        this(context, null);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawValueAboveBar(boolean enabled) {
        valueAboveBar = enabled;
    }

    /** The shadow is a light column behind each bar, the plot's full height. */
    public void setDrawBarShadow(boolean enabled) {
        barShadow = enabled;
    }

    /** Only bars are drawn, so there is no order to keep. */
    public void setDrawOrder(DrawOrder[] order) {
    }

    @Override
    boolean fromZero() {
        return true;
    }

    @Override
    void drawSet(Canvas c, DataSet<?> set, int index) {
        float w = data.getBarData().getBarWidth() / 2;
        List<? extends Entry> es = set.getEntries();
        for (int i = 0; i < es.size(); i++) {
            Entry e = es.get(i);
            float left = px(e.getX() - w), right = px(e.getX() + w), top = py(Math.max(e.getY(), 0));
            paint.setStyle(Paint.Style.FILL);
            if (barShadow) {
                paint.setColor(0xFFE6E6E6);
                c.drawRect(left, plot.top, right, plot.bottom, paint);
            }
            paint.setColor(set.getColor(i));
            c.drawRect(left, top, right, py(Math.min(e.getY(), 0)), paint);
            if (set.isDrawValuesEnabled()) drawValue(c, set, index, e, valueAboveBar ? top - ts / 4 : top + ts);
        }
    }
}
