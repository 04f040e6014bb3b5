/*
 * Sends the app's network calls through Volley and hands each response to DataStorage, to a
 * DynamicDialog screen or, for login, to the dashboard activity. Every public method passes its
 * tag to AppController's cancelPendingRequests, builds a URL from one of three base addresses, and
 * queues a StringRequest under that tag; most also mark a status flag in DataStorage as "wait"
 * before sending. Success handlers trim the body, sometimes check that it parses as a JSON object,
 * store it and may open a chart dialog; error handlers reset the status to an empty string and
 * hide any loader. Six methods retry failures through one shared counter and a main-thread
 * Handler, and a success in any of those six resets that counter to zero.
 */
package com.valsaro.www.eosuruchi.requests;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.charts.PieChart;
import com.valsaro.www.eosuruchi.DashboardActivity;
import com.valsaro.www.eosuruchi.DataStorage;
import com.valsaro.www.eosuruchi.DynamicDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static android.content.ContentValues.TAG;

/**
 * Each instance holds its own retry counter and handler, so retries made through one instance
 * never count against another; the Volley queue itself is reached through the AppController
 * singleton.
 */
public class VolleyRequests {

    //change urls here

    private Context context;
    /**
     * Built once from the constructor's context; every handler that stores a response or a status
     * flag writes through this instance.
     */
    private DataStorage localDB;
    /**
     * Only getLiveLinechart uses this shared dialog; every other method that shows a loader
     * creates a local DynamicDialog that hides this field within its own scope.
     */
    private DynamicDialog dynamicDialog;

    // A failed request is sent again RETRY_DELAY_MS later, at most MAX_RETRIES times in a row.
    private static final int MAX_RETRIES = 3;
    private static final int RETRY_DELAY_MS = 1000;
    /**
     * Bound to the main looper, so a delayed retry runs on the UI thread, the thread Volley
     * delivers its callbacks on by default, and the retries counter is read and written from that
     * one thread.
     */
    private final Handler retryHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by every method that retries; the success handlers of getTopbarToday,
     * getTopbarPreviousDay, getLiveLinechart, getLivePiechart, getWeatherInfo and
     * getCheckDateChange reset it to 0, so a success from any of them restores the full budget for
     * all of them.
     */
    private int retries = 0;

    // live data retrieve server
    private String WEB_URL = "http://203.0.113.10/ems_zim_lab/www/server/";
    private String WEB_URL2 = "http://portal.example/api/";
    private String WEB_URL3 = "http://portal2.example/api/";

    /**
     * Keeps the context for toasts, dialogs and starting activities, and builds the storage and
     * dialog helpers from it.
     */
    public VolleyRequests(Context context){
        this.context=context;
        localDB=new DataStorage(context);
        dynamicDialog = new DynamicDialog(context);
    }

    /**
     * Example: three failures in a row raise retries to 1, 2 and 3, each reposting the request
     * after 1000 ms; a fourth failure finds retries equal to 3 and does nothing, so the chain
     * stops until some success handler sets the counter back to 0.
     */
    private void retry(Runnable request) {
        if (retries < MAX_RETRIES) {
            retries++;
            retryHandler.postDelayed(request, RETRY_DELAY_MS);
        }
    }


