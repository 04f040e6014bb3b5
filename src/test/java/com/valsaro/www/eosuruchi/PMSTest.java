/*
 * Exercises the PMS activity's machine screen: opened with the date-time answer as its "key"
 * extra, it lists categories and one card per machine. live() fetches the machine data afresh each
 * time, and key and machines pick a category by its position among the label keys, so card
 * assertions compare against the server's own answer. awaitNewCards tells a fresh load from the
 * old one by the adapter object changing. Tests cover switching category, a refresh with the
 * standin.now property set, the bottom bar's navigation, one machine's line graph with its date
 * picker, and loaders hiding when requests go to a closed port.
 */
package com.valsaro.www.eosuruchi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/** A tall screen, so that every card of a category is laid out at once. */
@Config(qualifiers = "w411dp-h2000dp")
public class PMSTest extends AppTestBase {
    /**
     * The answer holds, under "data", a "label" object of category names and a "data" object of
     * machine arrays, both keyed by the same category keys.
     */
    private static final String MACHINES = "http://plant-api.example/api/productivity/get_all_machine_data_live";

    /**
     * Both fields are set by open(), which every test calls first.
     */
    private PMS pms;
    private RecyclerView cards;

    private void open() throws Exception {
        // The activity is handed the raw text of the date-time answer, not a parsed value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PMS.class)
                .putExtra("key", fetch("http://portal.example/api/getCurrentDateTime", null));
        pms = Robolectric.buildActivity(PMS.class, intent).setup().get();
        cards = pms.findViewById(R.id.programminglist);
        // Cards load after setup, so the wait keeps the tests from asserting on an empty list.
        waitFor("the machine cards", () -> cards.getChildCount() > 0);
    }

    private static JSONObject live() throws Exception {
        return new JSONObject(fetch(MACHINES, null)).getJSONObject("data");
    }

    private static String key(int index) throws Exception {
        // The index counts label keys in iteration order, so 0 is the first category; an index at
        // or past the key count makes next() throw NoSuchElementException.
        Iterator<String> keys = live().getJSONObject("label").keys();
        for (int i = 0; i < index; i++) keys.next();
        return keys.next();
    }

    private static JSONArray machines(String key) throws Exception {
        return live().getJSONObject("data").getJSONArray(key);
    }

    /** Waits for the cards of a new fetch or category, laid out. */
    private void awaitNewCards(Runnable action) {
        // The adapter is captured before the action runs: a new fetch or category puts in a new
        // adapter, and requiring a different adapter, some children and no pending layout keeps
        // the old cards from satisfying the wait.
        RecyclerView.Adapter<?> before = cards.getAdapter();
        action.run();
        waitFor("new cards", () -> cards.getAdapter() != before && cards.getChildCount() > 0 && !cards.isLayoutRequested());
    }

