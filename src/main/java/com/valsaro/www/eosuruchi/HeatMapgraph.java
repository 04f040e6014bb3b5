/*
 * Shows a heat map of minutes per hour and per title, fetched from a fixed server URL when the
 * activity is created. onCreate binds the chart view and calls HeatMapGraphData, which posts a
 * Volley request. The response handler parses the "heatmap" JSON into data entries, gives each
 * cell a fill colour from ScaleOfColors, and passes the list to HeatMapGraph, which builds and
 * styles the AnyChart heat map and installs it in the view. The view field is assigned before the
 * request is queued, so it is ready when the response arrives. Network and parse errors are only
 * logged, and in that case no chart is set.
 */
package com.valsaro.www.eosuruchi;

import static android.content.ContentValues.TAG;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.anychart.AnyChart;
import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.dataentry.HeatDataEntry;
import com.anychart.chart.common.listener.Event;
import com.anychart.chart.common.listener.ListenersInterface;
import com.anychart.charts.HeatMap;
import com.anychart.enums.SelectionMode;
import com.anychart.graphics.vector.SolidFill;
import com.anychart.scales.OrdinalColor;
import com.valsaro.www.eosuruchi.requests.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class HeatMapgraph extends AppCompatActivity {
    OrdinalColor ordinalColor;
    AnyChartView anyChartView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heat_mapgraph);
        Log.d("title123", "hello");
        anyChartView = findViewById(R.id.any_chart_view);
        HeatMapGraphData();
    }

    public void HeatMapGraphData() {
        // The tag here matches the one passed to addToRequestQueue at the end of this method;
        // changing one without the other would stop this call from targeting requests that this
        // method queued.
        AppController.getInstance().cancelPendingRequests("TopbarLineGraph");
        // All inputs travel in the query string, including a fixed currentDateTime, so every load
        // asks the server for the same moment.
        String URL = "http://203.0.113.10/ems_plant_lab/www/server/getLiveData.php?operation=updateDashboard&type=onLoad&currentDateTime=2019-05-18+14%3A23%3A00";
        StringRequest heatMapRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        response = response.trim();
                        Log.d("title123", response);
                        try {
                            JSONObject jsonRootObject = new JSONObject(response);
                            JSONObject heatmap_object = jsonRootObject.getJSONObject("heatmap");
                            JSONObject data_Object = heatmap_object.getJSONObject("data");
                            // Rows are stored under the string keys "1" to rowCount and read from
                            // the top down; with rowCount 3 the keys read are "3", "2", "1", so
                            // entries are added in descending key order. A rowCount of 0 or less
                            // gives an empty list, and the chart is still built.
                            int rowCount = data_Object.getInt("rowCount");
                            List<DataEntry> data = new ArrayList<>();
                            while (rowCount > 0) {
                                // A missing row key or field throws JSONException, which skips the
                                // remaining rows and the chart call.
                                JSONObject zone1 = data_Object.getJSONObject("" + rowCount);
                                int minutes = Integer.parseInt(zone1.getString("minutes"));
                                Log.d("title123", minutes + "");
                                // minutes drives both the cell's value and its fill colour; a
                                // value above 60 gets an empty fill string from ScaleOfColors.
                                data.add(new CustomHeatDataEntry(zone1.getString("hour"), zone1.getString("title"), Integer.parseInt(zone1.getString("minutes")), ScaleOfColors(minutes)));

                                rowCount -= 1;
                            }
                            HeatMapGraph(data);


                        } catch (JSONException e) {
                            // On a parse failure nothing is drawn; the exception is only printed.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A failed request is only logged, so the view is left without a chart.
                VolleyLog.d(TAG, "Error: " + error.getMessage());


            }
        }) {


            @Override
            protected Map<String, String> getParams() {
                // The form body is empty because the operation and its arguments are carried in
                // the URL's query string.
                Map<String, String> params = new HashMap<>();
                return params;
            }

        };

