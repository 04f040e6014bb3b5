/*
 * Builds the Android dialogs that show energy readings as MPAndroidChart line, bar and pie charts,
 * plus a non-cancelable loader dialog. The chart builders parse JSON strings cached in DataStorage
 * into entry lists and pass them to a new DynamicDialog, which opens the chart dialog. Pie slices
 * drive drill-down. showPieCharts fills the shared parallel lists and registers this object, whose
 * onValueSelected asks VolleyRequests for the next level by slice index. The dialog pies from
 * showGraphDrillDownPieCharts and showPiechartsDrill open the detail dialogs showPieValueLevel2
 * and showPieValue, and their buttons open further charts. showLoader must run before hideLoader
 * and isShowing, since both use the dialog it creates.
 */
package com.valsaro.www.eosuruchi;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.valsaro.www.eosuruchi.requests.VolleyRequests;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a Context plus the screen size used to scale text. One instance owns the loader dialog
 * and, after showPieCharts, the slice lists its onValueSelected reads. Chart builders make a new
 * DynamicDialog for each chart dialog, so state such as xValsId for a dialog's pie lives on that
 * new instance.
 */
public class DynamicDialog implements OnChartValueSelectedListener {
    /**
     * Created only by showLoader; hideLoader and isShowing dereference it, so calling either on a
     * fresh instance throws NullPointerException.
     */
    private Dialog diag ;
    private Context context;
    private TextView tvDialogField,tvDialogVal;
    /**
     * Display size in pixels captured at construction. Width scales text: at 1080 px the titles
     * are 31.32 px (0.029 × width) and legend and axis text is 8.64 (0.008 × width).
     */
    private int width,height ;
    /**
     * Multiplier for the line series in showTopbarBarGraph when the title is not "Power Cost
     * [INR]"; a bar value of 3 becomes a line point of 30.
     */
    private float PRICE = 10;
    /**
     * pieCharts is the chart embedded in the showPieValueLevel2 dialog and is reassigned each time
     * that dialog opens.
     */
    public PieChart pieChart,pieCharts;
    /**
     * Parallel per-slice lists filled together by showPieCharts, so index i in each refers to the
     * same slice; onValueSelected reads subGroup and xValsId at the tapped slice's x, and
     * showGraphDrillDownPieCharts appends to a new instance's xValsId.
     */
    ArrayList<PieEntry> yvalues = new ArrayList<>();
    ArrayList<String> xVals = new ArrayList<>();
    ArrayList<String> xValsId = new ArrayList<>();
    ArrayList<String> subGroup = new ArrayList<>();
    private String selectedPieName= "Transformers" ;

    /**
     * Reads the default display's metrics once through WindowManager, so later rotation or
     * resizing does not change width and height.
     */
    public DynamicDialog(Context context) {
        this.context = context;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        this.height = displayMetrics.heightPixels;
        this.width = displayMetrics.widthPixels;
    }
    /**
     * Creates a new title-less dialog from the loader layout, sized to its content and centered,
     * and stores it in diag for hideLoader and isShowing.
     */
    public void showLoader()
    {
        diag = new Dialog(context);
        diag.requestWindowFeature(Window.FEATURE_NO_TITLE);
        diag.setContentView(R.layout.loader_dialog);
        // Back press and outside taps do not close it, so it stays until hideLoader dismisses it.
        diag.setCancelable(false);
        diag.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        diag.getWindow().setGravity(Gravity.CENTER);
        // A transparent window background leaves only the layout's own drawing visible, without
        // the default dialog frame.
        diag.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        diag.getWindow().getAttributes().windowAnimations = R.style.DialogThemeUToD;
        diag.show();
    }

    /**
     * showLoader must have run first. dismiss() keeps the dialog object, and isShowing reports false
     * afterwards.
     */
    public void hideLoader()
    {
        diag.dismiss();
    }

    /**
     * Boxed result of the loader dialog's isShowing; diag must exist, so showLoader has to have
     * run on this instance.
     */
    public Boolean isShowing(){
        return diag.isShowing();
    }

