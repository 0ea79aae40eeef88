/*
 * Keeps one main screen alive while it moves through logged-out, logged-in, profile-changed and
 * logged-out-again states, each driven by broadcasts. It checks the name, the unread dot, the
 * login menu item and where each entry leads: messages, user header, submit and search. A second
 * test writes a file into the app directory and reads the cache size shown. It then taps the cache
 * entry and expects the directory to be removed while a progress dialog is shown for a while.
 */
package com.ixratia.next.app.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ixratia.next.app.AppTestBase;
import com.ixratia.next.app.KrApplication;
import com.ixratia.next.app.R;
import com.ixratia.next.app.account.AccessTokenStore;
import com.ixratia.next.app.account.LoginManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    /**
     * This assumes a screen was started; if nextStarted returns null, it throws a
     * NullPointerException.
     */
    private static String started() {
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void mainScreenFollowsLoginAndOpensEveryEntry() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        ShadowActivity shadow = shadowOf(main);
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        String loginText = main.getString(R.string.main_login);
        assertEquals(loginText, main.nameView.getText().toString());
        assertTrue(toolbar.getMenu().findItem(R.id.action_login).isVisible());
        // While logged out, the messages entry leads to the login choice instead of the message
        // list.
        main.findViewById(R.id.message).performClick();
        assertEquals(ChoseLoginActivity.class.getName(), started());

        // login broadcast: the user shows, with the dot for bob's unread notifications
        login("bob@example.com", "bob123");
        waitUntil(() -> "Bob Li".equals(main.nameView.getText().toString()));
        waitUntil(() -> main.redHintView.getVisibility() == View.VISIBLE);
        assertFalse(toolbar.getMenu().findItem(R.id.action_login).isVisible());

        // tabs and pager in step
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        assertEquals(2, tabs.getTabCount());
        // Selecting tab 1 moves the pager, and moving the pager back reselects tab 0, so the link
        // runs both ways.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, tabs.getSelectedTabPosition());

        main.findViewById(R.id.user).performClick();
        Intent people = nextStarted();
        assertEquals(PeopleDetailActivity.class.getName(), people.getComponent().getClassName());
        // The user header opens the logged-in user's own profile, which has id "2".
        assertEquals("2", people.getStringExtra("KR_PEOPLE_ID"));
        main.findViewById(R.id.message).performClick();
        assertEquals(MessageActivity.class.getName(), started());
        main.findViewById(R.id.commit).performClick();
        assertEquals(CommitProtectActivity.class.getName(), started());
        shadow.clickMenuItem(R.id.action_search);
        assertEquals(SearchActivity.class.getName(), started());

        // profile broadcast: the name is reloaded
        String token = AccessTokenStore.newInstance().getmAccTocken().getAccess_token();
        // The name is changed on the server directly, which answers 204 with an empty body. The
        // app learns of the change only from the broadcast sent next.
        assertEquals("204 ", StubCalls.send(server.baseUrl(), "POST", "/api/v1/users/me",
                "access_token=" + token + "&name=Bobby"));
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("com.ixratia.next.app.update.profile"));
        waitUntil(() -> "Bobby".equals(main.nameView.getText().toString()));

        // logout broadcast: back to the log-in entry
        LoginManager.newInstance().logout();
        // Idling the main looper delivers the logout broadcast, so the checks after it run
        // synchronously.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(loginText, main.nameView.getText().toString());
        assertEquals(View.GONE, main.redHintView.getVisibility());
        assertTrue(toolbar.getMenu().findItem(R.id.action_login).isVisible());
        main.findViewById(R.id.commit).performClick();
        assertEquals(ChoseLoginActivity.class.getName(), started());
    }

    @Test
    public void cacheSizeShownAndCleared() throws Exception {
        File dir = new File(KrApplication.appDirPath);
        // never let the app clear a folder of the host
        assertTrue(dir.getAbsolutePath(), dir.getAbsolutePath().contains("robolectric"));
        dir.mkdirs();
        // 2048 bytes is 2048 / 1024 = 2 KB, which the screen shows with two decimals as "2.00KB".
        try (FileOutputStream out = new FileOutputStream(new File(dir, "cached.bin"))) {
            out.write(new byte[2048]);
        }
        MainActivity main = launch(MainActivity.class, new Intent());
        waitUntil(() -> "2.00KB".equals(main.cacheNumView.getText().toString()));

        main.findViewById(R.id.cache).performClick();
        // The dialog appears as soon as the entry is tapped, before clearing finishes.
        assertTrue(main.progressDialog.isShowing());
        waitUntil(() -> "0B".equals(main.cacheNumView.getText().toString()));
        // The whole directory is removed, not only its files.
        assertFalse(dir.exists());
        // The dialog stays up after clearing. Idling for 1.5 s lets its delayed dismissal run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(main.progressDialog.isShowing());
    }
}
