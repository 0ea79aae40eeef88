/*
 * Exercises the notification list: loading, the empty and error texts, marking an item read on
 * tap, and the links inside a row. It also covers loading more on scroll and reloading from the
 * first page on pull. row() and info() read bound rows through findViewHolderForAdapterPosition,
 * which only finds rows that are laid out, so the tests use visible positions only.
 */
package com.ixratia.next.app.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ixratia.next.app.AppTestBase;
import com.ixratia.next.app.R;
import com.ixratia.next.app.account.AccessTokenStore;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MessageActivityTest extends AppTestBase {

    private static View row(MessageActivity activity, int position) {
        // This throws a NullPointerException for a position that has no bound row.
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView info(MessageActivity activity, int position) {
        return (TextView) row(activity, position).findViewById(R.id.info);
    }

    @Test
    public void messagesListedTapMarksReadAndLinksOpen() throws Exception {
        login("bob@example.com", "bob123");
        MainActivity main = launch(MainActivity.class, new Intent());
        // Waiting for the unread dot first means the later check that it is GONE proves that
        // opening the list cleared it.
        waitUntil(() -> main.redHintView.getVisibility() == View.VISIBLE);

        MessageActivity activity = launch(MessageActivity.class, new Intent());
        // The list shows three notifications, and row 0 is the newest.
        waitUntil(() -> activity.adapter.getItemCount() == 3);
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        assertEquals(View.VISIBLE, activity.divider.getVisibility());
        assertEquals("Alice Chen 赞了 Pocket Notes", info(activity, 0).getText().toString());
        // the unread dot on the main screen goes
        assertEquals(View.GONE, main.redHintView.getVisibility());

        // tapping the unread newest one marks it read on the server, and dims it
        row(activity, 0).performClick();
        // A read row's content is dimmed to alpha 0.4, and the loop waits for that exact value.
        waitUntil(() -> row(activity, 0).findViewById(R.id.content).getAlpha() == 0.4f);
        String token = AccessTokenStore.newInstance().getmAccTocken().getAccess_token();
        String list = StubCalls.send(server.baseUrl(), "GET", "/api/v1/notifications", "access_token=" + token);
        // (?s) lets '.' cross line breaks. The pattern requires the first notification, id 403, to
        // have a read_at that starts with four digits, so it is a time and not null.
        assertTrue(list, list.matches("(?s)200 \\[\\{\"id\":403[^}]*\"read_at\":\"\\d{4}.*"));

        TextView text = info(activity, 1);
        // The first span links the person who acted (id 4), and the second links the post (101).
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        Intent people = nextStarted();
        assertEquals(PeopleDetailActivity.class.getName(), people.getComponent().getClassName());
        assertEquals("4", people.getStringExtra("KR_PEOPLE_ID"));
        links[1].onClick(text);
        Intent post = nextStarted();
        assertEquals(ProtectDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(101L, post.getLongExtra("KR_NEXT_ID", 0));
    }

    @Test
    public void pagesOnScrollAndPullReloadsFromFirstPage() throws Exception {
        String dave = "access_token=" + StubCalls.token(server.baseUrl(), "dave@example.com", "dave123");
        // Each unvote and vote pair adds a new vote notification. Twenty rounds plus the three
        // existing ones give 23, which is 20 on the first page and 3 on the next.
        for (int i = 0; i < 20; i++) {
            // dave has voted on bob's post already: unvote, then vote
            StubCalls.send(server.baseUrl(), "DELETE", "/api/v1/posts/101/unvote?" + dave, "");
            StubCalls.send(server.baseUrl(), "POST", "/api/v1/posts/101/vote", dave);
        }
        login("bob@example.com", "bob123");
        MessageActivity activity = launch(MessageActivity.class, new Intent());
        waitUntil(() -> activity.adapter.getItemCount() == 20);

        activity.recyclerView.smoothScrollToPosition(19);
        // Scrolling to the last of the 20 rows loads the remaining 3, for 20 + 3 = 23.
        waitUntil(() -> activity.adapter.getItemCount() == 23);

        // No public method fires the refresh listener, so the private mListener is read by
        // reflection. setRefreshing(true) first sets the state a real pull would set.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        activity.swipeRefresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeRefresh)).onRefresh();
        waitUntil(() -> !activity.swipeRefresh.isRefreshing());
        // The reload starts again from the first page, so the list drops back to 20 rows. page
        // shows 2, the same value a single loaded page gives.
        assertEquals(20, activity.adapter.getItemCount());
        assertEquals(2, activity.page);
    }

    @Test
    public void errorAndEmptyTexts() {
        // no token at all: the server refuses
        MessageActivity refused = launch(MessageActivity.class, new Intent());
        waitUntil(() -> refused.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(refused.getString(R.string.service_error), refused.emptyView.getText().toString());

        login("dave@example.com", "dave123");
        MessageActivity empty = launch(MessageActivity.class, new Intent());
        // For an account with no notifications, the end of loading is the only signal to wait for
        // before checking the empty text.
        waitUntil(() -> !empty.loading);
        assertEquals(View.VISIBLE, empty.emptyView.getVisibility());
        assertEquals(empty.getString(R.string.message_empty), empty.emptyView.getText().toString());
        assertEquals(View.GONE, empty.divider.getVisibility());
    }
}