    //check login using volley request
    public void checkLogin(final String email, final String password,final Boolean rememberMe) {
        // Cancel a previous call to cancel
        AppController.getInstance().cancelPendingRequests("checkLogin");
        // Login goes to the second base address, with email and password sent as form fields from
        // getParams below.
        String GET_URL = WEB_URL2 + "login";
        // This local dialog shadows the field, so the loader shown here is the one both callbacks
        // hide.
        final DynamicDialog dynamicDialog = new DynamicDialog(this.context);
        dynamicDialog.showLoader();
        // Tag used to cancel the request
        String tag_json_obj = "checkLogin";
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                GET_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try{
                    // Parsing first means a body that is not a JSON object, or one lacking a user
                    // object or its status string, throws and lands in the catch block, which
                    // shows the credentials toast.
                    JSONObject data=new JSONObject(response);

                    Log.d("checkLogin","" + response.trim());
                    String checkPassword="";
                    // Only with rememberMe set is the real password stored; otherwise an empty
                    // string is saved beside the email.
                    if(rememberMe){ checkPassword = password;}
                    dynamicDialog.hideLoader();
                    // Status "1" counts as success; any other value, such as "0", shows the
                    // invalid-credentials toast and leaves the user on the current screen.
                    if(data.getJSONObject("user").getString("status").equals("1")) {
                        localDB.setLoginDetails(email, checkPassword);
                        Intent intent = new Intent(context, DashboardActivity.class);
                        // NEW_TASK lets the activity start from a context that is not an Activity,
                        // and CLEAR_TASK removes the task's existing activities so Back does not
                        // return to the login screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                    }else{
                        Toast.makeText(context, "invalid credentials", Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e){
                    Log.d("checkLogin","checkLogin: " +e);
                    dynamicDialog.hideLoader();
                    Toast.makeText(context, "Please Check Your Credentials: ", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("checkLogin", "checkLogin: "+error.getMessage());
                localDB.setCurrentDateTimeStatus("");
                Toast.makeText(context, "Please Check Your Credentials: ", Toast.LENGTH_SHORT).show();
                dynamicDialog.hideLoader();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", email);
                params.put("password", password);
                return params;
            }

        };
        // Add string request to request queue

        stringRequest.setShouldCache(false);
        // 10 s timeout; with Volley's default of one retry and backoff multiplier 1, a timed-out
        // attempt is sent once more with a 20 s timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); // timeout and count on fail

        AppController.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
    }


    //get live data using volley request
    public void getLiveData(final String type, final String currentDateTime) {

        // Cancel a previous call to cancel
        AppController.getInstance().cancelPendingRequests("getLiveData");

        // Posts type and currentDateTime to the first base address.
        String GET_URL = WEB_URL + "getLiveData.php";

        // Tag used to cancel the request
        String tag_json_obj = "getLiveData";
        // Marks topbar-today data as pending; the success handler stores the trimmed body through
        // setTopbarToday, the same slot getTopbarToday fills.
        localDB.setTopbarTodayStatus("wait");
        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                GET_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String res=response.trim();
                Log.d(TAG, res);
                localDB.setTopbarToday(res);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                localDB.setTopbarTodayStatus("");
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // On failure this falls back to getTopbarToday with the same arguments, which has
                // its own retry chain; this method never calls retry itself.
                getTopbarToday(type, currentDateTime);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("type", type);
                params.put("currentDateTime", currentDateTime);
                return params;
            }

        };
        // Add string request to request queue

        stringRequest.setShouldCache(false);
        // 150 s timeout, ten times the 15 s most methods here use.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); // timeout and count on fail

        AppController.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
    }


    //get current date time using volley request
    public void getCurrentDateTime() {

        // Cancel a previous call to cancel
        AppController.getInstance().cancelPendingRequests("getCurrentDateTime");

        // GET with no parameters; the trimmed body is stored as it arrives.
        String GET_URL = WEB_URL2+"getCurrentDateTime";

        Log.d("currentDateTime", ""+GET_URL);

        // Tag used to cancel the request
        String tag_json_obj = "getCurrentDateTime";
        // "wait" marks the request as in flight; the error handler resets it to an empty string
        // and no retry is scheduled.
        localDB.setCurrentDateTimeStatus("wait");
        final StringRequest stringRequest = new StringRequest(Request.Method.GET,
                GET_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                String res=response.trim();
                Log.d(TAG,res);
                Log.d("currentDateTime",res);
                // Any exception from storing the value is printed and swallowed rather than
                // propagated out of the Volley callback.
                try {
                    localDB.setCurrentDateTime(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                localDB.setCurrentDateTimeStatus("");
            }
        });
        // Add string request to request queue

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); // timeout and count on fail

