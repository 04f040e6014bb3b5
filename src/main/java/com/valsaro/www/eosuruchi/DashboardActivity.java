/*
 * Drives a live energy dashboard screen. On start it clears every cached payload in DataStorage
 * and asks VolleyRequests for the server's current date-time, then for the top-bar figures and the
 * first pie chart. It polls its own storage on a Handler until both payloads are present. Once
 * they are, it hides the loader, fills the per-category kW and kWh cards through showAllData and
 * re-requests the first pie in clicked mode. A second polling loop does the same for a date picked
 * from the calendar, and the refresh button reruns the first loop after wiping the stored data.
 * Slice data lives in the parallel lists xVals and yvalues, and the pie index kept in DataStorage
 * steers drill-down when a slice is tapped.
 */
package com.valsaro.www.eosuruchi;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.anychart.AnyChartView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.valsaro.www.eosuruchi.requests.VolleyRequests;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for every card, kW label and graph button, and as the pie chart's
 * selection listener; onClick branches on view identity and onValueSelected on the stored pie
 * index.
 */
public class DashboardActivity extends FragmentActivity implements OnChartValueSelectedListener, View.OnClickListener {

    private TextView tvDate;
    private Context contextDashboard;
    AlertDialog dailog;
    private TextView currentTime;
    private Boolean isRefreshed = true;

    private VolleyRequests volleyRequests;
    /**
     * Holds every payload and request status that both polling loops check; init resets it each
     * time the activity is created.
     */
    private DataStorage localDB;
    private static String STRING_TODAY = "live";
    private static String STRING_PREVIOUSDAY = "previousDay";

    private static String STRING_GLALL = "GL-ALL";

    Fragment productivity;

    private static final int NUM_PAGES = 4;
    private static String STRING_LINEUSINGPIE = "G-LineUsingPie";

    private TextView tvSelectedPie;
    private BottomNavigationView bottomNavigationView;
    /**
     * Returns true for the three handled items so the tap is consumed; any other item id returns
     * false.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_dashboard:

                    productivityactivity();

                    return true;

                case R.id.navigation_logout:

                    Intent intent = new Intent(DashboardActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // Finishing removes the dashboard from the back stack, so backing out of the
                    // login screen does not return here.
                    finish();

                    return true;
                case R.id.navigation_refresh:
                    isRefreshed = true;
                    // The loader has to be visible before polling restarts, because runRequests
                    // only renders and stops when it finds the loader showing; otherwise it keeps
                    // reposting itself every 1 ms.
                    dynamicDialog.showLoader();
                    makeEmptyForLiveRequests();
                    // A refresh shows the server's now, fetched afresh, not a date picked earlier.
                    localDB.setCurrentDateTime(null);
                    // Starts the live loop after 100 ms; the date-time status was just reset, so
                    // its first pass asks the server for the date-time again.
                    handler.postDelayed(looperRunnable, 100);

                    return true;
            }
            return false;
        }
    };

    private TextView sewakW;
    private TextView compressorkW;
    private TextView coolingkW;
    private TextView criticalLoadkW;
    private TextView otherskW;
    private LineChart lineChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // The application context is kept and passed to every getLivePiechart call.
        contextDashboard = getApplicationContext();

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        Replace = findViewById(R.id.replace);

        // Must exist before runRequests, which issues its first requests during onCreate.
        volleyRequests = new VolleyRequests(DashboardActivity.this);

        // init has to run first: it builds localDB, the dialog and the views that runRequests
        // reads on its very first pass.
        init();
        runRequests();
    }

    @Override
    protected void onDestroy() {
        // The polling passes reschedule themselves until the data is in: stop them with the screen.
        handler.removeCallbacks(looperRunnable);
        handlerForDate.removeCallbacks(looperForDate);
        super.onDestroy();
    }


    /**
     * Leaves the dashboard for PMS and passes the stored date-time as the extra named key; the
     * dashboard is finished, so it is not kept behind.
     */
    public void productivityactivity()
    {
        Intent intent = new Intent(DashboardActivity.this, PMS.class);
        intent.putExtra("key",localDB.getCurrentDateTime());
        DashboardActivity.this.startActivity(intent);
        DashboardActivity.this.finish();
    }