    /** One card per machine, in order: its name, and the red icon for status "0", else the black one. */
    private void assertCards(JSONArray machines) throws Exception {
        // The tall screen from the class's Config lets every card be laid out, so the child count
        // equals the machine count.
        assertEquals(machines.length(), cards.getChildCount());
        for (int i = 0; i < machines.length(); i++) {
            JSONObject m = machines.getJSONObject(i);
            assertEquals(m.getString("name"), ((TextView) cards.getChildAt(i).findViewById(R.id.tvSelectedPie)).getText().toString());
            // Only a status of exactly "0" expects the red icon; "1" or any other string expects
            // the black one.
            int icon = m.getString("status").equals("0") ? R.drawable.ic_power_settings_new_red_24dp : R.drawable.ic_power_settings_new_black_24dp;
            // getCreatedFromResId ties the shown drawable back to its resource id, so the icon is
            // compared by resource.
            assertEquals(icon, shadowOf(((ImageView) cards.getChildAt(i).findViewById(R.id.status)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void showsCategoriesAndMachinesPickRefreshAndBottomBar() throws Exception {
        open();
        JSONObject labels = live().getJSONObject("label");
        RecyclerView categories = pms.findViewById(R.id.pieCateGory);
        // Each label must have one category view, and the loop below checks they appear in the
        // same order.
        assertEquals(labels.length(), categories.getChildCount());
        Iterator<String> keys = labels.keys();
        for (int i = 0; keys.hasNext(); i++) {
            assertEquals(labels.getString(keys.next()), ((TextView) categories.getChildAt(i)).getText().toString());
        }
        assertCards(machines(key(0)));
        // a holder bound after another was created draws its own row's pie
        Pichartviews adapter = (Pichartviews) cards.getAdapter();
        Pichartviews.ViewHolder first = adapter.createViewHolder(cards, 0);
        adapter.createViewHolder(cards, 1);
        adapter.bindViewHolder(first, 0);
        List<String> drawn = new ArrayList<>();
        // The recording Canvas keeps only texts ending in " min)", cut at " (": for example
        // "running_time (12 min)" is recorded as "running_time".
        first.itemView.findViewById(R.id.piechart).draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (text.endsWith(" min)")) drawn.add(text.replaceAll(" \\(.*", ""));
            }
        });
        // The pie must label running time first, then off time.
        assertEquals(Arrays.asList("running_time", "off_time"), drawn);
        awaitNewCards(() -> click(categories.getChildAt(1)));
        assertCards(machines(key(1)));

        BottomNavigationView bar = pms.findViewById(R.id.navigation);
        // Set only around the refresh and cleared in finally, so the other tests do not see it.
        System.setProperty("standin.now", "2024-05-13 00:30:0");
        try {
            awaitNewCards(() -> bar.setSelectedItemId(R.id.navigation_refresh));
            // After the refresh the cards match the first category again, even though the second
            // was selected before.
            assertCards(machines(key(0)));
        } finally {
            System.clearProperty("standin.now");
        }
        // Each bar item starts a different activity: dashboard opens DashboardActivity, logout
        // opens LoginActivity.
        bar.setSelectedItemId(R.id.navigation_dashboard);
        assertEquals(DashboardActivity.class.getName(), shadowOf(pms).getNextStartedActivity().getComponent().getClassName());
        bar.setSelectedItemId(R.id.navigation_logout);
        assertEquals(LoginActivity.class.getName(), shadowOf(pms).getNextStartedActivity().getComponent().getClassName());
    }

    /** The newest machine graph: its heading, and one axis label per point of the stand-in's line. */
    private static void assertLine(JSONObject machine, String date) throws Exception {
        Dialog d = waitForDialogWith(R.id.machine_name);
        // The heading is the machine's name, a colon and a space, then the date asked for.
        assertEquals(machine.getString("name") + ": " + date, ((TextView) d.findViewById(R.id.machine_name)).getText().toString());
        // The expected points come from the feeder endpoint for this machine's device_id and date.
        JSONArray line = new JSONObject(fetch("http://plant-api.example/api/analytics/productivity/feeder/"
                + machine.getString("device_id") + "/" + date + "/current", null)).getJSONArray("data");
        IAxisValueFormatter labels = ((LineChart) d.findViewById(R.id.barChart)).getXAxis().getValueFormatter();
        for (int i = 0; i < line.length(); i++) {
            // Point i's x-axis label is the text after the first space of its dt_time, that is its
            // time part.
            assertEquals(line.getJSONObject(i).getString("dt_time").split(" ")[1], labels.getFormattedValue(i, null));
        }
    }

    @Test
    public void graphIconShowsTheMachinesLineAndItsDatePickerAnotherDays() throws Exception {
        open();
        // The first machine of the first category, whose card is the first child.
        JSONObject machine = machines(key(0)).getJSONObject(0);
        click(cards.getChildAt(0).findViewById(R.id.pie_graph));
        assertLine(machine, machine.getString("date"));
        // an axis that runs past the points (as around a single one) has no label there
        LineChart chart = (LineChart) dialogWith(R.id.machine_name).findViewById(R.id.barChart);
        // Asked for -1, a position before any point, the formatter gives an empty label.
        assertEquals("", chart.getXAxis().getValueFormatter().getFormattedValue(-1, null));
        click(dialogWith(R.id.machine_name).findViewById(R.id.datePicker));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is the fifth month; the expected date below
        // writes that month without a leading zero.
        picker.updateDate(2024, 4, 13);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertLine(machine, "2024-5-13");
    }

    @Test
    public void failedFetchesHideTheLoader() throws Exception {
        // The screen is opened while the server is still reachable; only the later requests go to
        // the closed port.
        open();
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        try {
            click(cards.getChildAt(0).findViewById(R.id.pie_graph));
            // The loader is the latest dialog, and the test passes only once the failed request
            // hides it.
            waitFor("the graph's loader to hide", () -> !ShadowDialog.getLatestDialog().isShowing());
            ((BottomNavigationView) pms.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_refresh);
            waitFor("the refresh's loader to hide", () -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.useAsProxy();
        }
    }
}
