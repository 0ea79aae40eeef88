/*
 * Round-trips account data through SharedPreferences. It logs in and sets a user and a search
 * history, reloads AccessTokenStore and LoginManager from the same preferences, and checks that
 * each value came back. It then logs out, clears the token, reloads again and checks that only the
 * history survives.
 */
package com.ixratia.next.app.account;

import android.content.SharedPreferences;

import com.ixratia.next.app.AppTestBase;
import com.ixratia.next.app.KrApplication;
import com.ixratia.next.app.model.User;
import com.ixratia.next.app.utils.JsonUtils;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** What the launch routing reads after a restart: the token with its write time, login state, history. */
public class AccountStoreTest extends AppTestBase {

    @Test
    public void tokenLoginStateAndHistoryKeptAcrossInitialize() {
        SharedPreferences prefs = KrApplication.getKrApplication().getSharePref();
        AccessTokenStore store = AccessTokenStore.newInstance();
        LoginManager manager = LoginManager.newInstance();
        // Taken before login, so the stored write time can be bounded on both sides.
        long before = System.currentTimeMillis();
        login("bob@example.com", "bob123");
        String access = store.getmAccTocken().getAccess_token();
        long written = store.getWriteTockenDate();
        assertTrue(written >= before && written <= System.currentTimeMillis());
        manager.setmKrUser(JsonUtils.parseObject("{\"id\":2,\"name\":\"Bob Li\"}", User.class));
        manager.saveSearchHistory(Arrays.asList("notes", "radar"));

        // initialize re-reads the same preferences as a restart would, so equal values show they
        // were persisted and not only kept in memory.
        store.initialize(prefs);
        manager.initialize(prefs);
        assertEquals(access, store.getmAccTocken().getAccess_token());
        assertEquals(written, store.getWriteTockenDate());
        assertTrue(manager.isLogin());
        assertEquals("Bob Li", manager.getmKrUser().getName());
        assertEquals(Arrays.asList("notes", "radar"), manager.getSearchHistory());

        // Both steps are needed: the checks below expect the token, login state and user to be
        // gone while the search history stays.
        manager.logout();
        store.clearTocken();
        store.initialize(prefs);
        manager.initialize(prefs);
        assertNull(store.getmAccTocken());
        assertFalse(manager.isLogin());
        assertNull(manager.getmKrUser());
        assertEquals(Arrays.asList("notes", "radar"), manager.getSearchHistory());
    }
}
