/*
 * Adapter that draws one pie chart per machine row, and a dialog with that machine's line chart
 * when a row's graph icon is tapped. Rows arrive from PMS as JSON objects with device_name,
 * status, device_id, date and a piedata array. onBindViewHolder draws the pie and status icon and
 * wires the graph icon. The icon's click stores the machine in machineID and machineName and calls
 * getLinechartData, whose response feeds ShowLineChart. That dialog's date icon leads to
 * openCalender, which fetches the same machine for the picked day. The context for every dialog
 * and loader comes from the holders' views.
 */
package com.valsaro.www.eosuruchi;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.valsaro.www.eosuruchi.requests.AppController;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pichartviews extends RecyclerView.Adapter<Pichartviews.ViewHolder> implements View.OnClickListener {
    private JSONObject json;
    private DataStorage localDB;
    private Context mContext;
    CombinedChart combinedChart;
    RecyclerView recyclerView;
    PieChart piechart;
    RequestQueue mQueue;
    CardView card_pie;
    CardView card_line;
    ImageView ivShowLine, ivShowpie, calender;
    /**
     * Day shown when the picker opens. It starts at creation time and moves to each picked day, so
     * the next picker opens where the last one ended; it is shared by every row.
     */
    final Calendar c = Calendar.getInstance();
    Context context;
    ArrayList<String> arrayLists = new ArrayList<>();
    /**
     * Rows in display order. Positions index it directly, which is why getItemCount is its length.
     */
    JSONArray listRecive = new JSONArray();
    RecyclerView recycle;
    private DynamicDialog dynamicDialog;
    /**
     * Machine of the last tapped graph icon. openCalender reads it to refetch that machine for
     * another day, and it is shared by every row of the adapter.
     */
    String machineID = "";
    String machineName = "";
    JSONArray livePieData = new JSONArray();


    private String[] data;

    public Pichartviews(JSONArray listRecive, RecyclerView recyclerViewMachinProgram) {
        this.listRecive = listRecive;
        this.recycle = recyclerViewMachinProgram;
        Log.d("ContentValues", "data1" + this.listRecive);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pichartview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // This local machineName shadows the adapter field of the same name. The field is set only
        // in the click handler below.
        String machineName = null;
        String status = null;

        try {
            JSONObject l = listRecive.getJSONObject(position);
            machineName = l.getString("device_name");
            status = l.getString("status");

            Showpiechart(l.getJSONArray("piedata"), viewHolder);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // A status of "0" gets the red power icon; any other text gets the black one.
        if(status.equals("0")){
            viewHolder.mStatus.setImageResource(R.drawable.ic_power_settings_new_red_24dp);
        }else{
            viewHolder.mStatus.setImageResource(R.drawable.ic_power_settings_new_black_24dp);
        }
            // A new loader is made on every bind with the context of the latest holder built. The
            // clicks and responses below use whichever loader was made last.
            dynamicDialog = new DynamicDialog(context);
            viewHolder.tvSelectedPie.setText(machineName);


                // position is captured when the listener is made. Since holders are never recycled
                // and each position has its own view type, it stays this holder's row.
                viewHolder.pie_graph.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dynamicDialog.showLoader();
                        try {
                            JSONObject l = listRecive.getJSONObject(position);
                            String machine_id = l.getString("device_id");
                            String machineName = l.getString("device_name");
                            String date = l.getString("date");
                             machineID = machine_id;
                             Pichartviews.this.machineName = machineName;
                            getLinechartData(machine_id, machineName, date);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                });


    }


    /**
     * Maps the text "null", which org.json's getString yields for a JSON null, to "0". Any other
     * string, the empty one included, comes back unchanged.
     */
    public String nullToZero(String s) {
        if ("null".equals(s)) {
            return "0";
        } else {
            return s;
        }
    }

    /**
     * Sends a GET for one machine and day, with id and date placed in the path as given, so a date
     * from openCalender arrives without zero padding. Each call builds a fresh entry list that its
     * listener captures.
     */
    public void getLinechartData(String id, String name, String date) {

        mQueue = AppController.getInstance().getRequestQueue();
        String data_curl = "http://plant-api.example/api/analytics/productivity/feeder/"+id+"/"+date+"/current";
        Log.d("ContentValues",data_curl+"url");
        List<Entry> yAxisData = new ArrayList<>();

        StringRequest dataRequest = new StringRequest(Request.Method.GET, data_curl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The loader is hidden before parsing, so a bad body still clears it. Any
                    // exception, including a dt_time with no space, is printed and no dialog
                    // opens.
                    dynamicDialog.hideLoader();
                    JSONObject dbResponse = new JSONObject(response);

                    String[] xAxisData = new String[dbResponse.getJSONArray("data").length()];
                    // Point i gets x = i and y from its value parsed as a float. With three
                    // readings, x runs 0, 1, 2 and each label sits at the same index.
                    for (int i = 0; i < dbResponse.getJSONArray("data").length(); i++) {
                        yAxisData.add(new Entry(i,
                                Float.parseFloat(dbResponse.getJSONArray("data").getJSONObject(i).getString("value"))
                        ));
                        // x label is the time part of "dt_time"
                        xAxisData[i] = dbResponse.getJSONArray("data").getJSONObject(i).getString("dt_time").split(" ")[1];

                    }
                    ShowLineChart(yAxisData, xAxisData, name, date);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                dynamicDialog.hideLoader();
            }
        });
        mQueue.add(dataRequest);

    }


    /**
     * Opens a new cancellable dialog on each call. name and date only set the title; the points
     * and labels arrive already built.
     */
    public void ShowLineChart(List<Entry> lineEntries, String[] xValues, String name, String date) {
        AlertDialog diag = new AlertDialog.Builder(context)
                .setView(R.layout.sheetingline_graph)
                .setCancelable(true)
                .create();

        diag.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        diag.getWindow().getAttributes().windowAnimations = R.style.DialogThemeLToR;
        // The views are looked up after show(), because an AlertDialog installs its content view
        // when it is first shown.
        diag.show();

        LineChart mChart = diag.findViewById(R.id.barChart);
        TextView tvmachine = diag.findViewById(R.id.machine_name);
        ImageView closeDialog = diag.findViewById(R.id.ivCloseDialog);
        ImageView dateCalender = diag.findViewById(R.id.datePicker);

        // The date icon hands over this dialog so openCalender can dismiss it once a day is
        // picked. The new response then opens a fresh dialog.
        dateCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCalender(diag);
            }
        });

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                diag.dismiss();
            }
        });

        tvmachine.setText(name + ": " + date);

        // All points form one data set labelled "CT" on the left axis; the right axis draws no
        // labels.
        LineDataSet set1 = new LineDataSet(lineEntries, "CT");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setDrawCircles(false);
        set1.setValueTextSize(20f);
        set1.setColor(Color.BLACK);

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        LineData data = new LineData(dataSets);
        data.setDrawValues(false);

        // The labels can be indexed by x because x values run 0..n-1, and granularity 1 keeps axis
        // ticks on whole numbers. An axis widened past the points (as around a single one) has no
        // label there.
        IAxisValueFormatter formatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // With three points, tick 2 shows xValues[2] and tick 3 shows an empty label.
                return (int) value >= 0 && (int) value < xValues.length ? xValues[(int) value] : "";
            }

        };

        mChart.getXAxis().setGranularity(1f);
        mChart.getXAxis().setValueFormatter(formatter);
        mChart.getXAxis().setLabelRotationAngle(-25f);
        // Only horizontal zoom is allowed, so the time axis can be stretched while the y scale
        // stays fixed.
        mChart.setScaleYEnabled(false);
        mChart.setPinchZoom(false);
        mChart.getLegend().setTextSize(8f);
        mChart.getXAxis().setTextSize(8f);
        mChart.getAxisLeft().setTextSize(8f);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        mChart.setData(data);
        mChart.invalidate();
        mChart.getDescription().setEnabled(false);
        mChart.getAxisRight().setDrawLabels(false);
        mChart.animateXY(1200, 1200);

    }

    /**
     * Draws one row's pie. Each piedata entry becomes a slice sized by its value and named by its
     * lable, both kept at the same index. If parsing stops part way, the slices added so far are
     * still drawn.
     */
    private void Showpiechart(JSONArray jsA, ViewHolder viewHolder) {
        PieChart piechart = viewHolder.piechart;
        ArrayList<PieEntry> yvals = new ArrayList<PieEntry>();
        ArrayList<String> xVals = new ArrayList<>();


        try {
            for (int i = 0; i < jsA.length(); i++) {

                if(i < jsA.length()) {
                    yvals.add(i, new PieEntry(Float.parseFloat(jsA.getJSONObject(i).getString("value"))));
                    xVals.add(jsA.getJSONObject(i).getString("lable"));
                }
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }

    PieDataSet dataSet = new PieDataSet(yvals, "");

        piechart.setDrawHoleEnabled(true);
        piechart.setTransparentCircleRadius(10f);
        piechart.setHoleRadius(7f);
        piechart.getDescription().setText("Plant Monitor");

        // Colors go to slices in order, so with the running_time, off_time order that PMS builds,
        // the first slice is green and the second red.
        dataSet.setColors(Color.rgb(0, 140, 0), Color.rgb(255, 4, 0), Color.rgb(255, 174, 0), Color.rgb(255, 4, 0), Color.rgb(51, 181, 229), Color.rgb(170, 102, 204), Color.rgb(0, 123, 255), Color.rgb(0, 20, 255), Color.rgb(52, 58, 64), Color.rgb(192, 192, 192));

        Legend l = piechart.getLegend();
        l.setEnabled(true);
        l.setForm(Legend.LegendForm.NONE);
        l.setWordWrapEnabled(true);

        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLinePart1OffsetPercentage(92f);
        dataSet.setValueLinePart1Length(.8f);
        dataSet.setValueLinePart2Length(0.1f);

        PieData data = new PieData(dataSet);
        data.setValueTextSize(8f);
        data.setValueTextColor(Color.DKGRAY);
        // The formatter set on dataSet just below comes later, so its text is what the slices
        // show.
        data.setValueFormatter(new PercentFormatter());
        final DecimalFormat mFormat = new DecimalFormat("###,###,##0");
        // Slice label: first word of the label plus the value in minutes
        dataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                Log.d("getFormattedValue",""+value+entry+" "+dataSetIndex);
                // The entry's index in yvals picks its label, so xVals and yvals must stay
                // aligned. For example, lable "running_time" has no space and stays whole, and a
                // value of 1234.4 gives "running_time (1,234 min)".
                return xVals.get(yvals.indexOf(entry)).split(" ")[0] +" "+"(" + mFormat.format(value) + " min)";
            }
        });

        piechart.setData(data);
        piechart.invalidate();
        piechart.setData(data);
        piechart.invalidate();
        }

    @Override
    public int getItemCount() {
        return listRecive.length();
    }

    @Override
    public void onClick(View v) {

    }

