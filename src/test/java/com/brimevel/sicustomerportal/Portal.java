/*
 * Lets tests reach the app's HTTP API. start launches a separate JVM running
 * stubs/PortalApiStub.java and polls its port. waitFor pumps Robolectric's main looper so Volley's
 * callbacks run, and row and signIn build on waitFor. Every test in a run shares that one process,
 * which is why start first probes the port.
 */
package com.brimevel.sicustomerportal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Test helper: starts the API stand-in (stubs/PortalApiStub.java) once for the run on the port that
 * the build points the app at, and waits for Volley's answers on the main looper.
 */
final class Portal {
    /**
     * Read from the portal.api.port system property so the tests follow the port that the build
     * sets; the default applies only when the property is absent.
     */
    static final int PORT = Integer.getInteger("portal.api.port", 28086);

    private Portal() {
    }

    /** Starts the stand-in unless it already answers; it stops with the test run. */
    static synchronized void start() {
        // A server already listening on the port is reused, so later tests do not launch a second
        // process.
        if (reachable()) return;
        try {
            // Runs the source file with this JVM's own java launcher, relative to the working
            // directory, passing the port as the only argument.
            Process stub = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "stubs/PortalApiStub.java", String.valueOf(PORT)).inheritIO().start();
            // Destroys the process when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
            // Polls every 100 ms for about 30 seconds at most. If the port never answers, start
            // still returns and the first waitFor fails instead.
            for (int i = 0; i < 300 && !reachable(); i++) Thread.sleep(100);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean reachable() {
        // Opening a connection proves that something is listening. Any failure, such as a refused
        // connection, counts as unreachable, and the socket is closed at once.
        try (Socket ignored = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Idles the main looper until the condition holds, for at most about ten seconds. */
    static void waitFor(BooleanSupplier condition) {
        // The condition is tested before each idle, so one that already holds returns at once. 400
        // sleeps of 25 ms give the ten seconds, plus the time spent idling.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            // Runs the tasks queued on the main looper, where Volley delivers its responses, so
            // app callbacks run on the test thread between checks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out waiting for the API's answer", condition.getAsBoolean());
    }

    /** Scrolls the list to a row, as a user would, and returns the row's view once it is bound. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The row is laid out and bound only after the looper runs, so scrolling alone does not
        // make its holder available.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Signs in through the Login screen, as a user would, and returns the Dashboard intent it starts. */
    static Intent signIn(String name, String password) {
        start();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((TextView) login.findViewById(R.id.etUsername)).setText(name);
        ((TextView) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        // Login finishes only after a success reply, so this waits out the network round trip and
        // fails the test on a refused sign-in.
        waitFor(login::isFinishing);
        // Returns the Dashboard intent that Login started; callers pass it to buildActivity to
        // open Dashboard as a signed-in user.
        return shadowOf(login).getNextStartedActivity();
    }
}
