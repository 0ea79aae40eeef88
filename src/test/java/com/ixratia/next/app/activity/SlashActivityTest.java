/*
 * Checks where the splash screen sends the user, based on the stored token and how old it is. No
 * token leads to the login choice. A token younger than its 7200-second lifetime leads to the main
 * screen untouched. An older token is refreshed first, and a failed refresh, a stopped server or
 * no network leads to the login choice. splash() launches the screen, advances the looper one
 * second, and polls for the intent it started. store() saves a token with a backdated write time.
 */
package com.ixratia.next.app.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.ixratia.next.app.AppTestBase;
import com.ixratia.next.app.KrApplication;
import com.ixratia.next.app.account.AccessTokenStore;
import com.ixratia.next.app.model.OAuthToken;
import com.ixratia.next.app.utils.JsonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SlashActivityTest extends AppTestBase {

    /**
     * This is a field because the waitUntil lambda assigns it, and a captured local could not be
     * assigned there.
     */
    private Intent next;

    /** Starts the splash, lets its delay pass and returns the screen it opens. */
    private String splash() {
        launch(SlashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SlashActivity.class));
        idle(1);
        waitUntil(() -> (next = nextStarted()) != null);
        return next.getComponent().getClassName();
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Stores the token as written that many seconds ago (the app reads the real clock). */
    private static void store(OAuthToken token, long secondsAgo) {
        // The backdated write time decides freshness against expires_in 7200: 60 seconds ago is
        // fresh, and 7201 seconds ago is one second past expiry.
        AccessTokenStore.newInstance().saveTocken(token);
        KrApplication.getKrApplication().getSharePref().edit()
                .putLong("KR_WRITE_TOCKEN_DATE", System.currentTimeMillis() - secondsAgo * 1000).apply();
    }

    private static OAuthToken parse(String refresh) {
        // refresh is spliced in as raw JSON, so "null" gives a JSON null and "\"unknown\"" gives a
        // string value.
        return JsonUtils.parseObject("{\"access_token\":\"old\",\"expires_in\":\"7200\",\"refresh_token\":"
                + refresh + "}", OAuthToken.class);
    }

    private static OAuthToken token() {
        return AccessTokenStore.newInstance().getmAccTocken();
    }

    @Test
    public void routesByStoredToken() {
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals(ChoseLoginActivity.class.getName(), splash());

        login("bob@example.com", "bob123");
        OAuthToken bob = token();
        store(bob, 60);
        assertEquals(MainActivity.class.getName(), splash());
        // assertSame shows the fresh token object was kept, with no refresh.
        assertSame(bob, token());

        store(bob, 7201);
        assertEquals(MainActivity.class.getName(), splash());
        // An expired token is replaced by a new access token, and a refresh token is still stored.
        assertNotEquals(bob.getAccess_token(), token().getAccess_token());
        assertNotNull(token().getRefresh_token());
    }

    @Test
    public void expiredAnonymousTokenAndFailures() {
        // An expired token without a refresh token still reaches the main screen with a new access
        // token that has no refresh token.
        store(parse("null"), 7201);
        assertEquals(MainActivity.class.getName(), splash());
        assertNotEquals("old", token().getAccess_token());
        assertNull(token().getRefresh_token());

        // A refresh token the server does not know fails the refresh and leads to the login
        // choice.
        store(parse("\"unknown\""), 7201);
        assertEquals(ChoseLoginActivity.class.getName(), splash());

        server.stop();
        assertEquals(ChoseLoginActivity.class.getName(), splash());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, even a token written now (0 seconds ago) leads to the login
        // choice.
        shadowOf(cm).setActiveNetworkInfo(null);
        store(parse("null"), 0);
        assertEquals(ChoseLoginActivity.class.getName(), splash());
    }
}
