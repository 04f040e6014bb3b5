/*
 * Drives LoginActivity under Robolectric by filling its username, password and remember-me fields
 * and clicking login, then checks what follows: the dashboard being started, the details kept in
 * storage(), or a toast. knownUser reads a working email and password from the users data file,
 * and a wrong password is made from it by appending one character. The failing-request test points
 * the HTTP proxy port at a port with no listener, and calls server.useAsProxy in a finally block
 * whatever the outcome.
 */
package com.valsaro.www.eosuruchi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class LoginActivityTest extends AppTestBase {

    /** The first user of the stand-in's data, as "email,password". */
    private static String[] knownUser() throws Exception {
        // Lines starting with "#" are skipped, and only a line holding "@" counts as a user, so
        // the first such line decides which account every test here logs in as.
        List<String> lines = Files.readAllLines(Paths.get("stubs/data/users.txt"));
        for (String line : lines) {
            if (!line.startsWith("#") && line.contains("@")) {
                // After trimming the whole line, splitting on "," gives the email at index 0 and
                // the password at index 1.
                return line.trim().split(",");
            }
        }
        // Reached when no line qualifies, which fails the calling test instead of letting it log
        // in with nothing.
        throw new AssertionError("no user in the data");
    }

    private LoginActivity login(String user, String pass, boolean remember) {
        // setup() runs the activity through create, start and resume, so its views exist before
        // the fields are filled.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etUsername)).setText(user);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(pass);
        ((CheckBox) activity.findViewById(R.id.cbRememberMe)).setChecked(remember);
        // The click comes after all three fields are set, so the activity reads their final
        // values; callers then wait for the outcome instead of asserting at once.
        click(activity.findViewById(R.id.login));
        return activity;
    }

    @Test
    public void showsVersionAndRememberedLogin() throws Exception {
        // Saved before the activity is built, because the assertions below expect the fields to be
        // filled as soon as setup returns.
        storage().setLoginDetails("someone@plant", "secret");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The expected text comes from the package manager, not a literal, so the test still holds
        // when versionName changes.
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertEquals(version, ((TextView) activity.findViewById(R.id.tvVersion)).getText().toString());
        assertEquals("someone@plant", ((EditText) activity.findViewById(R.id.etUsername)).getText().toString());
        assertEquals("secret", ((EditText) activity.findViewById(R.id.etPassword)).getText().toString());
    }

    @Test
    public void knownUserOpensDashboardAndIsRemembered() throws Exception {
        String[] user = knownUser();
        LoginActivity activity = login(user[0], user[1], true);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line can still take it.
        waitFor("the dashboard to start", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(user[0], storage().getLoginDetails().get("user"));
        assertEquals(user[1], storage().getLoginDetails().get("pass"));
    }

    @Test
    public void withoutRememberMeThePasswordIsNotStored() throws Exception {
        String[] user = knownUser();
        LoginActivity activity = login(user[0], user[1], false);
        waitFor("the dashboard to start", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(user[0], storage().getLoginDetails().get("user"));
        // With remember-me unchecked the user is still stored, but the password is kept as an
        // empty string.
        assertEquals("", storage().getLoginDetails().get("pass"));
    }

    @Test
    public void wrongPasswordToastsInvalidCredentials() throws Exception {
        String[] user = knownUser();
        LoginActivity activity = login(user[0], user[1] + "x", true);
        waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("invalid credentials", ShadowToast.getTextOfLatestToast());
        // A rejected login starts no activity, and the stored user reads as empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", storage().getLoginDetails().get("user"));
    }

    @Test
    public void failedRequestAsksToCheckCredentials() throws Exception {
        int closedPort;
        // Binding to port 0 lets the system choose a free port; closing the socket straight away
        // leaves a port nothing listens on, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // http.proxyPort is the JVM's standard proxy port property, so the app's HTTP request goes
        // to the closed port and fails.
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        try {
            String[] user = knownUser();
            login(user[0], user[1], true);
            waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
            // The expected toast text ends in a colon and a space with nothing after it.
            assertEquals("Please Check Your Credentials: ", ShadowToast.getTextOfLatestToast());
        } finally {
            // In finally so the proxy is reset even when an assertion above fails.
            server.useAsProxy();
        }
    }
}