/**
 * Opens a date picker on the last picked day, or on today the first time, and blocks future days.
 */
private void openCalender(AlertDialog diag) {
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, monthOfYear);
                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        // The picker's month counts from zero, hence the +1. Fields are joined
                        // without zero padding, so month index 2 and day 5 give year-3-5.
                        getLinechartData(machineID,machineName,year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    dynamicDialog.showLoader();
                    // The old dialog closes now, and the chart for the new day appears in a fresh
                    // dialog once its response arrives.
                    diag.dismiss();
                    }
                }, year, month, day);
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
        }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView never hands a holder made for one
        // row to another.
        return position;
    }

    /**
     * Besides its own views, the constructor writes adapter-level fields such as combinedChart and
     * context. Those fields always refer to the most recently created holder; the pie is its own.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        PieChart piechart;
        TextView tvSelectedPie,ic_date_calender,machine_state;
        TextView chkbtns,kwh_job;
        TextView  pie_jobs;
        TextView  pms_eff;
        TextView  pie_eff;
        ImageView pie_graph;
        ImageView mStatus;
        CardView pie_status;

        public ViewHolder(View view) {
            super(view);
            // ivShowLine, card_pie, card_line, combinedChart and context are adapter fields
            // overwritten by each holder built. Only the fields declared in this class belong to
            // this holder.
            ivShowLine = view.findViewById(R.id.ivShowLine);
            pie_graph = view.findViewById(R.id.pie_graph);
            piechart = view.findViewById(R.id.piechart);
            card_pie = view.findViewById(R.id.card_pie);
            tvSelectedPie = view.findViewById(R.id.tvSelectedPie);
            card_line = view.findViewById(R.id.card_line);
            chkbtns = view.findViewById(R.id.chkbtn);
            mStatus = view.findViewById(R.id.status);
            combinedChart = view.findViewById(R.id.barChart);
            view.setClickable(true);
            view.setFocusableInTouchMode(true);
            chkbtns.setVisibility(View.INVISIBLE);
            // Together with per-position view types, this keeps each holder, and its click
            // listener's captured position, bound to a single row.
            setIsRecyclable(false);
            // The adapter-wide context, used for every dialog, picker and loader, is set here, so
            // it is empty until the first holder exists.
            context = view.getContext();



        }
    }

}
