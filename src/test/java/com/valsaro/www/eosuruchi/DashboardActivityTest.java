/*
 * Runs DashboardActivity under Robolectric against the in-process server and checks each screen
 * against answers fetched from that same server. Tiles come from the live header endpoint, the
 * main pie from the group endpoint for the current date-time, drill dialogs from the device and
 * subgroup endpoints, and the line and bar dialogs from the "day", "month" and "year" series of
 * those answers. Every test starts from loadedDashboard and, where it needs the app's raw answers,
 * reads them back from DataStorage. Tests that move the server's clock through the "standin.now"
 * property clear it in finally. The last test points the proxy at a socket that never answers and
 * restores it afterwards.
 */
package com.valsaro.www.eosuruchi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valsaro.www.eosuruchi.requests.AppController;
import com.valsaro.www.eosuruchi.requests.VolleyRequests;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DashboardActivityTest extends AppTestBase {
    /**
     * Every expected URL is built from this base, so it must match the base the app itself
     * requests.
     */
    private static final String API = "http://portal.example/api/";
    private static final String HEADER = API + "energy/get_header_data_live";
    private static final String GROUP = API + "analytics/energy/get_group_data_all/";
    /**
     * Hour, minute and second are unpadded, so "2024-05-13 12:0:0" parses and formats back
     * unchanged.
     */
    private static final DateTimeFormatter NOW = DateTimeFormatter.ofPattern("yyyy-MM-dd H:m:s");
    private static final int[] CARDS = {R.id.card_transformers_pie, R.id.card_floor_pie, R.id.card_critical_pie,
            R.id.card_others_pie, R.id.card_compressor_pie};

    /** Built, rendered, and the first card's own pie request answered with every loader hidden. */
    private static DashboardActivity loadedDashboard() {
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // A filled kW tile shows that the header has rendered; settled adds that the pie has
        // answered and that no loader is showing.
        waitFor("the dashboard to load", () -> !text(a.findViewById(R.id.sewakW)).isEmpty() && settled());
        return a;
    }

    /** The last pie request has answered and no dialog (loader) is showing. */
    private static boolean settled() {
        // Any showing dialog counts as a loader, so call this only while no chart or picker dialog
        // is open.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                return false;
            }
        }
        return storage().getLivePiechartStatus().equals("ok");
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static JSONArray array(String json, String period, String key) throws JSONException {
        // Inside the period object, "data" holds each key as a JSON string, so its value is parsed
        // a second time to get the array.
        return new JSONArray(new JSONObject(json).getJSONObject(period).getJSONObject("data").getString(key));
    }

    private static int firstSlice(JSONArray pie, boolean device) throws JSONException {
        for (int i = 0; i < pie.length(); i++) {
            // A "subgroup" of "0" marks a device slice: device true finds the first such slice,
            // false finds the first subgroup slice.
            if (pie.getJSONObject(i).getString("subgroup").equals("0") == device) {
                return i;
            }
        }
        throw new AssertionError("no such slice in " + pie);
    }

    /** Runs action and returns the dialog holding view id that it newly shows. */
    private static Dialog await(Runnable action, int id) {
        // The count is taken before the action runs, so a dialog that was already showing with the
        // same view cannot satisfy the wait; only one whose index is at or past that count can.
        int before = ShadowDialog.getShownDialogs().size();
        action.run();
        // The resource name is used only in the timeout message.
        String name = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        waitFor("a new dialog with " + name, () -> ShadowDialog.getShownDialogs().indexOf(dialogWith(id)) >= before);
        return dialogWith(id);
    }

    /** Taps slice index of chart, drawn from the "energy" of the rows, and returns the dialog with view id it opens. */
    private static Dialog tap(PieChart chart, JSONArray rows, int index, int id) throws JSONException {
        // On a chart of zero size, tapSlice would tap the corner and open nothing.
        assertTrue("the pie is laid out", chart.getWidth() > 0 && chart.getHeight() > 0);
        float[] values = new float[rows.length()];
        for (int i = 0; i < values.length; i++) {
            // The values must be in the chart's slice order so that the computed angles land on
            // the intended slice.
            values[i] = Float.parseFloat(rows.getJSONObject(i).getString("energy"));
        }
        return await(() -> tapSlice(chart, values, index), id);
    }

    private static Dialog open(View button, int id) {
        return await(() -> click(button), id);
    }

    /** A line dialog titled by the first row's name with one x label per row (the last one's key). */
    private static void assertLine(Dialog d, JSONArray rows, String key) throws JSONException {
        assertEquals(rows.getJSONObject(0).getString("name"), text(d.findViewById(R.id.tvGraphTitle)));
        XAxis x = ((LineChart) d.findViewById(R.id.chart)).getXAxis();
        int last = rows.length() - 1;
        // Asking the formatter for the last index checks that the labels come from the named field
        // of each row.
        assertEquals(rows.getJSONObject(last).getString(key), x.getValueFormatter().getFormattedValue(last, x));
    }

    /** A bar dialog titled by the first row's name, with one bar per row labelled by the row's key. */
    private static void assertBars(Dialog d, JSONArray rows, String key) throws JSONException {
        assertEquals(rows.getJSONObject(0).getString("name"), text(d.findViewById(R.id.tvGraphTitlePie)));
        XAxis x = ((CombinedChart) d.findViewById(R.id.barChart)).getXAxis();
        int last = rows.length() - 1;
        // The axis ends a quarter unit past the last bar: 12 rows give a maximum of 11.25.
        assertEquals(last + 0.25f, x.getAxisMaximum(), 1e-4f);
        assertEquals(rows.getJSONObject(last).getString(key), x.getValueFormatter().getFormattedValue(last, x));
    }

    /** The five categories' kW, kWh and yesterday's kWh tiles hold the header answer. */
    private static void assertTiles(Activity a, String header) throws JSONException {
        // Index c in this list selects row c of tiles, so the two must stay in the same order.
        List<String> categories = Arrays.asList("INCOMER", "SAFAL", "SAMAY", "SAMBHAV", "COMPRESSOR (V)");
        int[][] tiles = {{R.id.sewakW, R.id.sewakWh, R.id.sewakWhPrevDay},
                {R.id.criticalLoadkW, R.id.criticalLoadkWh, R.id.criticalLoadkWhPrevDay},
                {R.id.coolingkW, R.id.coolingkWh, R.id.coolingkWhPrevDay},
                {R.id.otherskW, R.id.otherskWh, R.id.otherskWhPrevDay},
                {R.id.compressorkW, R.id.compressorkWh, R.id.compressorkWhPrevDay}};
        // "data" holds the rows as a string, and each element is itself a JSON string, which is
        // why every row is parsed again below.
        JSONArray rows = new JSONArray(new JSONObject(header).getJSONObject("data").getString("data"));
        int seen = 0;
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = new JSONObject(rows.getString(i));
            int c = categories.indexOf(row.getString("category"));
            if (c >= 0) {
                seen++;
                assertEquals(row.getString("kw"), text(a.findViewById(tiles[c][0])));
                assertEquals(row.getString("kwh"), text(a.findViewById(tiles[c][1])));
                assertEquals(row.getString("yesterday_kwh"), text(a.findViewById(tiles[c][2])));
            }
        }
        // Rows of other categories are skipped, so the answer must hold exactly five matching
        // rows, which covers all five categories when none repeats.
        assertEquals(categories.size(), seen);
    }

    private static void assertSelected(Activity a, int card) {
        for (int id : CARDS) {
            // The selected card is drawn at full alpha and every other card at 0.8.
            assertEquals(id == card ? 1f : 0.8f, a.findViewById(id).getAlpha(), 1e-4f);
        }
    }

    @Test
    public void loadShowsServerDayTimeTilesAndSelectsFirstCard() throws Exception {
        DashboardActivity a = loadedDashboard();
        String now = fetch(API + "getCurrentDateTime", null);
        // tvDate shows the unpadded day of the month, and currentTime shows the part after the
        // space.
        assertEquals(String.valueOf(LocalDateTime.parse(now, NOW).getDayOfMonth()), text(a.findViewById(R.id.tvDate)));
        assertEquals(now.split(" ")[1], text(a.findViewById(R.id.currentTime)));
        assertTiles(a, fetch(HEADER, null));
        // The app stores the raw pie answer, so the comparison is on the exact string.
        assertEquals(fetch(GROUP + "cat_1/" + now, null), storage().getLivePiechartForOtherCategory());
        assertSelected(a, R.id.card_transformers_pie);
        // drawing the pie labels each slice through the app's own value formatter
        JSONArray pie = array(fetch(GROUP + "cat_1/" + now, null), "day", "pie");
        List<String> drawn = new ArrayList<>();
        a.pieChart.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // The trailing percentage is stripped, so "Feeder 12.5 (40%)" is recorded as
                // "Feeder 12.5".
                drawn.add(text.replaceAll(" \\(\\d+%\\)$", ""));
            }
        });
        for (int i = 0; i < pie.length(); i++) {
            JSONObject slice = pie.getJSONObject(i);
            // The energy value is parsed to a float, so "12" becomes "12.0", as the formatter
            // writes it.
            String label = slice.getString("lable") + " " + Float.parseFloat(slice.getString("energy"));
            assertTrue(label + " in " + drawn, drawn.contains(label));
        }
    }

    @Test
    public void categoryCardsRequestTheirPieAndIncomerRedrawsAtOnce() throws Exception {
        DashboardActivity a = loadedDashboard();
        // The stored date-time is the one the app used in its own URLs.
        String now = storage().getCurrentDateTime();
        JSONArray pie = array(fetch(GROUP + "cat_1/" + now, null), "day", "pie");
        // Clicking the card that is already selected redraws from the stored answer straight away,
        // so xVals is checked before any waiting.
        click(a.findViewById(R.id.card_transformers_pie));
        assertEquals("Incomer(kWh)", text(a.findViewById(R.id.tvSelectedPie)));
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < pie.length(); i++) {
            JSONObject slice = pie.getJSONObject(i);
            labels.add(slice.getString("lable") + " " + Float.parseFloat(slice.getString("energy")));
        }
        assertEquals(labels, a.xVals);
        // The request the card still sends must settle first, because a newer request with the
        // same tag cancels the pending one.
        waitFor("the Incomer card's request", DashboardActivityTest::settled);

        String cat2 = fetch(GROUP + "cat_2/" + now, null);
        click(a.findViewById(R.id.card_floor_pie));
        waitFor("cat_2's pie", () -> cat2.equals(storage().getLivePiechartForOtherCategory()) && settled());
        assertSelected(a, R.id.card_floor_pie);
    }

    @Test
    public void pieSliceOpensDeviceOrSubgroupDrillAndNonJsonShowsError() throws Exception {
        DashboardActivity a = loadedDashboard();
        String now = storage().getCurrentDateTime(), date = now.split(" ")[0];
        JSONArray pie = array(fetch(GROUP + "cat_1/" + now, null), "day", "pie");
        // The check runs once with a device slice and once with a subgroup slice; both open a
        // dialog holding btnShowGraphPie2.
        for (boolean device : new boolean[]{true, false}) {
            JSONObject slice = pie.getJSONObject(firstSlice(pie, device));
            Dialog d = tap(a.pieChart, pie, firstSlice(pie, device), R.id.btnShowGraphPie2);
            assertEquals(slice.getString("lable") + " (kWh)", text(d.findViewById(R.id.tvDialogField)));
            // Drill URLs take the slice's device_id and the date only, without the time.
            String url = API + "analytics/energy/" + (device ? "get_device_data_all/" : "get_subgroup_data_all/");
            assertEquals(fetch(url + slice.getString("device_id") + "/" + date, null),
                    storage().getLivePiechartForOtherCategory_drill());
        }
        // The drill request is called directly with an id whose answer the app can't read as JSON,
        // and the test expects an error dialog.
        Dialog error = await(() -> new VolleyRequests(a).getLivePiecharts_drill("Spare Feeders/42", now), R.id.errorMsg);
        assertEquals("Sub Feeder is not available", text(error.findViewById(R.id.errorMsg)));
    }

    @Test
    public void level2DialogChartsAndDeviceDialogFetchDeviceData() throws Exception {
        DashboardActivity a = loadedDashboard();
        String now = storage().getCurrentDateTime(), date = now.split(" ")[0];
        JSONArray pie = array(fetch(GROUP + "cat_1/" + now, null), "day", "pie");
        int sub = firstSlice(pie, false);
        Dialog drill = tap(a.pieChart, pie, sub, R.id.btnShowGraphPie2);
        String data = fetch(API + "analytics/energy/get_subgroup_data_all/" + pie.getJSONObject(sub).getString("device_id") + "/" + date, null);
        // In the drill dialog, btnShowGraph1 shows the day line, btnShowGraph3 the month bars and
        // btnShowGraphPie2 the year bars.
        assertLine(open(drill.findViewById(R.id.btnShowGraph1), R.id.chart), array(data, "day", "series"), "time");
        assertBars(open(drill.findViewById(R.id.btnShowGraph3), R.id.barChart), array(data, "month", "series"), "date");
        assertBars(open(drill.findViewById(R.id.btnShowGraphPie2), R.id.barChart), array(data, "year", "series"), "month");

        // The drill answer's day pie lists the devices; the last one is tapped.
        JSONArray devices = array(data, "day", "pie");
        int last = devices.length() - 1;
        JSONObject device = devices.getJSONObject(last);
        Dialog value = tap((PieChart) drill.findViewById(R.id.tvDialogVal), devices, last, R.id.btnShowGraph2);
        assertEquals(device.getString("device_name") + " (kWh)", text(value.findViewById(R.id.tvDialogField)));
        // The shown value goes through a float, so "7" shows as "7.0".
        assertEquals(String.valueOf(Float.parseFloat(device.getString("energy"))), text(value.findViewById(R.id.tvDialogVal)));
        String own = fetch(API + "analytics/energy/get_device_data_all/" + device.getString("device_id") + "/" + date, null);
        // The device dialog maps buttons 1, 2 and 3 to day, month and year, unlike the drill
        // dialog.
        assertLine(open(value.findViewById(R.id.btnShowGraph1), R.id.chart), array(own, "day", "series"), "time");
        assertBars(open(value.findViewById(R.id.btnShowGraph2), R.id.barChart), array(own, "month", "series"), "date");
        assertBars(open(value.findViewById(R.id.btnShowGraph3), R.id.barChart), array(own, "year", "series"), "month");
    }

    @Test
    public void sewaTileShowsIncomerDayLine() throws Exception {
        DashboardActivity a = loadedDashboard();
        String date = storage().getCurrentDateTime().split(" ")[0];
        // The top bar line is requested by date only, and its "data" is a plain array, not a
        // string.
        String answer = fetch(API + "analytics/energy/group/cat_1/" + date, null);
        JSONArray rows = new JSONObject(answer).getJSONArray("data");
        Dialog d = open(a.findViewById(R.id.sewakW), R.id.chart);
        assertEquals(answer, storage().getTopbarLineGraph());
        assertEquals("Incomer [KW]", text(d.findViewById(R.id.tvGraphTitle)));
        XAxis x = ((LineChart) d.findViewById(R.id.chart)).getXAxis();
        int last = rows.length() - 1;
        // The x labels are the time part of each row's "dt_time".
        assertEquals(rows.getJSONObject(last).getString("dt_time").split(" ")[1], x.getValueFormatter().getFormattedValue(last, x));
    }

    @Test
    public void graphButtonsShowDayLineAndMonthYearBarsOfThePie() throws Exception {
        DashboardActivity a = loadedDashboard();
        String data = fetch(GROUP + "cat_1/" + storage().getCurrentDateTime(), null);
        // On the main screen, buttons 1, 2 and 3 map to day, month and year.
        assertLine(open(a.findViewById(R.id.btnShowGraph1), R.id.chart), array(data, "day", "series"), "time");
        assertBars(open(a.findViewById(R.id.btnShowGraph2), R.id.barChart), array(data, "month", "series"), "date");
        assertBars(open(a.findViewById(R.id.btnShowGraph3), R.id.barChart), array(data, "year", "series"), "month");
    }

    @Test
    public void calendarPickReloadsTilesAndPieForThatDateAndRefreshReturnsToTheServersNow() throws Exception {
        DashboardActivity a = loadedDashboard();
        // A change in this tile's time later shows that the reload has happened.
        String shownAt = text(a.findViewById(R.id.tvSewaCurrentTime));
        click(a.findViewById(R.id.calender_date));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MAY is month index 4; the picker is set to 13 May 2024.
        picker.updateDate(2024, Calendar.MAY, 13);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // A picked day is stored as day-month-year with this fixed time, as the assertion below
        // requires.
        String picked = "13-5-2024 11:58:00";
        assertEquals(picked, storage().getCurrentDateTime());
        String pie = fetch(GROUP + "cat_1/" + picked, null);
        waitFor("the picked date's reload", () -> pie.equals(storage().getLivePiechartForOtherCategory())
                && !text(a.findViewById(R.id.tvSewaCurrentTime)).equals(shownAt) && settled());
        assertEquals("13", text(a.findViewById(R.id.tvDate)));
        assertTiles(a, fetch(HEADER, null));

        // the server's now on the picked day: its date-change check answers "false"
        System.setProperty("standin.now", "2024-05-13 12:0:0");
        try {
            // Every tvDate seen while refreshing is collected; a set holding only "13" shows that
            // another day was never shown.
            Set<String> days = new HashSet<>();
            ((BottomNavigationView) a.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_refresh);
            waitFor("the refresh", () -> {
                days.add(text(a.findViewById(R.id.tvDate)));
                // The refresh has finished once the time tile shows the server's "12:0:0".
                return "12:0:0".equals(text(a.findViewById(R.id.currentTime))) && settled();
            });
            assertEquals(Collections.singleton("13"), days);
            assertEquals(fetch(GROUP + "cat_1/2024-05-13 12:0:0", null), storage().getLivePiechartForOtherCategory());
        } finally {
            System.clearProperty("standin.now");
        }
    }

    @Test
    public void bottomBarRefreshesOpensProductivityOrLogsOut() throws Exception {
        DashboardActivity a = loadedDashboard();
        String shownAt = text(a.findViewById(R.id.tvSewaCurrentTime));
        // The server's clock moves seven minutes past the stored time, written in the same pattern
        // so that it parses back.
        System.setProperty("standin.now", LocalDateTime.parse(storage().getCurrentDateTime(), NOW).plusMinutes(7).format(NOW));
        try {
            String now = fetch(API + "getCurrentDateTime", null);
            ((BottomNavigationView) a.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_refresh);
            waitFor("the refresh", () -> now.split(" ")[1].equals(text(a.findViewById(R.id.currentTime)))
                    && !text(a.findViewById(R.id.tvSewaCurrentTime)).equals(shownAt) && settled());
            ((BottomNavigationView) a.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_dashboard);
            // The dashboard item opens PMS with the server's date-time as the "key" extra and
            // finishes the dashboard.
            Intent pms = shadowOf(a).getNextStartedActivity();
            assertEquals(PMS.class.getName(), pms.getComponent().getClassName());
            assertEquals(now, pms.getStringExtra("key"));
            assertTrue("the dashboard finishes", a.isFinishing());
        } finally {
            System.clearProperty("standin.now");
        }
        // The controller is kept so that the lifecycle can be driven to destroy below.
        ActivityController<DashboardActivity> loading = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity b = loading.get();
        ((BottomNavigationView) b.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_logout);
        assertEquals(LoginActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertTrue("logout finishes the dashboard", b.isFinishing());
        loading.pause().stop().destroy();
        // After destroy, the polling runnable must no longer be queued on the handler.
        assertFalse("its polling stops", b.handler.hasCallbacks(b.looperRunnable));
    }

    @Test
    public void pollingRendersOnlyOnceHeaderAndPieAreBothIn() throws Exception {
        String now = fetch(API + "getCurrentDateTime", null), header = fetch(HEADER, null);
        String pie = fetch(GROUP + "cat_1/" + now, null);
        // The socket is bound but never accepts, so requests through it get no answer and only the
        // seeded storage can feed a render.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            storage().setCurrentDateTime(now);
            // Each pass seeds only one of the two answers, and neither alone may render the tiles
            // or hide the loader.
            String[][] partial = {{header, null}, {null, pie}};
            for (String[] seed : partial) {
                storage().setTopbarToday(seed[0]);
                storage().setLivePiechartForOtherCategory(seed[1]);
                // Three seconds of looper time give the polling loop time to run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                assertTrue("the loader still shows", ShadowDialog.getLatestDialog().isShowing());
                assertEquals("", text(a.findViewById(R.id.sewakW)));
            }
            storage().setTopbarToday(header);
            waitFor("the tiles", () -> !text(a.findViewById(R.id.sewakW)).isEmpty());
            assertTiles(a, header);
            assertFalse("the loader hides", ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Requests still hanging on the silent port are cancelled by tag before the proxy is
            // restored for the next tests.
            for (String tag : new String[]{"getCurrentDateTime", "topbarToday", "getLiveData"}) {
                AppController.getInstance().cancelPendingRequests(tag);
            }
            server.useAsProxy();
        }
    }
}