        AppController.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
    }



    //get live line chart for level-2 using volley request
    public void getLiveLinechart_drill(String category, String currentDateTime) {
        // Local dialog; the loader it shows is hidden on both the success and the error path.
        final DynamicDialog dynamicDialog = new DynamicDialog(context);
        dynamicDialog.showLoader();

        // Cancel a previous call to cancel
        AppController.getInstance().cancelPendingRequests("getLiveData");
        // Example: a category of "x/7" splits into ["x", "7"] and catg[1] is "7"; with no slash
        // the array has one element and catg[1] throws ArrayIndexOutOfBoundsException before any
        // request is queued.
        String[] catg = category.split("/");
        // Only the part before the first space is kept, so a value such as "D T" puts just "D" in
        // the path.
        String date = currentDateTime.split(" ")[0];
        String GET_URL = WEB_URL2 + "analytics/energy/get_device_data_all/"+catg[1]+"/"+date;

        Log.d("getLivePiecharts_drill", GET_URL + "");

        // Tag used to cancel the request
        String tag_json_obj = "getLiveData";
        localDB.setLivePiechartStatus("wait");
        final StringRequest stringRequest = new StringRequest(Request.Method.GET,
                GET_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String res = response.trim();
                try {
                    // The loader is hidden before parsing so it closes whether or not the body is
                    // valid JSON.
                    dynamicDialog.hideLoader();
                    // validate the response as JSON before storing it
                    new JSONObject(res);
                    // Only a body that parsed as a JSONObject reaches storage; a JSON array or
                    // plain text throws and opens the error dialog instead.
                    localDB.setLivePiechartForOtherCategory_drill(res);
                    localDB.setLivePiechartStatus("ok");
                    // Opens the level-2 pie view with the original category and date-time after
                    // the drill data is stored.
                    dynamicDialog.showPieValueLevel2(category, currentDateTime, "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("getLivePiecharts_drill", "" + e);
                    dynamicDialog.errorDailog("Sub Feeder is not available");
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure clears the status and hides the loader but, unlike a JSON
                // failure, shows no dialog and schedules no retry.
                localDB.setLivePiechartStatus("");
                VolleyLog.d(TAG, "Errors: " + error.getMessage());
                dynamicDialog.hideLoader();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("type", "live");
                params.put("operation", "updateDashboard");
                params.put("currentDateTime", currentDateTime);
                return params;
            }

        };
        // Add string request to request queue

        stringRequest.setShouldCache(false);
        // 15 s timeout; with Volley's default single retry at multiplier 1, the second attempt
        // waits up to 30 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); // timeout and count on fail

        AppController.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
    }


    //get all available dates using volley request
    public void getAllAvailableDates() {

        // Cancel a previous call to cancel
        AppController.getInstance().cancelPendingRequests("getAllAvailableDates");

        // GET to the first base address with no parameters; the trimmed body is stored without
        // parsing.
        String GET_URL = WEB_URL + "getAllAvailableDates.php";

        // Tag used to cancel the request
        String tag_json_obj = "getAllAvailableDates";
        localDB.setAllAvailableDatesStatus("wait");
        final StringRequest stringRequest = new StringRequest(Request.Method.GET,
                GET_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                String res=response.trim();
                Log.d(TAG,res);
               localDB.setAllAvailableDates(res);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // Clears the "wait" flag set before sending; no retry follows.
                localDB.setAllAvailableDatesStatus("");
            }
        });

        // Add string request to request queue

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); // timeout and count on fail

        AppController.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
    }


    //get topbar today data using volley request
    public void getTopbarToday(final String type, final String currentDateTime) {

        // Cancel a previous call to cancel
        AppController.getInstance().cancelPendingRequests("topbarToday");

        // GET to the second base address; the success handler stores the trimmed body and resets
        // the shared retry counter.
        String GET_URL = WEB_URL2 + "energy/get_header_data_live";

        // Tag used to cancel the request
        String tag_json_obj = "topbarToday";
        localDB.setTopbarTodayStatus("wait");
        final StringRequest stringRequest = new StringRequest(Request.Method.GET,
                GET_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String res = response.trim();
                Log.d(TAG, res);
                // A success here gives every retrying method a fresh budget of three attempts.
                retries = 0;
                localDB.setTopbarToday(res);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                localDB.setTopbarTodayStatus("");
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // Schedules the same call with the same arguments; when it runs it cancels by tag
                // and marks the status "wait" again.
                retry(() -> getTopbarToday(type, currentDateTime));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("type", "onLoad");
                params.put("currentDateTime", currentDateTime);
                params.put("operation", "updateDashboard");
                return params;
            }

        };
        stringRequest.setShouldCache(false);
        // 150 s timeout, matching getLiveData, whose failures route into this method.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); // timeout and count on fail
        AppController.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
    }




    //get topbar previous day data using volley request
    public void getTopbarPreviousDay(final String type,  final String currentDateTime) {

        // Cancel a previous call to cancel
        AppController.getInstance().cancelPendingRequests("topbarPreviousDay");

        // Posts type and currentDateTime to the first base address.
        String GET_URL = WEB_URL+"topbar/topbar_man.php";

        // Tag used to cancel the request
        String tag_json_obj = "topbarPreviousDay";
        localDB.setTopbarPreviousDayStatus("wait");
        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                GET_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String res=response.trim();
                Log.d(TAG,res);
                retries = 0;
                localDB.setTopbarPreviousDay(res);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                localDB.setTopbarPreviousDayStatus("");
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // Retries through the shared counter, so earlier failures of other methods reduce
                // the attempts left here.
                retry(() -> getTopbarPreviousDay(type,currentDateTime));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("type", type);
                params.put("currentDateTime", currentDateTime);
                return params;
            }

        };
        // Add string request to request queue

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); // timeout and count on fail

        AppController.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
    }

    //get live line chart data using volley request
    public void getLiveLinechart(final String subFeeder, final String currentDateTime,  final String Action) {
        // Uses the instance dialog field rather than a local one, so repeated calls and retries
        // show and hide the same loader.
        dynamicDialog.showLoader();

        // Cancel a previous call to cancel
        AppController.getInstance().cancelPendingRequests("LiveLinechart");

        // Builds the same device-data URL as getLiveLinechart_drill, from the second slash segment
        // of subFeeder and the date part of currentDateTime; a subFeeder with no slash throws
        // here.
        String catg[] = subFeeder.split("/");
        String date = currentDateTime.split(" ")[0];
        String GET_URL = WEB_URL2 + "analytics/energy/get_device_data_all/"+catg[1]+"/"+date;

        Log.d("LiveLinechart", GET_URL);

        // Tag used to cancel the request
        String tag_json_obj = "LiveLinechart";
        localDB.setLiveLinechartStatus("wait");
        final StringRequest stringRequest = new StringRequest(Request.Method.GET,
                GET_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String res=response.trim();
                Log.d("LiveLinechart", res);
                retries = 0;
                // The literal body "null-code" clears the status and stores nothing; the loader
                // still hides and the chart dialog below still opens.
                if(res.equals("null-code")){
                    localDB.setLiveLinechartStatus("");
                }else {
                    localDB.setDataForLevel2(res);
                }
                dynamicDialog.hideLoader();
                // Action picks the view: "day" opens a line chart, "month" and "year" open a bar
                // chart for that period, and any other value opens nothing.
                if(Action.equals("day")){
                    dynamicDialog.showGraphLinechartUsingPiechart("level-2","");
                }
                else if(Action.equals("month")){
                    dynamicDialog.showGraphBarchartUsingPiechart("level-2","month");
                }
                else if(Action.equals("year")){
                    dynamicDialog.showGraphBarchartUsingPiechart("level-2","year");
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                localDB.setLiveLinechartStatus("");
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                dynamicDialog.hideLoader();
                // The loader is hidden before scheduling; the retried call shows it again when it
                // runs.
                retry(() -> getLiveLinechart(subFeeder,currentDateTime, Action));
            }
        });

        // Add string request to request queue

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); // timeout and count on fail

        AppController.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
    }


    //get live pie chart using volley request
    public void getLivePiechart( final PieChart pieChart, final String category, final String currentDateTime, final Context contextDashboard, final String clickEvent) {
        DynamicDialog dynamicDialog = new DynamicDialog(this.context);
        // The loader is shown only when clickEvent refers to the literal "cliked"; the retry path
        // always passes that literal, so retried loads show it.
        if(clickEvent=="cliked"){
            dynamicDialog.showLoader();
        }

        // Cancel a previous call to cancel
        AppController.getInstance().cancelPendingRequests("getLiveData");

        // Unlike the drill methods, category and currentDateTime go into the path whole, without
        // splitting.
        String GET_URL = WEB_URL2 + "analytics/energy/get_group_data_all/"+category+"/"+currentDateTime;

        // Tag used to cancel the request
        String tag_json_obj = "getLiveData";
        localDB.setLivePiechartStatus("wait");
        final StringRequest stringRequest = new StringRequest(Request.Method.GET,
                GET_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String res=response.trim();
                Log.d(TAG,res);
                retries = 0;
                try {
                    if(clickEvent=="cliked") {
                        dynamicDialog.hideLoader();

                    }
                    // Validates the body; if it is not a JSON object the status is cleared and the
                    // handler returns before storing or drawing, with no retry.
                    new JSONObject(res);
                } catch (JSONException e) {
                    e.printStackTrace();
                    localDB.setLivePiechartStatus("");
                    return;
                }
                // The same body fills both the other-category slot and the main pie slot before
                // the status turns "ok".
                localDB.setLivePiechartForOtherCategory(res);
                localDB.setLivePiechart(res);
                localDB.setLivePiechartStatus("ok");
                // Draws into the PieChart passed in, with the key "cat_1" and the dashboard
                // context rather than this.context.
                dynamicDialog.showPieCharts(pieChart,"cat_1",contextDashboard);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                localDB.setLivePiechartStatus("");
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                if(clickEvent=="cliked") {
                    dynamicDialog.hideLoader();
                }
                retry(() -> getLivePiechart(pieChart, category, currentDateTime, contextDashboard, "cliked"));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("type", "live");
                params.put("operation", "updateDashboard");
                params.put("currentDateTime", currentDateTime);
                return params;
            }

        };
        // Add string request to request queue

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); // timeout and count on fail

        AppController.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
    }



    //get weather info using volley request
    public void getWeatherInfo(final String type, final String currentDateTime) {
        // Cancel a previous call to cancel
        AppController.getInstance().cancelPendingRequests("getWeatherInfo");

        // Posts type and currentDateTime to the first base address; a success stores the trimmed
        // body and resets the shared counter.
        String GET_URL = WEB_URL + "getweatherInfo.php";

        // Tag used to cancel the request
        String tag_json_obj = "getWeatherInfo";
        localDB.setWeatherInfoStatus("wait");
        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                GET_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                String res=response.trim();
                Log.d(TAG,res);
                retries = 0;
               localDB.setWeatherInfo(res);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                localDB.setWeatherInfoStatus("");
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // Retries through the shared counter with the same arguments.
                retry(() -> getWeatherInfo(type,currentDateTime));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("type", type);
                params.put("currentDateTime", currentDateTime);
                return params;
            }

        };
        // Add string request to request queue

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); // timeout and count on fail

        AppController.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
    }


    //get check DateChange  from server using volley request
    public void getCheckDateChange(final String dateTime) {

        // Cancel a previous call to cancel
        AppController.getInstance().cancelPendingRequests("getCheckDateChange");

        // Posts dateTime to the first base address; no status flag is set, and Volley's default
        // retry policy applies since none is set below.
        String GET_URL = WEB_URL + "checkDateChange.php";

        // Tag used to cancel the request
        String tag_json_obj = "getCheckDateChange";

        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                GET_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                String res=response.trim();
                Log.d(TAG,res);
                retries = 0;
                // The body "false" means nothing is stored; any other body replaces the stored
                // current date-time.
                if(!res.equals("false")){
                    localDB.setCurrentDateTime(res);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                VolleyLog.d(TAG, "Error: " + error.getMessage());
                retry(() -> getCheckDateChange(dateTime));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("dateTime", dateTime);
                return params;
            }

        };
        // Add string request to request queue

        stringRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
    }




    //get linechart using pie chart from server using volley request
    public void getLinechartUsingPiechart(final String type, final String date, final String chartPart, final String category, final String chartTitle) {
        // Local loader shown until either callback runs.
        final DynamicDialog dynamicDialog = new DynamicDialog(this.context);
        dynamicDialog.showLoader();

        // Cancel a previous call to cancel
        AppController.getInstance().cancelPendingRequests("LinechartUsingPiechart");

        // No status flag is set; the chart dialog opens right after the body is stored, and a
        // failure only hides the loader.
        String GET_URL = WEB_URL + "graph/LinechartUsingPiechart.php";

        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                GET_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String res=response.trim();
                Log.d(TAG,res);
               localDB.setLinechartUsingPiechart(res);
                dynamicDialog.hideLoader();
                dynamicDialog.showGraphLinechartUsingPiechart(chartPart, chartTitle);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dynamicDialog.hideLoader();
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("type",type);
                params.put("chartCategory",category);
                // chartPart is sent under the key value and also passed to the dialog that shows
                // the chart.
                params.put("value",chartPart);
                params.put("date",date);
                return params;
            }

        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); // timeout and count on fail
        AppController.getInstance().addToRequestQueue(stringRequest, "LinechartUsingPiechart");
    }



    //get drilldown pie charts from server using volley request
    public void getdrillDownPieCharts(final String type, final String date, final String chartPart, final String category, final String chartTitle) {
        final DynamicDialog dynamicDialog = new DynamicDialog(this.context);
        dynamicDialog.showLoader();

        // Cancel a previous call to cancel
        AppController.getInstance().cancelPendingRequests("DrillDownPieCharts");

        // Same flow as getLinechartUsingPiechart with the same four form fields, but the body goes
        // to the drill-down slot and opens the drill-down pie dialog.
        String GET_URL = WEB_URL + "graph/drillDownPieCharts.php";

        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                GET_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("res2",response);
                String res=response.trim();
                Log.d("res3",res);
                localDB.setDrillDownPieCharts(res);
                Log.d("res1",res);
                dynamicDialog.hideLoader();
                dynamicDialog.showGraphDrillDownPieCharts(chartPart, chartTitle);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dynamicDialog.hideLoader();
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("type",type);
                params.put("chartCategory",category);
                params.put("value",chartPart);
                params.put("date",date);
                Log.d("res",params.toString());
                return params;
            }

        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); // timeout and count on fail
        AppController.getInstance().addToRequestQueue(stringRequest, "DrillDownPieCharts");
    }





    //get bar chart using pie chart from server using volley request
    public void getbarchartUsingPiechart(final String type, final String date, final String chartPart, final String category, final String chartTitle) {

        final DynamicDialog dynamicDialog = new DynamicDialog(this.context);
        dynamicDialog.showLoader();
        // Cancel a previous call to cancel
        AppController.getInstance().cancelPendingRequests("BarchartUsingPiechart");

        // Same flow and form fields again; the body goes to the bar-chart slot and opens the
        // bar-chart dialog with chartPart and chartTitle.
        String GET_URL = WEB_URL+"graph/barchartUsingPiechart.php";

        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                GET_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String res=response.trim();
                Log.d(TAG,res);
                localDB.setBarchartUsingPiechart(res);
                dynamicDialog.hideLoader();
                dynamicDialog.showGraphBarchartUsingPiechart(chartPart, chartTitle);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dynamicDialog.hideLoader();
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("type",type);
                params.put("chartCategory",category);
                params.put("value",chartPart);
                params.put("date",date);
                return params;
            }

        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); // timeout and count on fail
        AppController.getInstance().addToRequestQueue(stringRequest, "BarchartUsingPiechart");
    }



    //get topbar line chart from server using volley request
    public void getTopbarLineGraph(String type, String category, String date, String chartTitle) {
        final DynamicDialog dynamicDialog = new DynamicDialog(this.context);
        dynamicDialog.showLoader();

        // Cancel a previous call to cancel

        AppController.getInstance().cancelPendingRequests("TopbarLineGraph");
        // The path is built from type and date; the success handler stores the body and opens the
        // line graph titled with chartTitle.
        String GET_URL = WEB_URL2+"analytics/energy/group/"+type+"/"+date;
        Log.d("topbarline", GET_URL);

        final StringRequest stringRequest = new StringRequest(Request.Method.GET,
                GET_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String res=response.trim();
                localDB.setTopbarLineGraph(res);
                dynamicDialog.hideLoader();
                dynamicDialog.showTopbarLineGraph(chartTitle);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dynamicDialog.hideLoader();
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        });

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); // timeout and count on fail
        AppController.getInstance().addToRequestQueue(stringRequest, "TopbarLineGraph");
    }

    //get topbar bar chart from server using volley request
    public void getTopbarBarGraph(final String type, final String category, final String date, String chartTitle) {

        final DynamicDialog dynamicDialog = new DynamicDialog(this.context);
        dynamicDialog.showLoader();
        // Cancel a previous call to cancel

        AppController.getInstance().cancelPendingRequests("TopbarBarGraph");
        // Posts to the first base address; no status flag is set and a failure only hides the
        // loader.
        String GET_URL =  WEB_URL+"graph/topbarBarGraph.php";
        Log.d(TAG, GET_URL);

        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                GET_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String res=response.trim();
                Log.d(TAG,res);
                localDB.setTopbarBarGraph(res);
                dynamicDialog.hideLoader();
                dynamicDialog.showTopbarBarGraph(chartTitle);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dynamicDialog.hideLoader();
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("type",type);
                // category is sent under the key value.
                params.put("value",category);
                params.put("date",date);
                return params;
            }

        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); // timeout and count on fail

        AppController.getInstance().addToRequestQueue(stringRequest, "TopbarBarGraph");
    }


    //get drill-down pie chart data for level-2 from server using volley request
    public void getLivePiecharts_drill(final String category, final String currentDateTime) {
        final DynamicDialog dynamicDialog = new DynamicDialog(this.context);
        dynamicDialog.showLoader();

        // Cancel a previous call to cancel
        AppController.getInstance().cancelPendingRequests("getLiveData");

        String[] catg = category.split("/");
        String date = currentDateTime.split(" ")[0];
        // Same flow as getLiveLinechart_drill but requests the subgroup endpoint; the result goes
        // to the same _drill slot and opens the same level-2 pie view.
        String GET_URL = WEB_URL2 + "analytics/energy/get_subgroup_data_all/"+catg[1]+"/"+date;

        // Tag used to cancel the request
        String tag_json_obj = "getLiveData";
        localDB.setLivePiechartStatus("wait");
        final StringRequest stringRequest = new StringRequest(Request.Method.GET,
                GET_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String res = response.trim();
                try {
                    dynamicDialog.hideLoader();
                    // validate the response as JSON before storing it
                    new JSONObject(res);
                    localDB.setLivePiechartForOtherCategory_drill(res);
                    localDB.setLivePiechartStatus("ok");
                    dynamicDialog.showPieValueLevel2(category, currentDateTime, "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("getLivePiecharts_drill", "" + e);
                    // A body that is not a JSON object opens this error dialog; the status flag is
                    // not changed here, so it keeps the "wait" set before sending.
                    dynamicDialog.errorDailog("Sub Feeder is not available");
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure clears the status and hides the loader without a dialog or
                // retry.
                localDB.setLivePiechartStatus("");
                VolleyLog.d(TAG, "Errors: " + error.getMessage());
                dynamicDialog.hideLoader();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("type", "live");
                params.put("operation", "updateDashboard");
                params.put("currentDateTime", currentDateTime);
                return params;
            }

        };
        // Add string request to request queue

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); // timeout and count on fail

        AppController.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
    }
}