    private void init() {
        // init storage
        localDB = new DataStorage(this);

        // Every payload and its status are reset together so that data left from an earlier run
        // cannot pass the readiness check in runRequests.
        localDB.setCurrentDateTime(null);
        localDB.setAllAvailableDates(null);
        localDB.setTopbarToday(null);
        localDB.setTopbarPreviousDay(null);
        localDB.setLiveLinechart(null);
        localDB.setLivePiechart(null);
        localDB.setWeatherInfo(null);

        localDB.setCurrentDateTimeStatus(null);
        localDB.setAllAvailableDatesStatus(null);
        localDB.setTopbarTodayStatus(null);
        localDB.setTopbarPreviousDayStatus(null);
        localDB.setLiveLinechartStatus(null);
        localDB.setLivePiechartStatus(null);
        localDB.setWeatherInfoStatus(null);

        // Index 0 is the first pie card and matches pieChartNames[0], which onValueSelected uses
        // for drill-down.
        localDB.setPieChartIndex(0);

        // current date and time
        tvDate = findViewById(R.id.tvDate);
        currentTime = findViewById(R.id.currentTime);

        // top horizontal category list
        addHorizontalList(0);

        // insight - pie charts
        card_transformers_pie = findViewById(R.id.card_transformers_pie);
        card_transformers_pie.setOnClickListener(this);

        card_floor_pie = findViewById(R.id.card_floor_pie);
        card_floor_pie.setOnClickListener(this);

        card_others_pie = findViewById(R.id.card_others_pie);
        card_others_pie.setOnClickListener(this);

        card_critical_pie = findViewById(R.id.card_critical_pie);
        card_critical_pie.setOnClickListener(this);

        card_totalkw_line = findViewById(R.id.card_totalkw_line);
        card_totalkw_line.setOnClickListener(this);

        card_compressor_pie=findViewById(R.id.card_compressor_pie);
        card_compressor_pie.setOnClickListener(this);

        tvSelectedPie = findViewById(R.id.tvSelectedPie);


        pieChart = findViewById(R.id.piechart);
        // Percent mode turns slice values into shares of the total, which the formatter in
        // showPieCharts prints.
        pieChart.setUsePercentValues(true);

        // insight - line chart
        lineChart = findViewById(R.id.lineChart);

        // top level categorty section linear layout (live dashboard bar)
        llTopBSEWA_line = findViewById(R.id.SEWA_line);
        llTopBSEWA_bar = findViewById(R.id.SEWA_bar);
        llTopBCRITICAL_line = findViewById(R.id.CRITICAL_line);
        llTopBCRITICAL_bar = findViewById(R.id.CRITICAL_bar);
        llTopBCOOLING_line = findViewById(R.id.COOLING_line);
        llTopBCOOLING_bar = findViewById(R.id.COOLING_bar);
        llTopBOTHERS_line = findViewById(R.id.OTHERS_line);
        llTopBOTHERS_bar = findViewById(R.id.OTHERS_bar);

        llTopBSEWA_line.setOnClickListener(this);
        llTopBSEWA_bar.setOnClickListener(this);
        llTopBCRITICAL_line.setOnClickListener(this);
        llTopBCRITICAL_bar.setOnClickListener(this);
        llTopBCOOLING_line.setOnClickListener(this);
        llTopBCOOLING_bar.setOnClickListener(this);
        llTopBOTHERS_line.setOnClickListener(this);
        llTopBOTHERS_bar.setOnClickListener(this);

        btnShowGraph1 = findViewById(R.id.btnShowGraph1);
        btnShowGraph1.setOnClickListener(this);
        btnShowGraph2 = findViewById(R.id.btnShowGraph2);
        btnShowGraph2.setOnClickListener(this);
        btnShowGraph3 = findViewById(R.id.btnShowGraph3);
        btnShowGraph3.setOnClickListener(this);

        // dynamic dialog
        dynamicDialog = new DynamicDialog(DashboardActivity.this);

        //show Loader
        dynamicDialog.showLoader();

        bottomNavigationView = findViewById(R.id.navigation);
        // Marks the dashboard tab as checked; the polling loops check it again after loading
        // finishes.
        bottomNavigationView.getMenu().findItem(R.id.navigation_dashboard).setChecked(true);

        sewakW = findViewById(R.id.sewakW);
        coolingkW = findViewById(R.id.coolingkW);
        criticalLoadkW = findViewById(R.id.criticalLoadkW);
        otherskW = findViewById(R.id.otherskW);
        compressorkW = findViewById(R.id.compressorkW);

        calender_date = findViewById(R.id.calender_date);

        // listeners
        sewakW.setOnClickListener(this);
        coolingkW.setOnClickListener(this);
        criticalLoadkW.setOnClickListener(this);
        otherskW.setOnClickListener(this);
        compressorkW.setOnClickListener(this);

        calender_date.setOnClickListener(this);
    }

