/*
 * Robolectric tests of the main feed list. Each test launches MainActivity, waits through feed for
 * the first day's rows, then scrolls, clicks and pulls to refresh, reading row titles and sticky
 * headers back out with the helpers here. The expected counts come from the seeded server data:
 * three posts on the latest day, then two more for each older day loaded. The second test stops
 * the inherited server part-way, so nothing after it in that test can reach the server. The last
 * test checks the adapter on its own, with no footer row.
 */
package com.ixratia.next.app.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixratia.next.app.AppTestBase;
import com.ixratia.next.app.R;
import com.ixratia.next.app.activity.MainActivity;
import com.ixratia.next.app.activity.ProtectDetailActivity;
import com.ixratia.next.app.activity.StubCalls;
import com.ixratia.next.app.adapter.NextGroupAdapter;
import com.ixratia.next.app.model.ArticleList;
import com.ixratia.next.app.widget.NextTextView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import static com.ixratia.next.app.activity.CollectDetailActivityTest.voteInDetail;
import static com.ixratia.next.app.widget.NextItemViewTest.feed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NextFragmentTest extends AppTestBase {

    /** Pulls to refresh: runs the listener the layout was given. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout has no public way to fire its refresh listener, so the private field
        // is read by reflection. If the support library renames mListener, this throws
        // NoSuchFieldException.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    static String title(RecyclerView list, int position) {
        // Scrolling and then idling the main looper lets the RecyclerView lay the row out. Without
        // the idle, findViewHolderForAdapterPosition can return null for a row that was off
        // screen.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name)).getText().toString();
    }

    static String header(RecyclerView list, int position) {
        // Assumes the sticky-header decoration is the list's first item decoration, and reads the
        // text of the header view it gives for that position.
        return ((TextView) ((StickyRecyclerHeadersDecoration) list.getItemDecorationAt(0)).getHeaderView(list, position)).getText().toString();
    }

    @Test
    public void latestDayUnderItsDateThenRowOpensDetailAndScoreComesBack() {
        // The login comes first so the feed reports this user's own vote: row 0 starts checked,
        // with score 3.
        login("dave@example.com", "dave123");
        MainActivity main = launch(MainActivity.class, new Intent());
        RecyclerView list = feed(main);
        assertEquals(4, list.getAdapter().getItemCount()); // three posts of 2024-05-08 and the footer
        assertEquals("Pocket Notes", title(list, 0));
        assertEquals("5月8日,星期三", header(list, 0));
        NextTextView like = (NextTextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.like);
        assertEquals("3", like.getText().toString());
        assertTrue(like.isChecked());

        // Clicking a row starts the detail screen for a result, with the post id and the row's
        // adapter position as extras. After the detail's result comes back, row 0's score drops
        // from 3 to 2 and it unchecks, with no reload of the list.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ProtectDetailActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(101L, opened.intent.getLongExtra("KR_NEXT_ID", 0));
        assertEquals(0, opened.intent.getIntExtra("KR_NEXT_POSITION", -1));
        voteInDetail(main, opened.intent); // dave takes his vote back
        like = (NextTextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.like);
        assertEquals("2", like.getText().toString());
        assertFalse(like.isChecked());
    }

    @Test
    public void okNextLoadsThePreviousDayAndPullRefreshGoesBackToTheLatest() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        RecyclerView list = feed(main);
        SwipeRefreshLayout layout = (SwipeRefreshLayout) list.getParent();
        // Position 3 is the footer after the three rows, so it must be laid out before its
        // load_more text can be read.
        list.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        TextView next = (TextView) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.load_more);
        assertEquals("OK, NEXT", next.getText().toString());
        next.performClick();
        // idleFor advances the paused main looper's clock so delayed posts run, and waitUntil then
        // covers the network reply. The previous day's two rows raise the count from 4 to 6.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("Photo Sorter", title(list, 3));
        // Row 3 is the first row of the older day, so its header differs from row 2's, which still
        // belongs to the latest day.
        assertEquals("5月7日,星期二", header(list, 3));
        assertEquals("5月8日,星期三", header(list, 2));
        assertEquals(View.VISIBLE, next.getVisibility()); // the footer is back for the next day
        next.performClick(); // 5月5日, the oldest day
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> list.getAdapter().getItemCount() == 8);
        next.performClick(); // nothing older: no request, and the footer comes back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, next.getVisibility());

        // an editor publishes today: the pull shows it under today's header (the server's day)
        String alice = StubCalls.token(server.baseUrl(), "alice@example.com", "alice123");
        StubCalls.send(server.baseUrl(), "POST", "/api/v1/posts", "access_token=" + alice + "&name=Fresh&url=https://fresh.example");
        // A pull replaces the list instead of appending to it: the count falls from 8 to 2, the
        // new post plus the footer.
        pull(layout);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Fresh", title(list, 0));
        // The expected header is computed in Asia/Shanghai, not the machine's default zone, so the
        // check holds wherever it runs. Only the month and day prefix is compared; the weekday
        // that follows is left out.
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        assertTrue(header(list, 0).startsWith((today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DATE) + "日"));
        assertFalse(layout.isRefreshing());

        server.stop(); // the server is gone: the next pull says so and keeps the rows
        pull(layout);
        // service_error is matched against the last toast text, the message the failed pull shows.
        waitUntil(() -> main.getString(R.string.service_error).equals(lastMessage()));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void rowsWithoutAFooterAreAllArticles() {
        // Position 1 is the last of two articles. With no footer appended it still counts as an
        // article (view type 0) and shares header id 0 with the day's other row.
        NextGroupAdapter adapter = new NextGroupAdapter(null, null);
        adapter.setList(Arrays.asList(new ArticleList.Article(), new ArticleList.Article()), "2024-05-08");
        assertEquals(0, adapter.getItemViewType(1));
        assertEquals(0, adapter.getHeaderId(1));
    }
}
