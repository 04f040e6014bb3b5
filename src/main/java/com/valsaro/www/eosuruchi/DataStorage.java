/*
 * Keeps the app's small persistent values in one private SharedPreferences file: a saved user name
 * and password, a date-time, many cached chart and weather strings (several paired with a
 * companion status string) and one integer index. Each setter opens a fresh editor, writes its key
 * or keys and calls apply. Each getter reads one key back and falls back to an empty string, or 0
 * for the index, when nothing has been saved. Because the stored values live in the preferences
 * file rather than in the object, several DataStorage instances can be created and all see the
 * same data.
 */
package com.valsaro.www.eosuruchi;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class DataStorage {

    /**
     * Every instance that opens the same name in private mode reads the same stored values, so a
     * write made through one DataStorage is read back by another.
     */
    private SharedPreferences sharedPref;
    /**
     * Replaced by a new editor at the start of each setter, so no pending edits carry over from
     * one call to the next.
     */
    private SharedPreferences.Editor editor;
    private ArrayList<String> appIdList = new ArrayList<>();

    public DataStorage(Context context) {
        // The name "EOZS" is the file that every getter and setter uses; changing it would leave
        // all previously saved values unreachable.
        sharedPref = context.getSharedPreferences("EOZS", Context.MODE_PRIVATE);
    }

    /**
     * Both values are stored exactly as given and committed in one apply, so they are saved
     * together; LoginActivity reads them back through getLoginDetails to prefill its fields.
     */
    public void setLoginDetails(String user, String pass) {
        editor = sharedPref.edit();
        editor.putString("user", user);
        editor.putString("pass", pass);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getter called right afterwards already sees the new value.
        editor.apply();
    }

    /**
     * Returns a new map with exactly the keys "user" and "pass"; a value never saved comes back as
     * an empty string, so on first launch both entries are "".
     */
    public HashMap<String, String> getLoginDetails() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user", sharedPref.getString("user", ""));
        hashMap.put("pass", sharedPref.getString("pass", ""));
        return hashMap;
    }

    public String getCurrentDateTime() {
        return sharedPref.getString("CurrentDateTime", "");
    }

    public void setCurrentDateTime(String currentDateTime) {
        editor = sharedPref.edit();
        editor.putString("CurrentDateTime", currentDateTime);
        editor.apply();
    }

    /**
     * Status strings live under their own keys and nothing here ties a status to its data, so a
     * caller that wants them to agree must set both.
     */
    public String getCurrentDateTimeStatus() {
        return sharedPref.getString("CurrentDateTimeStatus", "");
    }

    public void setCurrentDateTimeStatus(String currentDateTimeStatus) {
        editor = sharedPref.edit();
        editor.putString("CurrentDateTimeStatus", currentDateTimeStatus);
        editor.apply();
    }

    public void setAllAvailableDates(String AllAvailableDates) {
        editor = sharedPref.edit();
        editor.putString("AllAvailableDates", AllAvailableDates);
        editor.apply();
    }

    public String getAllAvailableDates() {
        return sharedPref.getString("AllAvailableDates", "");
    }

    public void setAllAvailableDatesStatus(String AllAvailableDatesStatus) {
        editor = sharedPref.edit();
        editor.putString("AllAvailableDatesStatus", AllAvailableDatesStatus);
        editor.apply();
    }

    public String getAllAvailableDatesStatus() {
        return sharedPref.getString("AllAvailableDatesStatus", "");
    }

    public String getTopbarToday() {
        // The key is read twice, once for the debug log under the tag "plantlab2" and once for the
        // return value; both reads see the same in-memory value.
        Log.d("plantlab2",""+sharedPref.getString("TopbarToday", ""));
        return sharedPref.getString("TopbarToday", "");
    }

    public void setTopbarToday(String TopbarToday) {
        editor = sharedPref.edit();
        editor.putString("TopbarToday", TopbarToday);
        editor.apply();
    }

    public String getTopbarTodayStatus() {
        return sharedPref.getString("TopbarTodayStatus", "");
    }

    public void setTopbarTodayStatus(String TopbarTodayStatus) {
        editor = sharedPref.edit();
        editor.putString("TopbarTodayStatus", TopbarTodayStatus);
        editor.apply();
    }

    public String getTopbarPreviousDay() {
        return sharedPref.getString("TopbarPreviousDay", "");
    }

    public void setTopbarPreviousDay(String TopbarPreviousDay) {
        editor = sharedPref.edit();
        editor.putString("TopbarPreviousDay", TopbarPreviousDay);
        editor.apply();
    }

    public String getTopbarPreviousDayStatus() {
        return sharedPref.getString("TopbarPreviousDayStatus", "");
    }

    public void setTopbarPreviousDayStatus(String TopbarPreviousDayStatus) {
        editor = sharedPref.edit();
        editor.putString("TopbarPreviousDayStatus", TopbarPreviousDayStatus);
        editor.apply();
    }

    public String getLiveLinechart() {
        return sharedPref.getString("LiveLinechart", "");
    }

    public void setLiveLinechart(String LiveLinechart) {
        editor = sharedPref.edit();
        editor.putString("LiveLinechart", LiveLinechart);
        editor.apply();
    }

    public String getLiveLinechartStatus() {
        return sharedPref.getString("LiveLinechartStatus", "");
    }

    public void setLiveLinechartStatus(String LiveLinechartStatus) {
        editor = sharedPref.edit();
        editor.putString("LiveLinechartStatus", LiveLinechartStatus);
        editor.apply();
    }

    /**
     * The stored key differs from the method name; the getter below uses the same string, so
     * renaming it in only one place, or at all, would lose values already saved under it.
     */
    public void setLivePiechartForOtherCategory(String LivePiechartForOtherCategory) {
        editor = sharedPref.edit();
        editor.putString("LiveLinecharForOtherCategory", LivePiechartForOtherCategory);
        editor.apply();
    }

    public String getLivePiechartForOtherCategory() {
        return sharedPref.getString("LiveLinecharForOtherCategory", "");
    }

    public String getLivePiechart() {
        return sharedPref.getString("LivePiechart", "");
    }

    /**
     * Stored under the key "getDataForLevel2", which the getter below must match exactly for the
     * value to be found.
     */
    public void setDataForLevel2(String DataForLevel2) {
        editor = sharedPref.edit();
        editor.putString("getDataForLevel2", DataForLevel2);
        editor.apply();
    }

    public String getDataForLevel2() {
        return sharedPref.getString("getDataForLevel2", "");
    }

    public void setLivePiechart(String LivePiechart) {
        editor = sharedPref.edit();
        editor.putString("LivePiechart", LivePiechart);
        editor.apply();
    }

    public String getLivePiechartStatus() {
        return sharedPref.getString("LivePiechartStatus", "");
    }

    public void setLivePiechartStatus(String LivePiechartStatus) {
        editor = sharedPref.edit();
        editor.putString("LivePiechartStatus", LivePiechartStatus);
        editor.apply();
    }

    /**
     * The only non-string value here; it reads as 0 when no index has been saved.
     */
    public int getPieChartIndex() {
        return sharedPref.getInt("PieChartIndex", 0);
    }

    public void setPieChartIndex(int PieChartIndex) {
        editor = sharedPref.edit();
        editor.putInt("PieChartIndex", PieChartIndex);
        editor.apply();
    }

    public String getWeatherInfo() {
        return sharedPref.getString("WeatherInfo", "");
    }

    public void setWeatherInfo(String WeatherInfo) {
        editor = sharedPref.edit();
        editor.putString("WeatherInfo", WeatherInfo);
        editor.apply();
    }

    public String getWeatherInfoStatus() {
        return sharedPref.getString("WeatherInfoStatus", "");
    }

    public void setWeatherInfoStatus(String WeatherInfoStatus) {
        editor = sharedPref.edit();
        editor.putString("WeatherInfoStatus", WeatherInfoStatus);
        editor.apply();
    }

    public String getLinechartUsingPiechart() {
        return sharedPref.getString("LinechartUsingPiechart", "");
    }

    public void setLinechartUsingPiechart(String LinechartUsingPiechart) {
        editor = sharedPref.edit();
        editor.putString("LinechartUsingPiechart", LinechartUsingPiechart);
        editor.apply();
    }

    public String getDrillDownPieCharts() {
        return sharedPref.getString("DrillDownPieCharts", "");
    }

    public void setDrillDownPieCharts(String DrillDownPieCharts) {
        editor = sharedPref.edit();
        editor.putString("DrillDownPieCharts", DrillDownPieCharts);
        editor.apply();
    }

    public String getBarchartUsingPiechart() {
        return sharedPref.getString("BarchartUsingPiechart", "");
    }

    public void setBarchartUsingPiechart(String BarchartUsingPiechart) {
        editor = sharedPref.edit();
        editor.putString("BarchartUsingPiechart", BarchartUsingPiechart);
        editor.apply();
    }

    public String getTopbarLineGraph() {
        return sharedPref.getString("TopbarLineGraph", "");
    }

    public void setTopbarLineGraph(String TopbarLineGraph) {
        editor = sharedPref.edit();
        editor.putString("TopbarLineGraph", TopbarLineGraph);
        editor.apply();
    }

    public String getTopbarBarGraph() {
        return sharedPref.getString("TopbarBarGraph", "");
    }

    public void setTopbarBarGraph(String TopbarBarGraph) {
        editor = sharedPref.edit();
        editor.putString("TopbarBarGraph", TopbarBarGraph);
        editor.apply();
    }

    /**
     * The key string is the setter's own name, and the getter below must use the identical string
     * to read the value back.
     */
    public void setLivePiechartForOtherCategory_drill(String LivePiechartForOtherCategory) {
        editor = sharedPref.edit();
        editor.putString("setLivePiechartForOtherCategory_drill", LivePiechartForOtherCategory);
        editor.apply();
    }

   public String getLivePiechartForOtherCategory_drill() {
       // Logs the stored value under the tag "getFormattedValue" before reading the same key again
       // to return it.
       Log.d("getFormattedValue",""+sharedPref.getString("setLivePiechartForOtherCategory_drill", ""));
       return sharedPref.getString("setLivePiechartForOtherCategory_drill", "");
   }

}