    /**
     * Detail dialog for one device slice tapped in showPieChart_drill, where device_id arrives as
     * "name/id" and title as "name/energy". Each of the three buttons passes the whole device_id
     * string, the current date-time and one of the ranges "day", "month" or "year" to
     * VolleyRequests.getLiveLinechart.
     */
    void showPieValue(final String device_id, String title, String level) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setView(R.layout.dialog_dynamic)
                .setCancelable(true)
                .create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogThemeLToR;
        alertDialog.show();
        ImageView ivCloseDialog = alertDialog.findViewById(R.id.ivCloseDialog);
        tvDialogField = alertDialog.findViewById(R.id.tvDialogField);
        tvDialogVal = alertDialog.findViewById(R.id.tvDialogVal);
        // Example: device_id "Pump A/17" gives the field text "Pump A (kWh)", and title "Pump
        // A/42.5" gives the value "42.5"; a title without '/' throws
        // ArrayIndexOutOfBoundsException at [1].
        tvDialogField.setText(device_id.split("/")[0]+" (kWh)");
        tvDialogVal.setText(title.split("/")[1]);
        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        Log.d("hello1235",""+title);
        ImageView btnShowGraph1 = alertDialog.findViewById(R.id.btnShowGraph1);btnShowGraph1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VolleyRequests volleyRequests = new VolleyRequests(context);
                // Each tap builds its own VolleyRequests and DataStorage from the dialog's context
                // and takes the date-time from DataStorage.getCurrentDateTime.
                DataStorage dataStorage = new DataStorage(context);
                volleyRequests.getLiveLinechart(device_id, dataStorage.getCurrentDateTime(), "day");
            }
        });
        ImageView btnShowGraph2 = alertDialog.findViewById(R.id.btnShowGraph2);
        btnShowGraph2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VolleyRequests volleyRequests = new VolleyRequests(context);
                DataStorage dataStorage = new DataStorage(context);
                volleyRequests.getLiveLinechart(device_id, dataStorage.getCurrentDateTime(), "month");
            }
        });

        ImageView btnShowGraph3 = alertDialog.findViewById(R.id.btnShowGraph3);
        btnShowGraph3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VolleyRequests volleyRequests = new VolleyRequests(context);
                DataStorage dataStorage = new DataStorage(context);
                volleyRequests.getLiveLinechart(device_id, dataStorage.getCurrentDateTime(), "year");
            }
        });

        // Case-sensitive match: only "Level-2" hides the month button, and INVISIBLE keeps its
        // space in the layout so the other buttons do not shift.
        if(level.equals("Level-2")){
            btnShowGraph2.setVisibility(View.INVISIBLE);}

    }

    /**
     * Drill-down detail dialog opened from a showPieChart slice. It embeds a pie of the drill
     * cache and has buttons for that cache's line chart and its monthly and yearly bar charts.
     * device_id is shown up to its first '/', or whole when it has none.
     */
    public void showPieValueLevel2(String device_id, String title, String level) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setView(R.layout.dialog_dynamic_drill)
                .setCancelable(true)
                .create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogThemeLToR;
        alertDialog.show();
        ImageView ivCloseDialog = alertDialog.findViewById(R.id.ivCloseDialog);
        tvDialogField = alertDialog.findViewById(R.id.tvDialogField);
        // The view with id tvDialogVal is assigned to a PieChart field, so in dialog_dynamic_drill
        // that id must belong to a PieChart or the assignment throws ClassCastException.
        pieCharts = alertDialog.findViewById(R.id.tvDialogVal);
       tvDialogField.setText(device_id.split("/")[0]+" (kWh)");
        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        final ImageView btnShowGraph1 = alertDialog.findViewById(R.id.btnShowGraph1);
        btnShowGraph1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the "total load" drill cache. device_id only reaches showLineChart as the
                // title argument, from which the subheading is built.
                showGraphLinechartUsingPiechart("total load",device_id);
            }
        });
        final ImageView btnShowGraph3 = alertDialog.findViewById(R.id.btnShowGraph3);
        btnShowGraph3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "month" selects the month object of the same drill cache that the line chart
                // reads.
                showGraphBarchartUsingPiechart("total load","month" );
            }
        });

        final ImageView btnShowGraph2 = alertDialog.findViewById(R.id.btnShowGraphPie2);
        // Fills the embedded pie from the drill cache; tapping one of its slices opens
        // showPieValue for that device.
        showPiechartsDrill(pieCharts);
        btnShowGraph2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "year" selects the year object of the drill cache, so this button shows monthly
                // bars for the year.
                showGraphBarchartUsingPiechart("total load", "year");
            }
        });

    }
    /**
     * Parses the day series of a cached chart JSON into three entry lists with x equal to the
     * point index and shows them in a new line-chart dialog. title becomes the subheading with "
     * (kW)" appended.
     */
    public void showGraphLinechartUsingPiechart(String value, String title) {
        Log.d("checkLogin", "checkLogin: " + value);
        DataStorage dataStorage = new DataStorage(context);
        DynamicDialog dynamicDialog = new DynamicDialog(context);
        JSONObject jsonObject = null;
        try {
            // The value selects which cached JSON is read: "total load", "" and "level-2" each
            // read a different DataStorage entry, and any other chart part its own fetched chart.
            if (value.equals("total load")) {
                jsonObject = new JSONObject(dataStorage.getLivePiechartForOtherCategory_drill());
            }
            else if(value.equals("")) {
                jsonObject = new JSONObject(dataStorage.getLivePiechartForOtherCategory());
            }else if(value.equals("level-2")) {
                jsonObject = new JSONObject(dataStorage.getDataForLevel2());
            }else {
                jsonObject = new JSONObject(dataStorage.getLinechartUsingPiechart());
            }
            // Expected shape {"day":{"data":{"series":...}}}; series is read with getString and
            // parsed again, so it may be a JSON-encoded string or an array whose text form is
            // re-parsed.
            String series = jsonObject.getJSONObject("day").getJSONObject("data").getString("series");
            JSONArray json = new JSONArray(series);
            ArrayList<Entry> value1 = new ArrayList<Entry>();
            ArrayList<Entry> value2 = new ArrayList<>();
            ArrayList<Entry> value3 = new ArrayList<>();


            int length = json.length();
            String[] dateTime = new String[length];
            // Each point adds to all three lists at the same index, so they stay equal in length.
            // A "null" reading plots as 0: {"energy":"2.5","net_kwh":"null"} at i = 3 adds (3,
            // 2.5) to value1 and (3, 0) to value2. A missing key makes getString throw and ends
            // the method in the catch.
            for (int i = 0; i < json.length(); i++) {

                /*Check for Null Value*/
                if (isNotNull(json.getJSONObject(i).getString("energy"))) {
                    float energy = Float.parseFloat(json.getJSONObject(i).getString("energy"));
                    value1.add(new Entry(i, energy));
                }else {
                    value1.add(new Entry(i,  0));
                }
                if (isNotNull(json.getJSONObject(i).getString("net_kwh"))) {
                    float net_kwh = Float.parseFloat(json.getJSONObject(i).getString("net_kwh"));
                    value2.add(new Entry(i, net_kwh));
                }else {
                    value2.add(new Entry(i,  0));
                }
                if (isNotNull(json.getJSONObject(i).getString("kwh_delivered"))) {
                    float kwh_delivered = Float.parseFloat(json.getJSONObject(i).getString("kwh_delivered"));
                    value3.add(new Entry(i, kwh_delivered));
                }else {
                    value3.add(new Entry(i, 0));
                }

                String time = json.getJSONObject(i).getString("time");
                Log.d("timeOnly", "checkLogin: " + time + value1);
                dateTime[i] = time;
            }
            Log.d("checkLogin", "checkLogin: " + length);
            // Fewer than two points show the error dialog instead of a chart; otherwise the first
            // point's "name" becomes the chart title.
            if (length > 1) {
                dynamicDialog.showLineChart(dateTime, value1, value2, value3, json.getJSONObject(0).getString("name"), title + " (kW)");
            } else {
                errorDailog("No data available");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a pie from the drill-down cache, whose data object holds rowCount and rows keyed "0",
     * "1", and so on. It is shown on a new instance, so the slice listener reads that instance's
     * xValsId filled here.
     */
    public void showGraphDrillDownPieCharts(String value, String title) {
        DataStorage dataStorage;
        try {
            dataStorage = new DataStorage(context);
            JSONObject jsonObject = new JSONObject(dataStorage.getDrillDownPieCharts());
            ArrayList<PieEntry> yvalues = new ArrayList<PieEntry>();
            ArrayList<String> xVals = new ArrayList<String>();
            yvalues.clear();
            xVals.clear();
            DynamicDialog dynamicDialog = new DynamicDialog(context);
            // The (int) cast needs rowCount stored as a JSON integer; a string or decimal throws
            // ClassCastException, which the catch-all prints, so no dialog opens.
            int rowCount = (int) jsonObject.getJSONObject("data").get("rowCount");
            for (int count = 0; count < rowCount; count++) {
                Float energy = Float.parseFloat(jsonObject.getJSONObject("data").getJSONObject("" + count).get("val").toString());
                // Spaces are stripped from the title so the slice formatter's split(" ")[0] keeps
                // the whole name. Title "Main Feeder" with val 12.5 gives the label "MainFeeder
                // 12.5", drawn as "MainFeeder (40%)" for a 40% slice.
                String deviceName = jsonObject.getJSONObject("data").getJSONObject("" + count).get("title").toString().replaceAll(" ", "");
                yvalues.add(new PieEntry(energy, count));
                xVals.add(deviceName+" "+energy);
                // The dialog's slice listener names the level-2 dialog from its own xValsId.
                dynamicDialog.xValsId.add(deviceName);
            }
            // The dialog heading is title plus " (KW)".
            dynamicDialog.showPieChart(title+" (KW)", xVals, yvalues);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a bar chart from the object keyed by time ("month" or "year") in a cached chart JSON.
     * value picks the cache entry the same way as in showGraphLinechartUsingPiechart, and any
     * other time adds no points and ends at the toast.
     */
    public void showGraphBarchartUsingPiechart(String value, String time) {
        DataStorage dataStorage = new DataStorage(context);
        try {
            ArrayList<Entry> value1 = new ArrayList<Entry>();
            ArrayList<Entry> value2 = new ArrayList<>();
            ArrayList<Entry> value3 = new ArrayList<>();
            ArrayList<BarEntry> value4 = new ArrayList<BarEntry>();
            ArrayList<String> xVals = new ArrayList<>();
            JSONObject jsonObject = null;
            if (value.equals("total load")) {
                jsonObject = new JSONObject(dataStorage.getLivePiechartForOtherCategory_drill());
            }
            else if(value.equals("")) {
                jsonObject = new JSONObject(dataStorage.getLivePiechartForOtherCategory());
            }else if(value.equals("level-2")) {
                jsonObject = new JSONObject(dataStorage.getDataForLevel2());
            }else {
                jsonObject = new JSONObject(dataStorage.getBarchartUsingPiechart());
            }

            // getJSONObject throws JSONException when the cache has no object for time; the catch
            // only prints it.
            String series = jsonObject.getJSONObject(time).getJSONObject("data").getString("series");

            JSONArray json = new JSONArray(series);

            xVals.clear();
            value4.clear();
            value1.clear();
            value2.clear();
            value3.clear();
            /*Graph data*/
            for (int i = 0; i < json.length(); i++) {
                // Year points are labelled by their "month" field and month points by their "date"
                // field. Bar i always copies energy entry i of value1, so bars and line entries
                // line up.
                if (time.equals("year")) {
                    xVals.add(json.getJSONObject(i).getString("month"));
                    if (isNotNull(json.getJSONObject(i).getString("energy"))) {
                        float energy = Float.parseFloat(json.getJSONObject(i).getString("energy"));
                        value1.add(new Entry(i, energy));
                        value4.add(new BarEntry(i, energy));
                    }else {
                        value1.add(new Entry(i,  0));
                        value4.add(new BarEntry(i,  0));
                    }

                    if (isNotNull(json.getJSONObject(i).getString("net_kwh"))) {
                        float net_kwh = Float.parseFloat(json.getJSONObject(i).getString("net_kwh"));
                        value2.add(new Entry(i, net_kwh));

                    }else {
                        value2.add(new Entry(i,  0));

                    }

                    if (isNotNull(json.getJSONObject(i).getString("kwh_delivered"))) {
                        float kwh_delivered = Float.parseFloat(json.getJSONObject(i).getString("kwh_delivered"));
                        value3.add(new Entry(i, kwh_delivered));
                    }else {
                        value3.add(new Entry(i,  0));
                    }

                } else if (time.equals("month")) {
                    String date = json.getJSONObject(i).getString("date");
                    Log.d("date", "date: " + date);
                    xVals.add(date);
                    if (isNotNull(json.getJSONObject(i).getString("energy"))) {
                        float energy = Float.parseFloat(json.getJSONObject(i).getString("energy"));
                        value1.add(new Entry(i, energy));
                        value4.add(new BarEntry(i, energy));
                    }else {
                        value1.add(new Entry(i,  0));
                        value4.add(new BarEntry(i,  0));
                    }

                    if (isNotNull(json.getJSONObject(i).getString("net_kwh"))) {
                        float net_kwh = Float.parseFloat(json.getJSONObject(i).getString("net_kwh"));
                        value2.add(new Entry(i, net_kwh));
                    }else {
                        value2.add(new Entry(i,  0));
                    }

                    if (isNotNull(json.getJSONObject(i).getString("kwh_delivered"))) {
                        float kwh_delivered = Float.parseFloat(json.getJSONObject(i).getString("kwh_delivered"));
                        value3.add(new Entry(i, kwh_delivered));
                    }else {
                        value3.add(new Entry(i,  0));
                    }
                }
            }
            Log.d("checkLogin", "checkLogin: " + value1 + value2 + value3);
            DynamicDialog dynamicDialog = new DynamicDialog(context);
            // The three lists grow together, so this tests for an empty series; an empty series,
            // or a time other than "month" or "year", shows a short toast instead of a dialog.
            if (value1.size() != 0 && value2.size() != 0  && value3.size() != 0 ) {
                dynamicDialog.showBarChart(json.getJSONObject(0).getString("name"),value1, value2, value3, value4, xVals);
            } else {
                Toast.makeText(context, "No Data Available", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows a dialog with valueSet1 as a red line and labels x positions from xAxisValues. Any
     * exception while building it is logged under "ERROR", and the already shown dialog stays
     * open.
     */
    public void showLineChart(String[] xAxisValues, List<Entry> valueSet1, List<Entry> valueSet2, List<Entry> valueSet3, String title, String subheading) {
        try {
            Log.d("livePieChartnews", "hello123" + title +xAxisValues);
            final AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setView(R.layout.graph_dialog)
                    .setCancelable(true)
                    .create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogThemeLToR;
            alertDialog.show();

            TextView mainTitle = alertDialog.findViewById(R.id.tvGraphTitle);
            mainTitle.setText(title);
            mainTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,  (float) (0.029*width));

            LineChart chart = alertDialog.findViewById(R.id.chart);
            LineDataSet lineDataSet1 = new LineDataSet(valueSet1,subheading);
            lineDataSet1.setAxisDependency(YAxis.AxisDependency.LEFT);
            lineDataSet1.setDrawCircles(false);
            lineDataSet1.setColor(Color.RED);
            // setLabel replaces the subheading given to the constructor, so the legend reads
            // "Import kWh".
            lineDataSet1.setLabel("Import kWh");



            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(lineDataSet1);

            final LineData data = new LineData(dataSets);
            data.setDrawValues(false);


            IAxisValueFormatter formatter = new IAxisValueFormatter() {

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Entries use x = i with granularity 1, so the cast value is the point's label
                    // index; (int) truncates any fractional axis value toward zero.
                    return xAxisValues[(int) value];
                }
            };


          chart.getXAxis().setGranularity(1f);
            chart.getXAxis().setValueFormatter(formatter);
            chart.getXAxis().setLabelRotationAngle(-25);
            chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            chart.setData(data);

            chart.invalidate();
            chart.getDescription().setText("Acme Energy");
            chart.getDescription().setEnabled(false);
            // The right axis draws no labels; values are read off the left axis, which
            // lineDataSet1 depends on.
            chart.getAxisRight().setDrawLabels(false);

            chart.animateXY(1200, 1200);

            Legend l = chart.getLegend();
            l.setTextSize((float) (0.008*width));

            XAxis x1 = chart.getXAxis();
            x1.setTextSize((float) (0.008*width));

            YAxis y1 = chart.getAxisLeft();
            y1.setTextSize((float) (0.008*width));
            ImageView ivCloseDialog = alertDialog.findViewById(R.id.ivCloseDialog);
            ivCloseDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        }
        catch (Exception e){
            Log.d("ERROR",""+e);
        }

    }

    /**
     * PIECHART : @Param Title, Data , Value
     */
    private void showPieChart(String title, final ArrayList<String> xVals, final ArrayList<PieEntry> yvalues) {
        // Dialog pie: slices come from yvalues and their text from xVals at the same index, and a
        // slice tap opens showPieValueLevel2 for that slice.
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setView(R.layout.graph_dialog_pie)
                .setCancelable(true)
                .create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogThemeLToR;
        alertDialog.show();
        Log.d("yvaluessss",yvalues.toString());
        TextView heading = alertDialog.findViewById(R.id.tvGraphTitlePie);
        heading.setText(title);
        PieChart chart = alertDialog.findViewById(R.id.pieChart);
        // With percent values on, the formatter receives each slice's share of the total: a slice
        // of 5 in a total of 20 arrives as 25.
        chart.setUsePercentValues(true);


        PieDataSet dataSet = new PieDataSet(yvalues, "");
        chart.setDrawHoleEnabled(true);
        chart.setTransparentCircleRadius(5f);
        chart.setHoleRadius(5f);
        chart.getDescription().setText("Acme Energy");


        ArrayList<Integer> colors = new ArrayList<Integer>();

        // The Liberty and Vordiplom templates plus holo blue form a fixed color list, which the
        // data set reuses in turn when there are more slices than colors.
        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);


        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);
        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);


        Legend l = chart.getLegend();

        l.setForm(Legend.LegendForm.NONE);
        l.setWordWrapEnabled(true);


        // Names and values sit outside the slices on leader lines. The 92% offset starts each line
        // near the rim, and the part lengths 0.8 and 0.1 set its two segments.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLinePart1OffsetPercentage(92f);


        dataSet.setValueLinePart1Length(0.8f);
        dataSet.setValueLinePart2Length(0.1f);

        PieData data = new PieData(dataSet);
        data.setValueTextSize(8f);
        data.setValueTextColor(Color.DKGRAY);
        data.setValueFormatter(new PercentFormatter());
        // Pattern "###,###,##0" prints no decimals and groups thousands, so 33.6 becomes "34".
        final DecimalFormat mFormat = new DecimalFormat("###,###,##0");

        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                Log.d("getFormattedValue",""+value+entry+dataSetIndex+viewPortHandler);

                // Finds the entry's position in yvalues, keeps the label up to its first space and
                // appends the rounded percent, so "MainFeeder 12.5" at 33.6% reads "MainFeeder
                // (34%)".
                return xVals.get(yvalues.indexOf(entry)).split(" ")[0]+" "+"("+mFormat.format(value)+"%"+")";
            }
        });

        chart.setData(data);

        chart.invalidate();
        chart.animateXY(1400, 1400);

        // An anonymous listener is used, so taps here open the level-2 dialog, not this class's
        // own onValueSelected, which serves the first-level pie from showPieCharts.
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Log.d("getFormattedValue",""+e+h);
                // Both lookups use the slice index. xValsId is this object's field, filled by
                // showGraphDrillDownPieCharts, while xVals is the list passed in.
                showPieValueLevel2(xValsId.get((int) h.getX()), xVals.get((int) h.getX()),"Level-1");
            }

            @Override
            public void onNothingSelected() {

            }
        });
        ImageView ivCloseDialog = alertDialog.findViewById(R.id.ivCloseDialog);
        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Shows value4 as a single bar set in a CombinedChart dialog, labels each bar from data by its
     * index and uses title as the dialog heading.
     */
    private void showBarChart(String title, ArrayList<Entry> value1, ArrayList<Entry> value2, ArrayList<Entry> value3, ArrayList<BarEntry> value4, final ArrayList<String> data) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setView(R.layout.graph_dialog_bar)
                .setCancelable(true)
                .create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogThemeLToR;
        alertDialog.show();

        TextView mainTitle = alertDialog.findViewById(R.id.tvGraphTitlePie);
        mainTitle.setText(title);
        CombinedChart comchart = alertDialog.findViewById(R.id.barChart);
        comchart.setDrawValueAboveBar(false);
        CombinedData d = new CombinedData();

        BarData barData;

        comchart.setDrawBarShadow(true);
        Log.d("data", d.toString());
        comchart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BAR
        });
        comchart.animateXY(1200, 1200);
        comchart.getDescription().setEnabled(false);
        Legend l = comchart.getLegend();
        l.setWordWrapEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);

        XAxis xAxis = comchart.getXAxis();

        Log.d("HLLO", value1.toString());
        Log.d("HLLO" + "hello", value4.toString());

        // Only bar data is placed in the CombinedData, so the chart draws bars alone.
        barData = generateBarDatas(value4, title, xAxis);
        d.setData(barData);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        comchart.setTouchEnabled(true);

        xAxis.setGranularity(1f);
        // Integer division: with 2 or 3 entries, 2/2 and 3/2 both give 1, so labels are spaced
        // every 2 x units; other counts keep granularity 1.
        if (d.getEntryCount() / 2 == 1) {
            xAxis.setGranularity(2f);
        }

        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // Bars sit at x = index, so (int) value indexes data; data needs a label for every
                // bar index.
                return data.get((int) value);
            }
        });

        /*Adjust spacing according to bar*/
        comchart.getXAxis().setAxisMaximum(d.getXMax() + 0.25f);
        // Padding of 0.25 on each side exceeds half the 0.45 bar width, so the outer bars stay
        // inside the axis: bars at 0 to 4 give an axis from -0.25 to 4.25.
        comchart.getXAxis().setAxisMinimum(d.getXMin() - 0.25f);
        comchart.getXAxis().setLabelRotationAngle(-30);

        comchart.getLegend();
        comchart.invalidate();
        comchart.setData(d);
        ImageView ivCloseDialog = alertDialog.findViewById(R.id.ivCloseDialog);
        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


    }

    private LineData generateLineDatas(ArrayList<Entry> value1, ArrayList<Entry> value2,  ArrayList<Entry> value3, YAxis leftAxis) {

        LineDataSet set1 = new LineDataSet(value2, "Net kWh [Line]");
        Log.d("SET#", value1.toString());

        List<ILineDataSet> dataSets = new ArrayList<>();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setCenterAxisLabels(false);
        set1.setLineWidth(2.0f);
        set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set1.setColors(new int[]{Color.BLUE});
        set1.setValueTextColor(Color.BLUE);
        set1.setDrawCircles(false);
        dataSets.add(set1);

        return new LineData(dataSets);
    }

    private LineData generateLineDatas2(ArrayList<Entry> value1, YAxis leftAxis) {

        LineDataSet set2 = new LineDataSet(value1, "Line: [INR]");
        Log.d("SET#", value1.toString());

        LineData d = new LineData();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setCenterAxisLabels(false);
        set2.setLineWidth(3.0f);
        set2.setAxisDependency(YAxis.AxisDependency.RIGHT);

        set2.setColors(new int[]{Color.RED});
        set2.setValueTextColor(Color.GREEN);
        set2.setValueTextSize(8f);
        d.addDataSet(set2);
        return d;
    }


    /**
     * Wraps the bar entries in one data set tied to the left axis, with each bar's value drawn in
     * dark red at 8.
     */
    private BarData generateBarDatas(ArrayList<BarEntry> bardata, String title, XAxis xAxis) {

        BarDataSet set1 = new BarDataSet(bardata, "Import kWh: [Bar]");

        set1.setColors(new int[]{Color.rgb(0, 191, 255)});
        set1.setValueTextColor(Color.rgb(153, 0, 0));
        set1.setValueTextSize(8f);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setDrawValues(true);
        BarData d = new BarData(set1);
        // A width of 0.45 of one x unit leaves a gap between neighbouring bars at a spacing of 1.
        d.setBarWidth(0.45f);
        return d;
    }
    /**
     * Plots the cached top-bar line data. Each row of the data array gives an export_kw point and
     * an import_kw point at x = i, plus a label from dt_time.
     */
    public void showTopbarLineGraph(String title) {
        try {
            DataStorage dataStorage = new DataStorage(context);
            JSONObject jsonObject = new JSONObject(dataStorage.getTopbarLineGraph());
            ArrayList<Entry> value1 = new ArrayList<Entry>();
            ArrayList<Entry> value2 = new ArrayList<Entry>();

            // An empty data array throws here at getJSONObject(0), so the catch prints it and no
            // chart opens.
            Log.d("liveLineChart",""+jsonObject.getJSONArray("data").getJSONObject(0).getString("dt_time"));
            String[] value = new String[jsonObject.getJSONArray("data").length()];
            for (int i = 0; i < jsonObject.getJSONArray("data").length(); i++) {
                float export_kw = Float.parseFloat(jsonObject.getJSONArray("data").getJSONObject(i).getString("export_kw"));
                float import_kw = Float.parseFloat(jsonObject.getJSONArray("data").getJSONObject(i).getString("import_kw"));
                value1.add(new Entry(i, export_kw));
                value2.add(new Entry(i, import_kw));
                // Keeps the text after the first space of dt_time, so a "<date> <time>" value is
                // labelled by its time. A value with no space throws
                // ArrayIndexOutOfBoundsException, which is caught below.
                value[i] = jsonObject.getJSONArray("data").getJSONObject(i).getString("dt_time").split(" ")[1];
            }
            DynamicDialog dynamicDialog = new DynamicDialog(context);
            // Export goes in as valueSet1 and import as valueSet2, and the subheading is empty.
            dynamicDialog.showMultiLineChart(value, value1, value2, title, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a bar chart from the cached top-bar data, whose data object has rowCount and rows
     * keyed "0", "1", and so on. Each row's value becomes a bar and also a line point.
     */
    public void showTopbarBarGraph(String title1) {
        try {
            DataStorage dataStorage = new DataStorage(context);
            JSONObject jsonObject = new JSONObject(dataStorage.getTopbarBarGraph());
            ArrayList<Entry> value1 = new ArrayList<Entry>();
            ArrayList<BarEntry> value2 = new ArrayList<>();
            ArrayList<String> labels = new ArrayList<>();
            // rowCount is parsed from its text form, so it may be a JSON number or a numeric
            // string.
            int length = Integer.parseInt(jsonObject.getJSONObject("data").get("rowCount").toString());
            for (int i = 0; i < length; i++) {
                String date = jsonObject.getJSONObject("data").getJSONObject("" + i).get("date").toString();
                float value = Float.parseFloat(jsonObject.getJSONObject("data").getJSONObject("" + i).get("value").toString());
                // Example: value 3.5 gives a line point of 3.5 when title1 is exactly "Power Cost
                // [INR]" and 35 otherwise (PRICE × value); the bar always holds 3.5.
                if (title1.equals("Power Cost [INR]")) {
                    value1.add(new Entry(i, value));
                } else {
                    value1.add(new Entry(i, PRICE * value));
                }

                value2.add(new BarEntry(i, value));
                labels.add(date);
                Log.d("abc", value1.toString());
            }
            Log.d("array val", jsonObject + "hi");
            DynamicDialog dynamicDialog = new DynamicDialog(context);
            // Empty lists are passed for the second and third line series.
            dynamicDialog.showBarChart(title1, value1, new ArrayList<Entry>(), new ArrayList<Entry>(), value2, labels);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Fills a chart supplied by the caller from the day pie of getLivePiechartForOtherCategory. It
     * registers this object as the slice listener, so onValueSelected later reads the lists built
     * here.
     */
    public void showPieCharts(PieChart chart, String value, Context context) {
        ArrayList<String> xValsIdTitle = new ArrayList<String>();

        try {
            // Clearing first keeps the four shared lists aligned with the new slices; without it,
            // a second call would append after the old slices and taps would map to old entries.
            yvalues.clear();
            xVals.clear();
            xValsId.clear();
            subGroup.clear();
            DataStorage dataStorage = new DataStorage(this.context);
            // Expected shape {"day":{"data":{"pie":...}}}, with pie read as text and parsed into
            // an array.
            String jsonValue = new JSONObject(dataStorage.getLivePiechartForOtherCategory()).getJSONObject("day").getJSONObject("data").getString("pie");
            JSONArray jsonArray = new JSONArray(jsonValue);
            Log.d("dynamicDailog", "" + value);
            for (int count = 0; count < jsonArray.length(); count++) {
                float energy = Float.parseFloat(jsonArray.getJSONObject(count).getString("energy"));
                String Title = jsonArray.getJSONObject(count).getString("lable");
                String deviceName = jsonArray.getJSONObject(count).getString("device_id");
                String subgroup = jsonArray.getJSONObject(count).getString("subgroup");

                // Example row at count 2,
                // {"lable":"Lighting","energy":"8","device_id":"D7","subgroup":"0"}: it adds
                // PieEntry 8.0, xVals "Lighting/8.0", xValsId "Lighting/D7", subGroup "0" and the
                // slice label "Lighting 8.0".
                yvalues.add(count, new PieEntry(energy));
                xVals.add(Title + "/" + energy);
                xValsId.add(Title + "/" + deviceName);
                subGroup.add(subgroup);
                xValsIdTitle.add(Title + " " + energy);
            }
            PieDataSet dataSet = new PieDataSet(yvalues, "");
            chart.setDrawHoleEnabled(true);
            chart.setTransparentCircleRadius(10f);
            chart.setHoleRadius(7f);
            chart.getDescription().setText("Acme Energy");
            chart.setDrawEntryLabels(true);

            ArrayList<Integer> colors = new ArrayList<Integer>();
            for (int c : ColorTemplate.LIBERTY_COLORS)
                colors.add(c);
            for (int c : ColorTemplate.VORDIPLOM_COLORS)
                colors.add(c);
            colors.add(ColorTemplate.getHoloBlue());
            dataSet.setColors(colors);

            Legend l = chart.getLegend();
            l.setForm(Legend.LegendForm.NONE);
            l.setWordWrapEnabled(true);

            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setValueLinePart1OffsetPercentage(92f);
            dataSet.setValueLinePart1Length(0.8f);
            dataSet.setValueLinePart2Length(0.1f);

            PieData data = new PieData(dataSet);
            data.setValueTextSize(8f);
            data.setValueTextColor(Color.DKGRAY);
            data.setValueFormatter(new PercentFormatter());
            final DecimalFormat mFormat = new DecimalFormat("###,###,##0");
            data.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Takes the slice text from the local xValsIdTitle at the entry's position in
                    // yvalues and appends the value passed in, rounded to a whole number, with a
                    // "%" sign.
                    return xValsIdTitle.get(yvalues.indexOf(entry)) + " (" + mFormat.format(value) + "%" + ")";
                }
            });
            chart.setData(data);
            chart.invalidate();
            chart.animateXY(1400, 1400);

            chart.setOnChartValueSelectedListener(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * First-level drill handler for charts set up by showPieCharts, where the tapped slice's x is
     * its index into subGroup and xValsId. Subgroup "0" requests a drill-down line chart for that
     * slice's "label/device_id"; any other subgroup requests a drill-down pie, both for the
     * current date-time.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        DataStorage dataStorage = new DataStorage(context);
        try {
            VolleyRequests volleyRequests = new VolleyRequests(context);
            if (subGroup.get((int) h.getX()).equals("0")) {
                Log.d("hello",subGroup.get((int) h.getX())+xVals);
                volleyRequests.getLiveLinechart_drill(xValsId.get((int) h.getX()), dataStorage.getCurrentDateTime());
            } else {
                volleyRequests.getLivePiecharts_drill(xValsId.get((int) h.getX()), dataStorage.getCurrentDateTime());
            }
        } catch (Exception e1) {
            // Any exception, such as an index past the lists, is logged with the stored pie index
            // and the labels and is not rethrown.
            Log.d("xxxtitle", "" + dataStorage.getPieChartIndex() + xVals);
        }
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Fills the given chart from the day pie of the drill cache. Each row's device_name, device_id
     * and energy build the label lists passed to showPieChart_drill.
     */
    public void showPiechartsDrill(PieChart chart) {
        try {
            DataStorage dataStorage = new DataStorage(context);
            JSONObject jsonObject = new JSONObject(dataStorage.getLivePiechartForOtherCategory_drill());
            ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
            ArrayList<String> lables = new ArrayList<String>();
            ArrayList<String> lables2 = new ArrayList<String>();
            lables.clear();
            entries.clear();
            Log.d("livePieChartnews", "" + jsonObject.getJSONObject("day").getJSONObject("data").getString("pie"));
            JSONArray jsonArray = new JSONArray(jsonObject.getJSONObject("day").getJSONObject("data").getString("pie"));
            for (int i = 0; i < jsonArray.length(); i++) {
                float energy = Float.parseFloat(jsonArray.getJSONObject(i).getString("energy"));
                String device_name = jsonArray.getJSONObject(i).getString("device_name");
                String device_id = jsonArray.getJSONObject(i).getString("device_id");
                // lables2 carries "name/id" for the tap handler and lables carries "name/energy"
                // for the slice text; both share index i with entries.
                lables2.add(device_name + "/" + device_id);
                entries.add(i, new PieEntry(energy));
                lables.add(device_name + "/" + energy);
            }

            showPieChart_drill(chart, entries, lables, lables2);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dialog with valueSet2 drawn as a green line under the legend label "Import kw", x labels
     * from xAxisValues and the title scaled from the screen width.
     */
    public void showMultiLineChart(String[] xAxisValues, List<Entry> valueSet1, List<Entry> valueSet2, String title, String subheading) {

        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setView(R.layout.graph_dialog)
                .setCancelable(true)
                .create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogThemeLToR;
        alertDialog.show();

        TextView mainTitle = alertDialog.findViewById(R.id.tvGraphTitle);
        mainTitle.setText(title);

        mainTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (0.029 * width)); //Title size

        LineChart chart = alertDialog.findViewById(R.id.chart);

        // valueSet2 is the import series when called from showTopbarLineGraph.
        LineDataSet lineDataSet1 = new LineDataSet(valueSet2, subheading);
        lineDataSet1.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet1.setDrawCircles(false);
        lineDataSet1.setColor(Color.GREEN);
        lineDataSet1.setLabel("Import kw");

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet1);

        final LineData data = new LineData(dataSets);
        data.setDrawValues(false);


        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Entries use x = i with granularity 1, so the cast value is the label's index; an
                // axis widened past the points (as around a single one) has no label there.
                return (int) value >= 0 && (int) value < xAxisValues.length ? xAxisValues[(int) value] : "";
            }
        };

        chart.getXAxis().setGranularity(1f);
        chart.getXAxis().setValueFormatter(formatter);
        chart.getXAxis().setLabelRotationAngle(-25);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.setData(data);

        chart.invalidate();
        chart.getDescription().setEnabled(false);
        chart.getAxisRight().setDrawLabels(false);

        chart.animateXY(1200, 1200);

        Legend l = chart.getLegend();
        l.setTextSize((float) (0.008 * width));

        XAxis x1 = chart.getXAxis();
        x1.setTextSize((float) (0.008 * width));
        YAxis y1 = chart.getAxisLeft();
        y1.setTextSize((float) (0.008 * width));
        ImageView ivCloseDialog = alertDialog.findViewById(R.id.ivCloseDialog);
        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Configures an existing chart instead of opening a dialog. The listener closes over the lists
     * passed in, so taps use these labels and not this object's fields.
     */
    private void showPieChart_drill(final PieChart chart, final ArrayList<PieEntry> yvalues, final ArrayList<String> xVals, final ArrayList<String> xValsId) {

        chart.setUsePercentValues(true);


        PieDataSet dataSet = new PieDataSet(yvalues, "");
        chart.setDrawHoleEnabled(true);
        chart.setTransparentCircleRadius(5f);
        chart.setHoleRadius(5f);
        chart.getDescription().setText("Acme Energy");


        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);


        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);
        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);


        Legend l = chart.getLegend();

        l.setForm(Legend.LegendForm.NONE);
        l.setWordWrapEnabled(true);


        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLinePart1OffsetPercentage(92f);


        dataSet.setValueLinePart1Length(0.8f);
        dataSet.setValueLinePart2Length(0.1f);

        PieData data = new PieData(dataSet);
        data.setValueTextSize(8f);
        data.setValueTextColor(Color.DKGRAY);
        data.setValueFormatter(new PercentFormatter());
        final DecimalFormat mFormat = new DecimalFormat("###,###,##0");

        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                Log.d("getFormattedValue",""+value+entry+dataSetIndex+viewPortHandler);

                // Slice text keeps the part before '/', so "Pump A/42.5" at 33.6% reads "Pump A
                // (34%)".
                return xVals.get(yvalues.indexOf(entry)).split("/")[0]+" "+"("+mFormat.format(value)+"%"+")";
            }
        });

        chart.setData(data);

        chart.invalidate();
        chart.animateXY(1400, 1400);
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                                                  @Override
                                                  public void onValueSelected(Entry e, Highlight h) {
                                                      Log.d("getFormattedValuexVals", "" + xVals.get((int) h.getX()));
                                                      // Opens the detail dialog with the tapped slice's
                                                      // "name/id" and "name/energy" strings and level
                                                      // "Level-1", so all three range buttons stay
                                                      // visible.
                                                      showPieValue(xValsId.get((int) h.getX()), xVals.get((int) h.getX()),"Level-1");
                                                  }

                                                  @Override
                                                  public void onNothingSelected() {

                                                  }
                                              }
        );
    }

    /**
     * Works like showGraphLinechartUsingPiechart, except that "total load" reads
     * getLivePiechartForOtherCategory, anything else reads getLiveLinechart, and no minimum series
     * length is checked.
     */
    public void showGraphLinechartUsingPiechartLevel2(String value, String title) {
        DataStorage dataStorage = new DataStorage(context);
        DynamicDialog dynamicDialog = new DynamicDialog(context);
        try {
            JSONObject jsonObject = null;
            if (value.equals("total load")) {
                jsonObject = new JSONObject(dataStorage.getLivePiechartForOtherCategory());
            } else {
                jsonObject = new JSONObject(dataStorage.getLiveLinechart());
            }
            String series = jsonObject.getJSONObject("day").getJSONObject("data").getString("series");
            JSONArray json = new JSONArray(series);
            ArrayList<Entry> value1 = new ArrayList<Entry>();
            ArrayList<Entry> value2 = new ArrayList<>();
            ArrayList<Entry> value3 = new ArrayList<>();


            String[] dateTime = new String[json.length()];
            for (int i = 0; i < json.length(); i++) {
                /*Check for Null Value*/
                if (isNotNull(json.getJSONObject(i).getString("energy"))) {
                    float energy = Float.parseFloat(json.getJSONObject(i).getString("energy"));
                    value1.add(new Entry(i, energy));
                } else {
                    value1.add(new Entry(i, 0));
                }
                if (isNotNull(json.getJSONObject(i).getString("net_kwh"))) {
                    float net_kwh = Float.parseFloat(json.getJSONObject(i).getString("net_kwh"));
                    value2.add(new Entry(i, net_kwh));
                } else {
                    value2.add(new Entry(i, 0));
                }
                if (isNotNull(json.getJSONObject(i).getString("kwh_delivered"))) {
                    float kwh_delivered = Float.parseFloat(json.getJSONObject(i).getString("kwh_delivered"));
                    value3.add(new Entry(i, kwh_delivered));
                } else {
                    value3.add(new Entry(i, 0));
                }

                dateTime[i] = json.getJSONObject(i).getString("time");
            }
            Log.d("checkLogin", "checkLogin: " + value1 + value2 + value3);
            // An empty series throws JSONException at getJSONObject(0), which the catch prints, so
            // no dialog opens; a single point still draws.
            dynamicDialog.showLineChart(dateTime, value1, value2, value3, json.getJSONObject(0).getString("name"), title + " (kW)");
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows value in the error layout with a close button; showGraphLinechartUsingPiechart uses it
     * when a series has fewer than two points.
     */
    public void errorDailog(String value) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setView(R.layout.dailog_error)
                .setCancelable(true)
                .create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogThemeLToR;
        alertDialog.show();
        ImageView ivCloseDialog = alertDialog.findViewById(R.id.ivCloseDialog);
        TextView error = alertDialog.findViewById(R.id.errorMsg);
        error.setText(value);
        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }


    // Returns true when the value is not the literal "null"
    public Boolean isNotNull(String value) {
        // Only the exact lowercase text "null" gives false. "" or "NULL" give true and then reach
        // Float.parseFloat in the callers, which throws NumberFormatException for them.
        Boolean isNotNull = true;
        if (value.equals("null")) {
            isNotNull = false;
        }
        return isNotNull;
    }
}