// Adding request to request queue
        heatMapRequest.setShouldCache(false);
        // Each attempt waits up to 15 seconds (15000 ms) before timing out, with Volley's default
        // retry count and backoff multiplier; caching is turned off just above, so every load goes
        // to the server.
        heatMapRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(15),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(heatMapRequest, "TopbarLineGraph");


    }

    /**
     * Builds a new chart object on every call and hands it to the view, so a second call with new
     * data installs a freshly styled chart rather than adding to the old one.
     */
    public void HeatMapGraph(List<DataEntry> data) {
        HeatMap heatMap = AnyChart.heatMap();

        heatMap.hovered()
                .stroke("6 #fff")
                .fill(new SolidFill("#ff0000", 1d))
                .labels("{ fontColor: '#fff' }");
        // Selection is off, so clicks reach the listeners below without marking any cell as
        // selected.
        heatMap.interactivity().selectionMode(SelectionMode.NONE);
        heatMap.title().enabled(true);
        heatMap.title()
                .text("Hourly Machine Performance")
                .padding(0d, 0d, 20d, 0d);
        heatMap.labels().enabled(true);
        // The label formatter runs in the chart's JavaScript and sorts each cell's heat value into
        // four names in steps of 15, capped at the last name: heat 20 gives floor(20/15)=1,
        // "Medium"; heat 50 gives floor(3.33)=3, "Extreme"; any value of 45 or more is "Extreme".
        heatMap.labels()
                .minFontSize(2d)
                .adjustFontSize("2")
                .format(
                        "function() {\n" +
                                "      var namesList = [\"Low\", \"Medium\", \"High\", \"Extreme\"];\n" +
                                "      return namesList[Math.min(3, Math.floor(this.heat / 15))];\n" +
                                "    }"

                );

        heatMap.yAxis(0).labels().padding(0d, 1d, 0d, 0d);
        heatMap.yAxis(0).ticks(false);

        heatMap.xAxis(0).ticks(false);
        heatMap.xScroller(true);
        heatMap.yAxis(0).labels().fontSize(6d);
        heatMap.tooltip().title().useHtml(true);
        // The tooltip title always returns the fixed chart title, and its HTML body shows the
        // cell's row value (this.y) under the label "Machine".
        heatMap.tooltip()
                .useHtml(true)
        .titleFormat("function() {\n" +
                        "      var namesList = [\"\", \"\", \"\", \"\"];\n" +
                        "      return  'Hourly Machine Performance';\n" +
                        "    }"

        )
        .format("function () {\n" +
                "            return'<br/>' +\n" +
                "           '<span style=\"color: #CECECE\">Machine: </span>' + this.y;\n" +
                "   }");
        // The tooltip and the chart each show the same short toast when clicked; neither listener
        // reads the clicked event.
        heatMap.tooltip().useHtml(true).setOnClickListener(new ListenersInterface.OnClickListener() {
            @Override
            public void onClick(Event event) {
                String message="Hello Javatpoint";

                Toast.makeText(getApplicationContext(),message, Toast.LENGTH_SHORT).show();
            }
        });

        heatMap.setOnClickListener(new ListenersInterface.OnClickListener() {
            @Override
            public void onClick(Event event) {
                String message="Hello Javatpoint";

                Toast.makeText(getApplicationContext(),message, Toast.LENGTH_SHORT).show();

            }
        });

        // The data is attached after all the styling, and the finished chart is then handed to the
        // view that onCreate bound.
        heatMap.data(data);
        anyChartView.setChart(heatMap);


    }


    /**
     * Adds a per-point "fill" value so each cell carries its own colour from ScaleOfColors. The
     * other three arguments go straight to HeatDataEntry: the parameter named heat fills the row
     * slot that the tooltip reads as this.y, and value fills the heat slot that the label
     * formatter divides by 15.
     */
    private class CustomHeatDataEntry extends HeatDataEntry {
        CustomHeatDataEntry(String x, String heat, Integer value, String fill) {
            super(x, heat, value);
            setValue("fill", fill);
        }
    }


    // Maps minutes to a fill colour, from red (low) to green (high); empty above 60.
    public static String ScaleOfColors(int minute_req) {
        // Bands are 3 minutes wide and include their upper edge: 3 falls in the first band and 4
        // in the second, and anything up to 3, including 0 and negative values, takes the first
        // colour. Every branch overwrites the initial value, and the whole range from above 24 up
        // to 30 shares one colour equal to that initial value. For example, 28 matches that
        // combined branch, and 61 falls through to the else and returns "".
        String scaleOfColor = "#913801";
        if (minute_req <= 3)
            scaleOfColor = "#f60501";
        else if (minute_req > 3 && minute_req <= 6)
            scaleOfColor = "#e90b01";
        else if (minute_req > 6 && minute_req <= 9)
            scaleOfColor = "#dd1201";
        else if (minute_req > 9 && minute_req <= 12)
            scaleOfColor = "#d01801";
        else if (minute_req > 12 && minute_req <= 15)
            scaleOfColor = "#c31e01";
        else if (minute_req > 15 && minute_req <= 18)
            scaleOfColor = "#b72601";
        else if (minute_req > 18 && minute_req <= 21)
            scaleOfColor = "#aa2c01";
        else if (minute_req > 21 && minute_req <= 24)
            scaleOfColor = "#9e3201";
        else if ((minute_req > 24 && minute_req <= 27) || (minute_req > 27 && minute_req <= 30))
            scaleOfColor = "#913801";
        else if (minute_req > 30 && minute_req <= 33)
            scaleOfColor = "#774401";
        else if (minute_req > 33 && minute_req <= 36)
            scaleOfColor = "#674c01";
        else if (minute_req > 36 && minute_req <= 39)
            scaleOfColor = "#5e5101";
        else if (minute_req > 39 && minute_req <= 42)
            scaleOfColor = "#4d5901";
        else if (minute_req > 42 && minute_req <= 45)
            scaleOfColor = "#455d01";
        else if (minute_req > 45 && minute_req <= 48)
            scaleOfColor = "#386401";
        else if (minute_req > 48 && minute_req <= 51)
            scaleOfColor = "#2c6a01";
        else if (minute_req > 51 && minute_req <= 54)
            scaleOfColor = "#1f7101";
        else if (minute_req > 54 && minute_req <= 57)
            scaleOfColor = "#137701";
        else if (minute_req > 57 && minute_req <= 60)
            scaleOfColor = "#057e01";
        else
            scaleOfColor = "";



        return scaleOfColor;

    }

}