    ImageView calender_date;
    ImageView btnShowGraph1, btnShowGraph2, btnShowGraph3;
    ImageView ivCloseDialog;


    private void showMsg(String msg) {
        Snackbar.make(findViewById(R.id.container), msg, Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }

    /**
     * Hides the five chart cards, then shows the four insight pie cards for category 0 or only the
     * total-kW line card for any other value. The compressor pie card is never hidden or shown
     * here.
     */
    private void addHorizontalList(int category) {
        // manage card view categories
        findViewById(R.id.card_transformers_pie).setVisibility(View.GONE);
        findViewById(R.id.card_floor_pie).setVisibility(View.GONE);
        findViewById(R.id.card_others_pie).setVisibility(View.GONE);
        findViewById(R.id.card_critical_pie).setVisibility(View.GONE);
        findViewById(R.id.card_totalkw_line).setVisibility(View.GONE);
        if (category == 0) {
            // category = insight
            // show pie charts
            findViewById(R.id.card_transformers_pie).setVisibility(View.VISIBLE);
            findViewById(R.id.card_floor_pie).setVisibility(View.VISIBLE);
            findViewById(R.id.card_others_pie).setVisibility(View.VISIBLE);
            findViewById(R.id.card_critical_pie).setVisibility(View.VISIBLE);

        } else {
            // show only line chart
            findViewById(R.id.card_totalkw_line).setVisibility(View.VISIBLE);
        }
    }

    /**
     * One pass of the live polling loop: it sends each request that is still needed, shows the
     * stored date and time, then either renders and stops or reposts itself. nextPassDelay picks
     * the next step: 1000 ms while the top-bar or other-category pie payload is missing, 0 when
     * both are present and the loader is still showing, and 1 ms when both are present but the
     * loader is already hidden.
     */
    private void runRequests() {
        Log.d("currentDaterunRequests",localDB.getCurrentDateTimeStatus()+"");
            // request for start date
        if(localDB.getCurrentDateTimeStatus().equals("")){
            volleyRequests.getCurrentDateTime();
        }

        currentDate = localDB.getCurrentDateTime();
        int nextPassDelay = 1;
        // Until a date-time is stored, nothing date-bound is requested and the pass falls through
        // to the 1000 ms repost.
        if (!currentDate.equals("")) {
            // if current date - time available
            // convert to "date name" and "time" string formats
            try {
                // The server value is parsed as yyyy-MM-dd H:m:s and pattern d prints only the day
                // of the month, so a value on the 7th shows 7. The parsed Date is kept in field d.
                // If parsing fails, the jump to catch also skips setting the time.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd H:m:s");
                d = sdf.parse(currentDate);
                sdf.applyPattern("d");
                tvDate.setText(sdf.format(d));

                // The text after the first space is shown unformatted, so 9:5:3 appears as 9:5:3.
                String time = currentDate.split(" ")[1];
                currentTime.setText(time);

            } catch (ParseException e) {
                e.printStackTrace();
            }


            // Each data request is sent only while its status is empty, so repeated passes do not
            // resend requests whose status is already set.
            if (localDB.getTopbarTodayStatus().equals("")) {
                volleyRequests.getTopbarToday(STRING_TODAY, currentDate);
            }

            if (localDB.getLivePiechartStatus().equals("")) {
                // The first load passes notcliked; showAllData and the card taps pass cliked for
                // the same call.
                volleyRequests.getLivePiechart(pieChart, "cat_1", currentDate, contextDashboard, "notcliked");
            }
        }

        // Rendering waits until both the top bar payload and the other-category pie chart payload
        // are non-empty.
        if (!localDB.getTopbarToday().equals("") && !localDB.getLivePiechartForOtherCategory().equals("")) {
            if (dynamicDialog.isShowing()) {
                dynamicDialog.hideLoader();
                bottomNavigationView.getMenu().findItem(R.id.navigation_dashboard).setChecked(true);

                // Delay 0 selects the render-and-stop branch below.
                nextPassDelay = 0;
                // get current date time once again
                // if not, means that all data is not available to render over activity
                // so it is most required
                currentDate = localDB.getCurrentDateTime();
            }
        } else {
            nextPassDelay = 1000;
        }

        if (nextPassDelay == 0) {
            try {
                // Render errors are only logged, so the callback is still removed and the loop
                // ends.
                showAllData(currentDate);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // remove the runnable
            handler.removeCallbacks(looperRunnable);
        } else {
            // again run the position to obtain other data
            handler.postDelayed(looperRunnable, nextPassDelay);
        }
    }

    /**
     * Shared with openCalender: it starts at today and keeps the last picked date, so the picker
     * reopens on that date.
     */
    final Calendar c = Calendar.getInstance();
    /* Run Requests */
    final Handler handler = new Handler();
    final Runnable looperRunnable = new Runnable() {
        @Override
        public void run() {
            runRequests();
        }
    };
    /**
     * Polling pass for a date picked in openCalender. It works like runRequests, but it never asks
     * the server for the date-time and uses the string that onDateSet stored, which is the day,
     * month and year joined by dashes plus the fixed time 11:58:00. nextPassDelay starts at 0:
     * ready data with the loader showing renders and stops, ready data with the loader hidden
     * reposts after 1 ms, and missing data reposts after 1000 ms.
     */
    private void runRequestsForDateChange() {
        currentDate = localDB.getCurrentDateTime();
        Log.d("runRequestsForDate",""+ currentDate +"runRequestsForDate");

        int nextPassDelay = 0;
        if (!currentDate.equals("")) {
            // if current date - time available
            // show day and time from the selected date string
            try {
                Log.d("runRequestsForDateabc",""+d +"runRequestsForDate");
                // The picked string starts with the day, so the first dash-separated token is the
                // day number shown in tvDate, and the part after the space is the fixed time.
                String stringarray[]=currentDate.split("-");
                tvDate.setText(stringarray[0]);
                String time = currentDate.split(" ")[1];
                currentTime.setText(time);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // get top bar data
            if (localDB.getTopbarTodayStatus().equals("")) {
                volleyRequests.getTopbarToday(STRING_TODAY, currentDate);
            }

            if (localDB.getLivePiechartStatus().equals("")) {
                volleyRequests.getLivePiechart(pieChart, "cat_1", currentDate, contextDashboard, "notcliked");
            }
        }

        if (!localDB.getTopbarToday().equals("") && !localDB.getLivePiechartForOtherCategory().equals("")) {
            if (dynamicDialog.isShowing()) {
                dynamicDialog.hideLoader();
                bottomNavigationView.getMenu().findItem(R.id.navigation_dashboard).setChecked(true);

                // get current date time once again
                // if not, means that all data is not available to render over activity
                // so it is most required
                currentDate = localDB.getCurrentDateTime();
            } else {
                nextPassDelay = 1;
            }
        } else {
            nextPassDelay = 1000;
        }

        if (nextPassDelay == 0) {
            try {
                showAllData(currentDate);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // remove the runnable
         handlerForDate.removeCallbacks(looperForDate);
        } else {
            // again run the position to obtain other data
           handlerForDate.postDelayed(looperForDate, nextPassDelay);
        }
    }

    /**
     * Sends getCheckDateChange with the date that was in use before the reset, then clears that
     * field, the date-time status and each listed payload with its status, so the next polling
     * pass treats that data as missing and requests it again. The stored date-time itself is not
     * touched: onDateSet stores its pick before calling this, and the refresh path clears the
     * date-time separately.
     */
    private void makeEmptyForLiveRequests() {
        // clear all previous data

        volleyRequests.getCheckDateChange(currentDate);
        currentDate = "";
        // Resetting this status makes runRequests ask the server for the date-time on its next
        // pass.
        localDB.setCurrentDateTimeStatus("");

     {
            localDB.setTopbarTodayStatus(null);
            localDB.setTopbarPreviousDayStatus(null);
            localDB.setLiveLinechartStatus(null);
            localDB.setLivePiechartStatus(null);
            localDB.setWeatherInfoStatus(null);

            localDB.setTopbarToday(null);
            localDB.setTopbarPreviousDay(null);
            localDB.setLiveLinechart(null);
            localDB.setLivePiechart(null);
            localDB.setWeatherInfo(null);
        }

    }

    /* Run Requests for Date Change*/
    final Handler handlerForDate = new Handler();
    /**
     * Runs one runRequestsForDateChange pass; that method reposts this runnable until the picked
     * date's data is in.
     */
    final Runnable looperForDate = new Runnable() {
        @Override
        public void run() {
            runRequestsForDateChange();
        }
    };



    @Override
    public void onValueSelected(Entry e, Highlight h) {

        // Stays empty if the stored index names none of the four charts.
        String temp = "";
        if (pieChartNames[localDB.getPieChartIndex()].equals("pieChart_1"))
            temp = "pieChart_1_drillDownPie";
        if (pieChartNames[localDB.getPieChartIndex()].equals("pieChart_2"))
            temp = "pieChart_2_drillDownPie";
        if (pieChartNames[localDB.getPieChartIndex()].equals("pieChart_3"))
            temp = "pieChart_3_drillDownPie";
        if (pieChartNames[localDB.getPieChartIndex()].equals("pieChart_4"))
            temp = "pieChart_4_drillDownPie";

        try {
            // show data on pie chart
            dynamicDialog.showPieValue(xVals.get((int) h.getX()), temp, "Level-1");
            Log.d("xxxtitle", "" + localDB.getPieChartIndex() + xVals);
        } catch (Exception ex) {
            Log.d("xxxtitle", "" + localDB.getPieChartIndex() + xVals);
        }


    }

    @Override
    public void onNothingSelected() {
        Log.i("PieChart", "nothing selected");
    }


    /**
     * Fills the top-bar cards from the stored top-bar payload and stamps each card with the
     * formatted time. If the pie status is ok, it then selects the Incomer card and re-requests
     * the first pie in clicked mode.
     */
    private void showAllData(String currentDateTime) {


        // The H:m:s time part is reformatted to a 12-hour clock, so 14:5:0 becomes 02:05 PM under
        // an English default locale; if parsing fails, the raw text is shown.
        String cuurentTime = currentDateTime.split(" ")[1];
        SimpleDateFormat sdf = new SimpleDateFormat("H:m:s");
        Date d;
        try {
            d = sdf.parse(cuurentTime);
            sdf.applyPattern("hh:mm aa");
            cuurentTime = sdf.format(d);
        } catch (ParseException e) {

        }


        try {
            // Expected shape: an object whose data object holds a data field, and that field is a
            // JSON array encoded as a string, so it is parsed a second time.
            JSONObject result = new JSONObject(localDB.getTopbarToday());

            result = result.getJSONObject("data");
                String data = result.getString("data");
                JSONArray d1 = new JSONArray(data);
                for(int j=0;j<d1.length();j++)
                {
                    // Each element is read as a string and parsed again, so elements stored either
                    // as encoded strings or as nested objects both become a JSONObject.
                    JSONObject ak = new JSONObject(d1.getString(j));
                    String category=ak.getString("category");
                    // Only these five category names are displayed, each filling its kW,
                    // previous-day kWh and today kWh labels; any other category is skipped.
                    if(category.equals("INCOMER"))
                    {
                        ((TextView) findViewById(R.id.sewakW)).setText(ak.getString("kw"));
                        ((TextView) findViewById(R.id.sewakWhPrevDay)).setText(ak.getString("yesterday_kwh"));
                        ((TextView) findViewById(R.id.sewakWh)).setText(ak.getString("kwh"));
                    }
                    else if(category.equals("SAFAL"))
                    {
                        ((TextView) findViewById(R.id.criticalLoadkW)).setText(ak.getString("kw"));
                        ((TextView) findViewById(R.id.criticalLoadkWhPrevDay)).setText(ak.getString("yesterday_kwh"));
                        ((TextView) findViewById(R.id.criticalLoadkWh)).setText(ak.getString("kwh"));
                    }
                    else if(category.equals("SAMAY"))
                    {
                        ((TextView) findViewById(R.id.coolingkW)).setText(ak.getString("kw"));
                        ((TextView) findViewById(R.id.coolingkWhPrevDay)).setText(ak.getString("yesterday_kwh"));
                        ((TextView) findViewById(R.id.coolingkWh)).setText(ak.getString("kwh"));
                    }
                    else if(category.equals("SAMBHAV"))
                    {
                        ((TextView) findViewById(R.id.otherskW)).setText(ak.getString("kw"));
                        ((TextView) findViewById(R.id.otherskWhPrevDay)).setText(ak.getString("yesterday_kwh"));
                        ((TextView) findViewById(R.id.otherskWh)).setText(ak.getString("kwh"));

                    }
                    else if(category.equals("COMPRESSOR (V)"))
                    {
                       ((TextView) findViewById(R.id.compressorkW)).setText(ak.getString("kw"));
                       ((TextView) findViewById(R.id.compressorkWhPrevDay)).setText(ak.getString("yesterday_kwh"));
                       ((TextView) findViewById(R.id.compressorkWh)).setText(ak.getString("kwh"));

                    }
                }
        } catch (JSONException e) {
            // A missing field stops the loop at that element; categories written before it stay on
            // screen and the rest keep their old text.
            e.printStackTrace();
        }

        ((TextView) findViewById(R.id.tvSewaCurrentTime)).setText(cuurentTime);
        ((TextView) findViewById(R.id.tvOthersCurrentTime)).setText(cuurentTime);


        ((TextView) findViewById(R.id.tvCoolingCurrentTime)).setText(cuurentTime);
        ((TextView) findViewById(R.id.tvCriticalCurrentTime)).setText(cuurentTime);
        ((TextView) findViewById(R.id.tvcompressorCurrentTime)).setText(cuurentTime);

        // set first pie on click
        try {
            // Applies only once the pie status reads ok; after the clicked request it is set to
            // wait, so it no longer reads ok here.
            if (localDB.getLivePiechartStatus().equals("ok"))
                if (!localDB.getLivePiechart().equals("")) {
                    makeEmptyOpacityPie();
                    card_transformers_pie.setAlpha(1f);
                    selectedPieName = "Incomer";
                    localDB.setPieChartIndex(0);
                    volleyRequests.getLivePiechart(pieChart, "cat_1", currentDate, contextDashboard, "cliked");
                    localDB.setLivePiechartStatus("wait");
                }
        } catch (Exception e) {

        }

    }


    /**
     * Rebuilds the pie from the stored pie payload; category is only logged. xVals and yvalues are
     * cleared and refilled together, one slice per array element, so index j in one list always
     * matches index j in the other.
     */
    private void showPieCharts(String category)
    {
        try {
            Log.d("showPieCharts",""+category);
            JSONObject jsonObject = new JSONObject(localDB.getLivePiechart());

            xVals.clear();
            yvalues.clear();
           // The payload path is day, then data, then pie, a string holding a JSON array that is
           // parsed again; each element supplies energy as a numeric string and lable.
           jsonObject = jsonObject.getJSONObject("day").getJSONObject("data");
                String data = jsonObject.getString("pie");
                JSONArray d1=new JSONArray(data);
                for(int j=0;j<d1.length();j++)
                {
                    float temp_energy = Float.parseFloat(d1.getJSONObject(j).getString("energy"));
                    String temp_label = d1.getJSONObject(j).getString("lable");
                    yvalues.add(j, new PieEntry(temp_energy));
                    xVals.add(temp_label + " " + temp_energy);
                }

            PieDataSet dataSet = new PieDataSet(yvalues, "");

            pieChart.setDrawHoleEnabled(true);
            pieChart.setTransparentCircleRadius(10f);
            pieChart.setHoleRadius(7f);
            pieChart.getDescription().setText("Sample Labs");
            pieChart.setDrawEntryLabels(true);
            // Colours come from the LIBERTY template, then VORDIPLOM, then holo blue;
            // MPAndroidChart reuses the list cyclically when there are more slices than colours.
            ArrayList<Integer> colors = new ArrayList<Integer>();
            for (int c : ColorTemplate.LIBERTY_COLORS) {
                colors.add(c);
            }
            for (int c : ColorTemplate.VORDIPLOM_COLORS) {
                colors.add(c);
            }
            colors.add(ColorTemplate.getHoloBlue());
            dataSet.setColors(colors);
            Legend legend = pieChart.getLegend();
            legend.setForm(Legend.LegendForm.NONE);
            legend.setWordWrapEnabled(true);


            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

            dataSet.setValueLinePart1OffsetPercentage(92f);
            dataSet.setValueLinePart1Length(0.8f);
            dataSet.setValueLinePart2Length(0.1f);

            PieData data1 = new PieData(dataSet);
            data1.setValueTextSize(8f);
            data1.setValueTextColor(Color.DKGRAY);
            data1.setValueFormatter(new PercentFormatter());

            final DecimalFormat mFormat = new DecimalFormat("###,###,##0");
            // With percent mode on, value is a share of the total, so energies of 30 and 90 give
            // 25 and 75. The entry is looked up in yvalues to find its label index, and the slice
            // prints the first word of that label plus the rounded percent, such as Line (25%).
            data1.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry,
                                                int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return (xVals.get(yvalues.indexOf(entry)).split(" ")[0] + " ("
                            + mFormat.format(value) + "%)");
                }

            });

            pieChart.setData(data1);

            pieChart.invalidate();
            pieChart.animateXY(1400, 1400);
            // Registering this activity sends slice taps to onValueSelected.
            pieChart.setOnChartValueSelectedListener(DashboardActivity.this);
            // selectedPieName comes from the card click or from showAllData, whichever chose this
            // pie last.
            tvSelectedPie.setText(selectedPieName + "(kWh)");


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Dispatches by view identity. Each pie card dims all five cards, brightens itself, records
     * its title and pie index, and requests its category in clicked mode.
     */
    @Override
    public void onClick(View v) {

        if (v == card_transformers_pie) {
            makeEmptyOpacityPie();
            card_transformers_pie.setAlpha(1f);
            selectedPieName = "Incomer";
            volleyRequests.getLivePiechart(pieChart, "cat_1", currentDate, contextDashboard, "cliked");
            localDB.setPieChartIndex(0);
           // Only this card redraws right away, using whatever pie payload is stored at this
           // moment.
           showPieCharts("cat_1");
        }
        if (v == card_floor_pie) {
            makeEmptyOpacityPie();
            // xVals is emptied before the request, so a slice tap before the pie is rebuilt finds
            // no label, and that failure is only logged.
            xVals.clear();
            card_floor_pie.setAlpha(1f);
            selectedPieName = "Machine";
            localDB.setPieChartIndex(1);
            volleyRequests.getLivePiechart(pieChart, "cat_2", currentDate, contextDashboard, "cliked");

        }
        if (v == calender_date)
            {
                openCalender();
            }
        if (v == card_critical_pie) {
            makeEmptyOpacityPie();
            card_critical_pie.setAlpha(1f);
            selectedPieName = "GF";
            localDB.setPieChartIndex(2);
            volleyRequests.getLivePiechart(pieChart, "cat_3", currentDate, contextDashboard, "cliked");
        }
        if (v == card_others_pie) {
            makeEmptyOpacityPie();
            card_others_pie.setAlpha(1f);
            selectedPieName = "Sheeting Line";
            localDB.setPieChartIndex(3);
            volleyRequests.getLivePiechart(pieChart, "cat_4", currentDate, contextDashboard, "cliked");
        }
        if(v==card_compressor_pie)
        {
            makeEmptyOpacityPie();
            card_compressor_pie.setAlpha(1f);
            selectedPieName = "COMPRESSOR (V)";
            localDB.setPieChartIndex(3);
            volleyRequests.getLivePiechart(pieChart, "cat_5", currentDate, contextDashboard, "cliked");

        }
        // The three graph buttons open dialogs: a line chart first, then bar charts by month and
        // by year.
        if (v == btnShowGraph1) {
            dynamicDialog.showGraphLinechartUsingPiechart("", "");
        }
        if (v == btnShowGraph2) {
            dynamicDialog.showGraphBarchartUsingPiechart("", "month");
        }
        if (v == btnShowGraph3) {
            dynamicDialog.showGraphBarchartUsingPiechart("", "year");
        }
        if (v == sewakW) {
            // The category's line graph is requested for the date part of the stored date-time,
            // which is the text before its first space.
            volleyRequests.getTopbarLineGraph("cat_1", "cat_kw_1", localDB.getCurrentDateTime().split(" ")[0], "Incomer [KW]");
        }

        if (v == coolingkW) { volleyRequests.getTopbarLineGraph("cat_3", "cat_kwh_1", localDB.getCurrentDateTime().split(" ")[0], "Samay [KW]"); }

        if (v == criticalLoadkW) {
            volleyRequests.getTopbarLineGraph("cat_2", "cat_kw_2", localDB.getCurrentDateTime().split(" ")[0], "Safal [KW]");
        }

        if (v == otherskW) { volleyRequests.getTopbarLineGraph("cat_4", "cat_kwh_2", localDB.getCurrentDateTime().split(" ")[0], "Sambhav [KW]"); }


    }


    private DynamicDialog dynamicDialog;
    private LinearLayout llTopBSEWA_line;
    private LinearLayout llTopBSEWA_bar;
    private LinearLayout llTopBCRITICAL_line;
    private LinearLayout llTopBCRITICAL_bar;
    private LinearLayout llTopBCOOLING_line;
    private LinearLayout llTopBCOOLING_bar;
    private LinearLayout llTopBOTHERS_line;
    private LinearLayout llTopBOTHERS_bar;
    private LinearLayout llTopBENERGY_line;
    private LinearLayout llTopBENERGY_bar;
    private CardView BtnEms,BtnPms;

    /**
     * Dims all five pie cards to 0.8 alpha so the caller can raise the chosen card to full
     * opacity.
     */
    private void makeEmptyOpacityPie() {
        card_transformers_pie.setAlpha(0.8f);
        card_floor_pie.setAlpha(0.8f);
        card_others_pie.setAlpha(0.8f);
        card_critical_pie.setAlpha(0.8f);
        card_compressor_pie.setAlpha(0.8f);
    }

    private CardView card_transformers_pie;
    private CardView card_floor_pie;
    private CardView card_others_pie;
    private CardView card_critical_pie;
    private CardView card_totalkw_line;
    private CardView card_compressor_pie;
    public PieChart pieChart;
    /**
     * Parallel to xVals: both are filled in the same order in showPieCharts, so a slice's entry
     * and its label share an index.
     */
    ArrayList<PieEntry> yvalues = new ArrayList<PieEntry>();
    public ArrayList<String> xVals = new ArrayList<String>();
    /**
     * Indexed by the stored pie index; onValueSelected turns the chosen name into a drill-down
     * tag.
     */
    public String[] pieChartNames = {
            "pieChart_1",
            "pieChart_2",
            "pieChart_3",
            "pieChart_4"
    };
    /**
     * Last date-time read from storage; it is empty after makeEmptyForLiveRequests until the next
     * polling pass reads it again.
     */
    private String currentDate = "";
    /**
     * Title shown above the pie with (kWh) appended; card clicks and showAllData overwrite the
     * starting value.
     */
    private String selectedPieName = "Transformers";

    private LinearLayout Replace;
    /**
     * Set by runRequests from the parsed server date-time; runRequestsForDateChange only logs it.
     */
    Date d;
    AnyChartView anyChartView;

    /**
     * Opens a date picker that starts on the cached date and is capped at the current moment, so
     * future days cannot be picked.
     */
    private void openCalender()
    {
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(DashboardActivity.this,new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int Year, int Month, int Day) {
                        // store selected date as the current date time
                        String selectedDate = (Day) + "-" + (Month + 1) + "-" + Year;

                        // The fixed time 11:58:00 gives the same day, space, time shape that the
                        // rest of the code splits on.
                        localDB.setCurrentDateTime(selectedDate + " 11:58:00");
                        //Start Loader
                        dynamicDialog.showLoader();
                        // Order matters here: the pick is stored first, and
                        // makeEmptyForLiveRequests keeps the stored date-time, so the date loop
                        // reads the pick and not the server's time.
                        makeEmptyForLiveRequests();

                        // post request
                        handlerForDate.postDelayed(looperForDate, 100);


                        //Selected Calender Date Caching
                        c.set(Calendar.YEAR, Year);
                        c.set(Calendar.MONTH, Month);
                        c.set(Calendar.DAY_OF_MONTH, Day);

                    }
                }, year, month, day);

        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();

    }


}
