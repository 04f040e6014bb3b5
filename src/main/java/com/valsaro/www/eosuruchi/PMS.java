/*
 * Shows live machine productivity as one pie chart per machine, with a sideways strip of
 * categories above the list. onCreate reads the "key" extra for the date and time labels and calls
 * populateMachines, which sends the live request. Its response fills pieMachineData and
 * MachineListArr, turns the sec_1_LT-DBs group into rows for Pichartviews, and builds the category
 * strip. Tapping a category comes back through onItemClick, which rebuilds the rows from the
 * stored pieMachineData under that key without a new request. The bottom bar opens the dashboard,
 * refreshes, or logs out.
 */
package com.valsaro.www.eosuruchi;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valsaro.www.eosuruchi.requests.AppController;
import com.valsaro.www.eosuruchi.requests.PieCategoryList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each PieCategoryList it builds is given this activity as its item listener, so category taps
 * arrive at onItemClick.
 */
public class PMS extends AppCompatActivity implements View.OnClickListener, PieCategoryList.OnItemClickListener {
    RecyclerView listdata, pieCateGory;
    CardView FF_sec_1, GF_sec_1, FF_sec_2;
    PieCategoryList pieCategoryList;
    ImageView calender;
    JSONObject json = new JSONObject();
    /**
     * Category strip items, one {device_id, label} object per key of data.label, replaced on every
     * response.
     */
    public JSONArray MachineListArr = new JSONArray();
    final Calendar c = Calendar.getInstance();
    final ArrayList<String> MachinesList = new ArrayList<>();
    private Boolean isRefreshed = true;
    String[] calDate;
    TextView tvDate,currentTime;
    String getCaldate, currentTimes;
    public DataStorage dataStorage;
    RequestQueue mQueue;
    String CurrentDateTime, tvday3;
    final ArrayList<String> iconList = new ArrayList<String>();
    JSONArray listed_data = new JSONArray();
    ArrayList<String> data_snd = new ArrayList<String>();
    private DynamicDialog dynamicDialog;
    private DataStorage localDB;
    String DateTime,MachineTime;
    /**
     * Per-machine fields copied into each pie. Their order sets slice order, so running_time gets
     * the first slice color and off_time the second in Pichartviews.
     */
    String [] lables = {"running_time","off_time"};
    /**
     * Holds data.data of the latest response, keyed by group. It stays empty until the first
     * response, so a category tap before then finds no key and only prints the exception.
     */
    JSONObject pieMachineData = new JSONObject();

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Dashboard and logout start the next activity and finish this one. Refresh keeps this
            // screen and only re-runs the request with the loader shown.
            switch (item.getItemId()) {
                case R.id.navigation_dashboard:
                EnergyOptimisation();
                    return true;

                case R.id.navigation_refresh:
                    dynamicDialog.showLoader();
                    populateMachines();
                    return true;
                case R.id.navigation_logout:
                    Intent intent = new Intent(PMS.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    return true;
            }
            return false;
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productivity);
        dynamicDialog = new DynamicDialog(this);
    listdata = findViewById(R.id.programminglist);
    pieCateGory = findViewById(R.id.pieCateGory);
    calender =  findViewById(R.id.imageView56);
    tvDate = findViewById(R.id.tvDate);
    currentTime = findViewById(R.id.currentTime);

        BottomNavigationView navView = findViewById(R.id.navigation);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // The caller must pass "key" as a date and a time separated by a space, with the date
        // split by "-" into at least three parts. For "Y-M-D T", tvday3 is "Y-M-D", MachineTime is
        // "T" and getCaldate is "D".
        CurrentDateTime = getIntent().getStringExtra("key");
        calender.setColorFilter(Color.RED);

