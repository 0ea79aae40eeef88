/*
 * Drives a full app launch as one Robolectric test. Each screen is built from the intent the
 * previous one started, with the main looper advanced by hand between steps. Each screen is saved
 * through save(), which draws the decor view into a bitmap. The shown counter sets the order of
 * the files.
 */
package com.ixratia.next.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ixratia.next.app.activity.SlashActivity;
import com.ixratia.next.app.http.ApiUrls;
import com.ixratia.next.stub.api.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the API stand-in on 127.0.0.1, then the launcher activity under
 * Robolectric with the app's own manifest and resources, as its users start it, and follows the
 * screens it opens: splash, login choice, then (skipping login) the main screen with the feed.
 * Each screen is saved as a PNG in target/screens, numbered and named as it opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private final File dir = new File("target/screens");
    /**
     * Count of screens saved so far. save() increments it first, so names start at 01.
     */
    private int shown;

    @Test
    public void start() throws Exception {
        // The port comes from the next.port system property, or 0 for any free port.
        ApiServer server = ApiServer.start(Integer.getInteger("next.port", 0));
        ApiUrls.setBaseUrl(server.baseUrl());
        System.out.println("API stand-in at " + server.baseUrl());
        dir.mkdirs();
        try {
            // Built from its class alone, as the launcher would start it; setup runs create
            // through resume.
            Activity splash = Robolectric.buildActivity(SlashActivity.class).setup().get();
            save(splash);
            // Three seconds of looper time let the delayed tasks the splash posted run, with no
            // real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Activity choice = open(AppTestBase.nextStarted());
            // Unlike the splash step, the next screen is polled for, because it may be started
            // only after work that outlasts a single idle pass.
            choice.findViewById(R.id.jump).performClick();
            Intent main = waitForNext();
            Activity mainActivity = Robolectric.buildActivity(activityClass(main), main).setup().get();
            // Let the feed arrive before the picture is taken.
            for (int i = 0; i < 50; i++) {
                // Each of the 50 rounds advances looper time by 100 ms and sleeps 20 ms of real
                // time. That gives the feed five seconds of looper time and about one second of
                // real time to land.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            save(mainActivity);
        } finally {
            server.stop();
        }
    }

    private Intent waitForNext() throws InterruptedException {
        // Up to 500 polls, 20 ms apart (about ten seconds), before giving up.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = AppTestBase.nextStarted();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no screen opened");
    }

    private Activity open(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        save(activity);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // The class is read from the intent's explicit component, so an intent without a component
        // fails here.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Idles first so pending layout is done; a root of zero size would make createBitmap
        // throw.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // %02d pads the counter; for example, the first save of SlashActivity writes
        // 01-SlashActivity.png.
        File file = new File(dir, String.format("%02d-%s.png", ++shown, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
