package com.ixratia.next.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixratia.next.app.AppTestBase;
import com.ixratia.next.app.R;
import com.ixratia.next.app.activity.MainActivity;
import com.ixratia.next.app.activity.ProtectDetailActivity;
import com.ixratia.next.app.widget.NextTextView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NextFragmentTest extends AppTestBase {

    /** The feed as MainActivity hosts it, once its first day has arrived. */
    static NextFragment openFeed(MainActivity main) {
        NextFragment feed = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NextFragment) feed = (NextFragment) f;
        }
        NextFragment found = feed;
        waitUntil(() -> found.adapter.getItemCount() > 0);
        return feed;
    }

    /** Pulls to refresh: runs the listener the layout was given. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    static String title(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name)).getText().toString();
    }

    static String header(RecyclerView list, int position) {
        return ((TextView) ((StickyRecyclerHeadersDecoration) list.getItemDecorationAt(0)).getHeaderView(list, position)).getText().toString();
    }

    @Test
    public void latestDayUnderItsDateThenRowOpensDetailAndScoreComesBack() {
        login("dave@example.com", "dave123");
        MainActivity main = launch(MainActivity.class, new Intent());
        NextFragment feed = openFeed(main);
        RecyclerView list = feed.recyclerView;
        assertEquals(4, feed.adapter.getItemCount()); // three posts of 2024-05-08 and the footer
        assertEquals("Pocket Notes", title(list, 0));
        assertEquals("5月8日,星期三", header(list, 0));
        NextTextView like = (NextTextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.like);
        assertEquals("3", like.getText().toString());
        assertTrue(like.isChecked());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ProtectDetailActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(101L, opened.intent.getLongExtra("KR_NEXT_ID", 0));
        assertEquals(0, opened.intent.getIntExtra("KR_NEXT_POSITION", -1));
        ProtectDetailActivity detail = launch(ProtectDetailActivity.class, opened.intent);
        waitUntil(() -> detail.findViewById(R.id.like) != null);
        NextTextView detailLike = (NextTextView) detail.findViewById(R.id.like);
        detailLike.performClick(); // dave takes his vote back
        waitUntil(() -> !detailLike.isChecked());
        detail.finish();
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        like = (NextTextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.like);
        assertEquals("2", like.getText().toString());
        assertFalse(like.isChecked());
    }

    @Test
    public void okNextLoadsThePreviousDayAndPullRefreshGoesBackToTheLatest() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        NextFragment feed = openFeed(main);
        RecyclerView list = feed.recyclerView;
        list.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        TextView next = (TextView) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.load_more);
        assertEquals("OK, NEXT", next.getText().toString());
        next.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> feed.adapter.getItemCount() == 6);
        assertEquals("Photo Sorter", title(list, 3));
        assertEquals("5月7日,星期二", header(list, 3));
        assertEquals("5月8日,星期三", header(list, 2));
        assertEquals(View.VISIBLE, next.getVisibility()); // the footer is back for the next day

        pull(feed.refreshLayout);
        waitUntil(() -> feed.adapter.getItemCount() == 4);
        assertEquals("Pocket Notes", title(list, 0));
        assertFalse(feed.refreshLayout.isRefreshing());

        server.stop(); // the server is gone: the next pull says so and keeps the rows
        pull(feed.refreshLayout);
        waitUntil(() -> main.getString(R.string.service_error).equals(lastMessage()));
        assertEquals(4, feed.adapter.getItemCount());
    }
}
