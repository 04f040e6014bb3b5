package com.valsaro.www.eosuruchi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.PieChart;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Runs the app under Robolectric against the server stand-in, started in-process on a free port
 * with the JVM proxy pointed at it. Expected values are asked of the stand-in over the same proxy.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(Paths.get("stubs/data"));
        server.useAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("standin.now");
    }

    /** Runs the main looper (and its clock) in short steps until done, failing after a bound. */
    protected static void waitFor(String what, BooleanSupplier done) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** What the stand-in answers for url (POST with a form body when form is not null). */
    protected static String fetch(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8").trim();
        }
    }

    protected static DataStorage storage() {
        return new DataStorage(RuntimeEnvironment.getApplication());
    }

    /** The newest dialog shown that is still showing and holds a view with this id. */
    protected static Dialog dialogWith(int id) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    protected static Dialog waitForDialogWith(int id) {
        waitFor("a dialog with view " + id, () -> dialogWith(id) != null);
        return dialogWith(id);
    }

    /**
     * Taps slice index of a pie whose slice values are given, at the middle of the slice: slices
     * run clockwise from 3 o'clock, within 0.4 of the view's smaller side.
     */
    protected static void tapSlice(PieChart chart, float[] values, int index) {
        float sum = 0, before = 0;
        for (int i = 0; i < values.length; i++) {
            sum += values[i];
            before += i < index ? values[i] : 0;
        }
        double angle = Math.toRadians(360 * (before + values[index] / 2) / sum);
        float r = 0.4f * Math.min(chart.getWidth(), chart.getHeight()) * 0.8f;
        float x = chart.getWidth() / 2f + (float) (r * Math.cos(angle));
        float y = chart.getHeight() / 2f + (float) (r * Math.sin(angle));
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
