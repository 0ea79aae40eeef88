/*
 * Tests of voting from a feed row. The helpers here find the feed's RecyclerView inside
 * MainActivity, reach a row's like button, and query the server directly with the app's stored
 * token to confirm what it recorded. The tests cover a vote and its undo, three refusals (signed
 * out, email unconfirmed, already voted elsewhere), and a circle avatar given a drawable with no
 * size. feed and api are also used by other test classes.
 */
package com.ixratia.next.app.widget;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.ixratia.next.app.AppTestBase;
import com.ixratia.next.app.R;
import com.ixratia.next.app.account.AccessTokenStore;
import com.ixratia.next.app.account.LoginManager;
import com.ixratia.next.app.activity.ChoseLoginActivity;
import com.ixratia.next.app.activity.MainActivity;
import com.ixratia.next.app.dialog.VerifyEmailDialog;
import com.ixratia.next.app.fragment.NextFragment;
import com.ixratia.next.app.http.ApiUrls;
import com.ixratia.next.app.model.OAuthToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NextItemViewTest extends AppTestBase {

    /** Calls the stand-in directly with the app's current token, as another device would. */
    public static String api(String method, String path) throws IOException {
        OAuthToken token = AccessTokenStore.newInstance().getmAccTocken();
        // The token goes in the query string, joined with & when the path already has a query.
        // With no stored token the request goes out without one.
        String query = token == null ? "" : (path.contains("?") ? "&" : "?") + "access_token=" + token.getAccess_token();
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.getRequestUrl(path) + query).openConnection();
        c.setRequestMethod(method);
        // Error statuses carry their body on the error stream, so both success and failure return
        // a body instead of throwing.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The feed's list as MainActivity hosts it, once the first day arrived. */
    public static RecyclerView feed(MainActivity main) {
        // Scans the hosted fragments for NextFragment and waits until its adapter has rows,
        // because the first day loads asynchronously. If no such fragment is hosted, the test
        // fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NextFragment) {
                RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.recycle);
                waitUntil(() -> list.getAdapter().getItemCount() > 0);
                return list;
            }
        }
        throw new AssertionError("no feed");
    }

    /** The vote button of a feed row; rows are 101 (score 3), 102 (1), 103 (0). */
    static NextTextView like(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((NextItemView) list.findViewHolderForAdapterPosition(position).itemView).likeView;
    }

    @Test
    public void voteThenUnvoteFromARow() throws Exception {
        login("bob@example.com", "bob123");
        RecyclerView list = feed(launch(MainActivity.class, new Intent()));
        NextTextView like = like(list, 2);
        assertEquals("0", like.getText().toString());
        like.performClick();
        waitUntil(like::isChecked);
        assertEquals("1", like.getText().toString());
        // The server's JSON for the post must show the vote in score, votes_count and voted alike.
        // That proves the click reached the server and did not only change the view.
        assertTrue(api("GET", "/api/v1/posts/103").contains("\"score\":1,\"votes_count\":1,\"voted\":true"));

        like.performClick();
        waitUntil(() -> !like.isChecked());
        assertEquals("0", like.getText().toString());
        assertTrue(api("GET", "/api/v1/posts/103").contains("\"score\":0,\"votes_count\":0,\"voted\":false"));
    }

    @Test
    public void refusals() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        RecyclerView list = feed(main);
        like(list, 2).performClick(); // anonymous: login choice, nothing sent
        assertEquals(ChoseLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // votes_count still at 0 confirms that no vote request went out.
        assertTrue(api("GET", "/api/v1/posts/103").contains("\"votes_count\":0"));

        login("carol@example.com", "carol123"); // unconfirmed: asked to verify her email
        like(list, 2).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("dialog") instanceof VerifyEmailDialog);

        LoginManager.newInstance().logout();
        login("dave@example.com", "dave123");
        // Signing in as a new user reloads the feed; row 0 turning checked shows that the reload
        // carried this user's votes.
        waitUntil(() -> like(list, 0).isChecked()); // the feed reloaded for dave
        api("POST", "/api/v1/posts/103/vote"); // voted elsewhere; the row does not know yet
        NextTextView like = like(list, 2);
        like.performClick();
        waitUntil(() -> "你已经赞过了".equals(lastMessage()));
        // After the server refuses, the button is clickable again and stays unchecked, and the
        // server's message is shown.
        assertTrue(like.isClickable());
        assertFalse(like.isChecked());
    }

    @Test
    public void avatarTakesAShapeWithNoSize() {
        CircleImageView avatar = new CircleImageView(RuntimeEnvironment.getApplication());
        avatar.setImageDrawable(new GradientDrawable()); // its intrinsic size is -1
        // The test passes when setting a drawable with no intrinsic size does not throw and the
        // drawable is kept.
        assertTrue(avatar.getDrawable() instanceof GradientDrawable);
    }
}