    // "key" holds "<date> <time>"
    String[] retVal = CurrentDateTime.split(" ");
    tvday3 = retVal[0];
    CurrentDateTime = CurrentDateTime.replace(" ","%");
    MachineTime = retVal[1];
    calDate = tvday3.split("-");
    getCaldate = calDate[2];
    dynamicDialog = new DynamicDialog(this);
    // The loader shown here is hidden by either callback of the request that populateMachines
    // sends.
    dynamicDialog.showLoader();
    listdata.setLayoutManager(new LinearLayoutManager(this));
    pieCateGory.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
    populateMachines();

    }
    /**
     * Fetches the live data and rebuilds both lists from it. Each call, including each refresh,
     * creates a fresh DataStorage and sends on the app's one RequestQueue.
     */
    public void populateMachines() {
        dataStorage = new DataStorage(this);
        mQueue = AppController.getInstance().getRequestQueue();
        // The labels come from the values parsed in onCreate, not from the response, so a refresh
        // still shows the launch date and time.
        tvDate.setText(getCaldate);
        currentTime.setText(MachineTime);
    // The request is asynchronous. This method returns at once, and the views change only when
    // Volley delivers onResponse on the main thread.
    StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://plant-api.example/api/productivity/get_all_machine_data_live",
        new Response.Listener<String>() {

            @Override
            public void onResponse(String dts) {
                final String data = dts.trim();
                try {
                    JSONObject JsonObj = new JSONObject(data);
                    // The loader is hidden as soon as the body parses. A later JSONException is
                    // caught below and leaves the previous adapters in place.
                    dynamicDialog.hideLoader();

                    // The whole group map is kept for pieMachineDataLive. The strip comes from
                    // data.label, while the first rows come from the sec_1_LT-DBs group, whose
                    // value is read as text and parsed again as an array.
                    pieMachineData = JsonObj.getJSONObject("data").getJSONObject("data");
                    String sec_1_LT_DBs = JsonObj.getJSONObject("data").getJSONObject("data").getString("sec_1_LT-DBs");
                    final JSONArray datas = new JSONArray(sec_1_LT_DBs);
                    JSONArray joarray = new JSONArray();
                    int i =0;
                    // Categories are shown in the key order of data.label. The list is rebuilt
                    // from slot 0 on every response, so no category of an earlier one stays.
                    MachineListArr = new JSONArray();
                    Iterator<String> itr = JsonObj.getJSONObject("data").getJSONObject("label").keys();
                    while (itr.hasNext()) {
                        String key2 = itr.next();
                        JSONObject dt = new JSONObject();

                        try {
                            dt.put("device_id", key2);
                            dt.put("label", JsonObj.getJSONObject("data").getJSONObject("label").get(key2));
                                MachineListArr.put(i,dt);
                            // i advances only after a put succeeds, so a key that fails leaves no
                            // hole in the array.
                            i++;

                        }catch (JSONException Ex){
                            Log.d("ERROR", ""+Ex);
                        }


                    }

                    // Each machine is reshaped into the row form Pichartviews reads: name becomes
                    // device_name, category becomes device_category, and piedata gets one {lable,
                    // value, device_id} entry per name in lables, with device_id carrying the
                    // machine name. Any missing field abandons the whole response at the catch
                    // below.
                    for (int Q = 0; Q < datas.length(); Q++) {
                        JSONArray data_arry = new JSONArray();
                        JSONObject response = new JSONObject();
                        response.put("device_id", datas.getJSONObject(Q).getString("device_id"));
                        response.put("device_name", datas.getJSONObject(Q).getString("name"));
                        response.put("status", datas.getJSONObject(Q).getString("status"));
                        response.put("device_category", datas.getJSONObject(Q).getString("category"));
                        response.put("date", datas.getJSONObject(Q).getString("date"));
                        response.put("eff", datas.getJSONObject(Q).getString("eff"));

                        int index = 0;
                        for (index = 0; index < lables.length; ++index) {
                            JSONObject dataKW1 = new JSONObject();
                            dataKW1.put("lable", lables[index]);
                            dataKW1.put("value", datas.getJSONObject(Q).getString(lables[index]));
                            dataKW1.put("device_id", datas.getJSONObject(Q).getString("name"));
                            data_arry.put(index, dataKW1);
                        }
                        // JSONObject.put returns the same object, so the row stored at Q already
                        // contains piedata.
                        joarray.put(Q, response.put("piedata", data_arry));
                    }
                    Log.d("ERROR", "" + joarray);
                    // A new adapter replaces the old one on each response, so rows from earlier
                    // data never mix with these.
                    listdata.setAdapter(new Pichartviews(joarray, listdata));
                    pieCategoryList = new PieCategoryList(MachineListArr, PMS.this);
                    pieCategoryList.setOnItemClickListener(PMS.this);
                    pieCateGory.setAdapter(pieCategoryList);

                } catch (JSONException e) {
                    e.printStackTrace();
                    dynamicDialog.hideLoader();
                }
            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                dynamicDialog.hideLoader();
            }
        });
        mQueue.add(stringRequest);

}

    /**
     * Opens the dashboard with "Plant Monitor" as its key extra and finishes this activity.
     */
    public void EnergyOptimisation(){
        Intent intent = new Intent(PMS.this, DashboardActivity.class);
        intent.putExtra("key", "Plant Monitor");
        startActivity(intent);
        finish();
    }
    @Override
    public void onClick(View v) {

    }
/**
 * Rebuilds only the machine rows, from the group stored under key in the last response, using the
 * same row shape as populateMachines. The category strip and the date labels stay as they are. If
 * the key is absent, or no response has arrived yet, getString throws, the exception is printed
 * and the current rows stay.
 */
public void pieMachineDataLive(String key){
    try {
        String categoryMachines = pieMachineData.getString(key);
        final JSONArray datas = new JSONArray(categoryMachines);
        JSONArray joarray = new JSONArray();

        for (int Q = 0; Q < datas.length(); Q++) {
            JSONArray data_arry = new JSONArray();
            JSONObject response = new JSONObject();
            response.put("device_id", datas.getJSONObject(Q).getString("device_id"));
            response.put("device_name", datas.getJSONObject(Q).getString("name"));
            response.put("status", datas.getJSONObject(Q).getString("status"));
            response.put("date", datas.getJSONObject(Q).getString("date"));
            response.put("device_category", datas.getJSONObject(Q).getString("category"));
            response.put("eff", datas.getJSONObject(Q).getString("eff"));

            int index = 0;
            for (index = 0; index < lables.length; ++index) {
                JSONObject dataKW1 = new JSONObject();
                dataKW1.put("lable", lables[index]);
                dataKW1.put("value", datas.getJSONObject(Q).getString(lables[index]));
                dataKW1.put("device_id", datas.getJSONObject(Q).getString("name"));
                data_arry.put(index, dataKW1);
            }

            joarray.put(Q, response.put("piedata", data_arry));
        }

        listdata.setAdapter(new Pichartviews(joarray, listdata));
        Log.d("listdata_pieData",""+listdata+"pieData");
    } catch (JSONException e) {
        e.printStackTrace();
    }
}
    @Override
    public void onItemClick(int position, String key) {
        Log.d("onItemClick","i"+key);
        pieMachineDataLive(key);
    }
}
