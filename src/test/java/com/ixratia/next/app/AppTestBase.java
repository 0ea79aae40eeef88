/*
 * Base for Robolectric tests. Each test gets its own ApiServer, started before and stopped after
 * it. Static helpers pump the main looper, launch activities, read toasts, recreate fragment views
 * and log in. Helpers that wait poll on the test thread and run the paused main looper by hand.
 */
package com.ixratia.next.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ixratia.next.app.account.LoginManager;
import com.ixratia.next.app.http.ApiUrls;
import com.ixratia.next.stub.api.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every app test runs against a fresh API stand-in on 127.0.0.1, with the app's base URL pointed
 * at it. The app answers on the main looper, which waitUntil runs while the requests go out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so the port need not be known in advance;
        // baseUrl then reports the chosen address.
        server = ApiServer.start(0);
        // Runs before each test body, so every request the app builds goes to this test's server.
        ApiUrls.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            // Each turn runs all due main-looper tasks before testing the condition, so callbacks
            // posted by the app get to run.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition met on the last pass
            // still succeeds.
            if (System.nanoTime() > end) {
                fail("condition not met in time");
            }
            try {
                // Real time must pass for work outside the paused main looper, so the loop sleeps
                // briefly instead of spinning.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity an intent names, as the system would, and makes it visible. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text of the last message the app showed (MessageUtils' toast), or null. */
    public static String lastMessage() {
        // Idles first, so a toast posted but not yet shown is counted.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** Destroys a fragment's view and makes it again, as coming back from the back stack does. */
    public static void recreateView(Fragment fragment) {
        FragmentManager manager = fragment.getFragmentManager();
        // commitNow applies each step at once, so the view is destroyed before the attach rebuilds
        // it.
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
    }

    /** Logs in through the app's own password grant, as the registration flow does. */
    public static void login(String email, String password) {
        LoginManager.newInstance().loginTransaction(email, password);
        // The login finishes later; the wait ends once LoginManager reports a login, or fails
        // after ten seconds.
        waitUntil(() -> LoginManager.newInstance().isLogin());
    }
}
