/*
 * Calls VolleyRequests methods directly and checks what they leave behind: raw answers cached in
 * DataStorage, chart dialogs titled from those answers, and how failures end. Expected values are
 * fetched separately through fetch with the form-encoded bodies that form() builds, so caches are
 * compared as whole answer strings. Failure tests send HTTP through a local socket that accepts
 * and at once closes each connection, counting tries to show that retries stop and that every
 * loader hides. Other tests cover gaps in the data: "null" values in a day series, a day with one
 * row, and an empty month.
 */
package com.valsaro.www.eosuruchi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.valsaro.www.eosuruchi.requests.VolleyRequests;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

public class VolleyRequestsTest extends AppTestBase {
    private static final String PHP = "http://203.0.113.10/ems_zim_lab/www/server/";
    private static final String DEVICE = "http://portal.example/api/analytics/energy/get_device_data_all/101/";
    /**
     * DATE is the date part of AT; the graph calls take DATE, while the live calls take AT.
     */
    private static final String DATE = "2024-05-13", AT = "2024-05-13 10:00:00";

    /** An activity with the app's AppCompat-derived theme, as the dialogs need. */
    private static Activity activity() {
        // LoginActivity is only a host activity here; none of its own behaviour is tested.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static String form(String... pairs) throws Exception {
        StringBuilder s = new StringBuilder();
        // Arguments go in key, value pairs, and only values are encoded: form("x", "a b:c") gives
        // "x=a+b%3Ac". An odd count makes the last key read past the end of the array and throw.
        for (int i = 0; i < pairs.length; i += 2) {
            s.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        return s.toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The series of one period (day, month or year) of a group- or device-shaped answer. */
    private static JSONArray series(String answer, String period) throws Exception {
        // The series comes as a JSON string inside the answer, so it is parsed a second time into
        // an array.
        return new JSONArray(new JSONObject(answer).getJSONObject(period).getJSONObject("data").getString("series"));
    }

    /** The newest chart dialog holding id: its title, after which it is closed. */
    private static String chartTitle(int id, int title) {
        Dialog dialog = waitForDialogWith(id);
        // Dismissing first keeps this dialog from staying open while later calls run; its title
        // view can still be read afterwards.
        dialog.dismiss();
        return text(dialog, title);
    }

    @Test
    public void dataCallsCacheTheServersAnswers() throws Exception {
        VolleyRequests requests = new VolleyRequests(activity());
        // The four calls are all started before any wait, and each answer arrives on its own, so
        // the wait needs all four caches to be non-empty.
        requests.getLiveData("onLoad", AT);
        requests.getAllAvailableDates();
        requests.getTopbarPreviousDay("onLoad", AT);
        requests.getWeatherInfo("onLoad", AT);
        DataStorage s = storage();
        waitFor("the four answers", () -> !s.getTopbarToday().isEmpty() && !s.getAllAvailableDates().isEmpty()
                && !s.getTopbarPreviousDay().isEmpty() && !s.getWeatherInfo().isEmpty());
        // The body the calls are expected to send; getAllAvailableDates sends none, hence null
        // below.
        String at = form("type", "onLoad", "currentDateTime", AT);
        // getLiveData's answer is cached as the topbar for today.
        assertEquals(fetch(PHP + "getLiveData.php", at), s.getTopbarToday());
        assertEquals(fetch(PHP + "getAllAvailableDates.php", null), s.getAllAvailableDates());
        assertEquals(fetch(PHP + "topbar/topbar_man.php", at), s.getTopbarPreviousDay());
        assertEquals(fetch(PHP + "getweatherInfo.php", at), s.getWeatherInfo());
    }

    @Test
    public void graphCallsCacheTheirChartAndShowIt() throws Exception {
        VolleyRequests requests = new VolleyRequests(activity());
        // The line chart and the bar chart below send this same body; the bar chart's "month"
        // argument only selects which period's series gives its title.
        String subgroup = form("type", "live", "chartCategory", "cat_1", "value", "11", "date", DATE);

        requests.getLinechartUsingPiechart("live", DATE, "11", "cat_1", "Main LT Panel");
        String line = fetch(PHP + "graph/LinechartUsingPiechart.php", subgroup);
        // The chart's title is the name of the first series in the day period.
        assertEquals(series(line, "day").getJSONObject(0).getString("name"), chartTitle(R.id.chart, R.id.tvGraphTitle));
        assertEquals(line, storage().getLinechartUsingPiechart());

        requests.getdrillDownPieCharts("live", DATE, "cat_1", "cat_1", "INCOMER");
        PieChart pie = (PieChart) waitForDialogWith(R.id.pieChart).findViewById(R.id.pieChart);
        String drill = fetch(PHP + "graph/drillDownPieCharts.php", form("type", "live", "chartCategory", "cat_1", "value", "cat_1", "date", DATE));
        assertEquals(drill, storage().getDrillDownPieCharts());
        // a tapped slice opens the level-2 dialog named by its row's title
        JSONObject rows = new JSONObject(drill).getJSONObject("data");
        // The rows are an object keyed "0", "1" and so on up to rowCount; the value goes through
        // toString so that numbers and strings both parse.
        float[] values = new float[rows.getInt("rowCount")];
        for (int i = 0; i < values.length; i++) {
            values[i] = Float.parseFloat(rows.getJSONObject("" + i).get("val").toString());
        }
        tapSlice(pie, values, 0);
        Dialog level2 = waitForDialogWith(R.id.btnShowGraphPie2);
        // Spaces are removed from the row's title and " (kWh)" is added: "Main Panel" would show
        // as "MainPanel (kWh)".
        assertEquals(rows.getJSONObject("0").getString("title").replace(" ", "") + " (kWh)", text(level2, R.id.tvDialogField));
        level2.dismiss();
        // With level 2 closed, the level-1 pie dialog is still open; its title is the last
        // argument followed by " (KW)".
        assertEquals("INCOMER (KW)", chartTitle(R.id.pieChart, R.id.tvGraphTitlePie));

        requests.getbarchartUsingPiechart("live", DATE, "11", "cat_1", "month");
        String bars = fetch(PHP + "graph/barchartUsingPiechart.php", subgroup);
        assertEquals(series(bars, "month").getJSONObject(0).getString("name"), chartTitle(R.id.barChart, R.id.tvGraphTitlePie));
        assertEquals(bars, storage().getBarchartUsingPiechart());

        requests.getTopbarBarGraph("cat_1", "INCOMER", DATE, "INCOMER kWh");
        // The topbar bar graph shows the label it was given as its title, unchanged.
        assertEquals("INCOMER kWh", chartTitle(R.id.barChart, R.id.tvGraphTitlePie));
        assertEquals(fetch(PHP + "graph/topbarBarGraph.php", form("type", "cat_1", "value", "INCOMER", "date", DATE)),
                storage().getTopbarBarGraph());
    }

    /** Runs call against a server that closes every connection unanswered, until no more tries come and no loader shows. */
    private static void failWithoutEndlessRetries(Runnable call) throws Exception {
        AtomicInteger tries = new AtomicInteger();
        try (ServerSocket closing = new ServerSocket(0)) {
            // Each accepted connection is counted and closed without a reply; closing the server
            // socket at the end of the try makes accept throw, which ends the thread.
            new Thread(() -> {
                while (true) {
                    try (Socket s = closing.accept()) {
                        tries.incrementAndGet();
                    } catch (IOException e) {
                        return;
                    }
                }
            }).start();
            System.setProperty("http.proxyPort", String.valueOf(closing.getLocalPort()));
            call.run();
            // Each check moves the main looper's clock on by two seconds twice, with short real
            // sleeps between, so that delayed retries get their turn.
            waitFor("the tries to stop and the loader to hide", () -> {
                int before = tries.get();
                for (int i = 0; i < 2; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
                // Passes only when at least one try came, none came during this check, and no
                // dialog is showing; retries that never stopped would keep raising the count, so
                // the wait would not succeed.
                return tries.get() > 0 && tries.get() == before && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
            });
        } finally {
            server.useAsProxy();
        }
    }

    @Test
    public void failedRequestsAreTriedAgainAFewTimesAndHideTheirLoader() throws Exception {
        Activity activity = activity();
        VolleyRequests requests = new VolleyRequests(activity);
        failWithoutEndlessRetries(() -> {
            // All five calls share one closed-connection run, while the three calls below each get
            // their own.
            requests.getCheckDateChange(AT);
            requests.getTopbarToday("live", AT);
            requests.getTopbarPreviousDay("onLoad", AT);
            requests.getWeatherInfo("onLoad", AT);
            requests.getLiveLinechart("Grid Incomer/101", AT, "day");
        });
        failWithoutEndlessRetries(() -> requests.getLivePiechart(new PieChart(activity), "cat_1", AT, activity, "cliked"));
        failWithoutEndlessRetries(() -> requests.getLiveLinechart_drill("Grid Incomer/101", AT));
        failWithoutEndlessRetries(() -> requests.getLivePiecharts_drill("Main LT Panel/11", AT));
    }

    @Test
    public void nullValuesOfADaySeriesStillDrawItsLine() throws Exception {
        Activity activity = activity();
        JSONArray day = series(fetch(DEVICE + DATE, null), "day");
        // Checks the precondition that the day series really holds a "null" string, or the test
        // would prove nothing.
        assertTrue("the stand-in's gap", day.toString().contains("\"null\""));
        new VolleyRequests(activity).getLiveLinechart("Grid Incomer/101", AT, "day");
        assertEquals(day.getJSONObject(0).getString("name"), chartTitle(R.id.chart, R.id.tvGraphTitle));
        // isNotNull treats the string "null" as missing, while "0.00" counts as a value, so zero
        // readings are not gaps.
        assertFalse(new DynamicDialog(activity).isNotNull("null"));
        assertTrue(new DynamicDialog(activity).isNotNull("0.00"));
    }

    @Test
    public void oneDayRowShowsNoDataAndAnEmptyMonthToastsIt() throws Exception {
        VolleyRequests requests = new VolleyRequests(activity());
        // Set only while the one-row day is checked; the month part below runs after it has been
        // cleared.
        System.setProperty("standin.now", "2024-05-12 00:30:0");
        try {
            assertEquals(1, series(fetch(DEVICE + "2024-05-12", null), "day").length());
            requests.getLiveLinechart("Grid Incomer/101", "2024-05-12 00:30:0", "day");
            // A day with a single row gives the errorMsg dialog instead of a line chart.
            assertEquals("No data available", text(waitForDialogWith(R.id.errorMsg), R.id.errorMsg));
        } finally {
            System.clearProperty("standin.now");
        }
        assertEquals(0, series(fetch(DEVICE + "2023-01-05", null), "month").length());
        requests.getLiveLinechart("Grid Incomer/101", "2023-01-05 10:00:00", "month");
        waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        // An empty month shows a toast, not a dialog, and its text is capitalised differently from
        // the dialog's message.
        assertEquals("No Data Available", ShadowToast.getTextOfLatestToast());
    }
}
