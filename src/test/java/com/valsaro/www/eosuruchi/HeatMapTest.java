/*
 * Checks the heat map activity's drawing by recording its drawRect calls instead of reading
 * pixels, then finds the colour at each data row's cell centre and compares it with ScaleOfColors
 * of that row's minutes. The cell layout is rebuilt from the server's answer in the app's order.
 * Two smaller tests check the colour bands at their edges and that the Heatmap activity opens on
 * an empty frame.
 */
package com.valsaro.www.eosuruchi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

public class HeatMapTest extends AppTestBase {

    /**
     * The rectangles the view draws, as {left, top, right, bottom, colour}. Read from the drawing
     * calls rather than from a Bitmap's pixels: native graphics has no Linux Arm build.
     */
    private static List<double[]> drawnCells(View view) {
        List<double[]> cells = new ArrayList<>();
        view.draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                cells.add(new double[]{left, top, right, bottom, paint.getColor()});
            }
        });
        return cells;
    }

    /** The colour drawn last at (x, y), as a pixel there would hold. */
    private static int colourAt(List<double[]> cells, double x, double y) {
        // The result is 0 when no rectangle covers the point. A later rectangle overwrites an
        // earlier one, as painting would, and edges are half-open, so a shared border belongs to
        // the right or lower cell.
        int colour = 0;
        for (double[] c : cells) {
            if (c[0] <= x && x < c[2] && c[1] <= y && y < c[3]) colour = (int) c[4];
        }
        return colour;
    }

    @Test
    public void heatMapDrawsEachMachineHourInTheColourOfItsMinutes() throws Exception {
        View chart = Robolectric.buildActivity(HeatMapgraph.class).setup().get().findViewById(R.id.any_chart_view);
        waitFor("the heat map", () -> !drawnCells(chart).isEmpty());
        // An empty form turns the fetch into a POST with an empty body.
        JSONObject data = new JSONObject(fetch("http://203.0.113.10/ems_plant_lab/www/server/getLiveData.php"
                + "?operation=updateDashboard&type=onLoad&currentDateTime=2019-05-18+14%3A23%3A00", "")).getJSONObject("heatmap").getJSONObject("data");
        // The app lists the rows from rowCount down to 1: machines (y) in that first-seen order, hours (x) sorted.
        List<JSONObject> rows = new ArrayList<>();
        LinkedHashSet<String> hours = new LinkedHashSet<>(), machines = new LinkedHashSet<>();
        // Rows are keyed by the strings "1" to rowCount.
        for (int n = data.getInt("rowCount"); n > 0; n--) {
            rows.add(data.getJSONObject("" + n));
            hours.add(data.getJSONObject("" + n).getString("hour"));
            machines.add(data.getJSONObject("" + n).getString("title"));
        }
        List<String> xs = new ArrayList<>(hours), ys = new ArrayList<>(machines);
        // Sorting by length first, then by text, puts "9" before "10", which is numeric order for
        // unpadded numbers.
        xs.sort(Comparator.comparingInt(String::length).thenComparing(Comparator.naturalOrder()));
        // A top band of 1.5 × 14 dp holds no cells: at density 2 that is 42 px.
        float top = 1.5f * 14 * chart.getResources().getDisplayMetrics().density;
        float w = (float) chart.getWidth() / xs.size(), h = (chart.getHeight() - top) / ys.size();
        List<double[]> cells = drawnCells(chart);
        for (JSONObject row : rows) {
            // This is the cell centre: hour index 2 with w = 100 gives x = 250.
            double x = w * (xs.indexOf(row.getString("hour")) + 0.5), y = top + h * (ys.indexOf(row.getString("title")) + 0.5);
            int expected = Color.parseColor(HeatMapgraph.ScaleOfColors(Integer.parseInt(row.getString("minutes"))));
            assertEquals(row.toString(), expected, colourAt(cells, x, y));
        }
    }

    @Test
    public void scaleOfColorsBandsRunRedToGreenAndAreEmptyAbove60() {
        // The pairs test each band edge (3/4, 30/31, 57/58 and 60/61); any value above 60 maps to
        // an empty string.
        String[][] bands = {{"0", "#f60501"}, {"3", "#f60501"}, {"4", "#e90b01"}, {"30", "#913801"},
                {"31", "#774401"}, {"57", "#137701"}, {"58", "#057e01"}, {"60", "#057e01"}, {"61", ""}};
        for (String[] band : bands) {
            assertEquals(band[0], band[1], HeatMapgraph.ScaleOfColors(Integer.parseInt(band[0])));
        }
    }

    @Test
    public void heatmapOpensOnItsEmptyLayout() {
        ViewGroup content = Robolectric.buildActivity(Heatmap.class).setup().get().findViewById(android.R.id.content);
        // The first child of the content view is the root of the inflated layout.
        assertTrue(content.getChildAt(0) instanceof FrameLayout && ((ViewGroup) content.getChildAt(0)).getChildCount() == 0);
    }
}
