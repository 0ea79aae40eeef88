/*
 * Tests the collections tab on the main screen. A bar of three text buttons is kept in step with a
 * ViewPager of CollectsRecycleView pages. open() selects tab 1 and stores the fragment view and
 * pager in fields the tests share, so it must run first. shown() takes the current page from the
 * pager adapter's views list by reflection and waits for rows. nextPage reads the list's private
 * page counter to show which page it will request next.
 */
package com.ixratia.next.app.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixratia.next.app.AppTestBase;
import com.ixratia.next.app.R;
import com.ixratia.next.app.activity.CollectDetailActivity;
import com.ixratia.next.app.activity.MainActivity;
import com.ixratia.next.app.model.Collection;
import com.ixratia.next.app.widget.CollectsRecycleView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static com.ixratia.next.app.activity.SearchActivityTest.dragToEnd;
import static com.ixratia.next.app.widget.NextItemViewTest.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CollectTabsFragmentTest extends AppTestBase {

    MainActivity main;
    View tabs;
    ViewPager pager;

    /** Opens the main screen's collections tab, as a user would. */
    void open() {
        main = launch(MainActivity.class, new Intent());
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // If no CollectTabsFragment is found, tabs stays null and the next line throws.
            if (f instanceof CollectTabsFragment) tabs = f.getView();
        }
        pager = (ViewPager) tabs.findViewById(R.id.viewpage);
    }

    /** The pager's current page, once it holds rows. */
    @SuppressWarnings("unchecked")
    CollectsRecycleView shown() throws Exception {
        // getField finds only public fields, so views must be public on the adapter's class.
        Field views = pager.getAdapter().getClass().getField("views");
        views.setAccessible(true);
        View page = ((List<View>) views.get(pager.getAdapter())).get(pager.getCurrentItem());
        waitUntil(() -> list(page).getAdapter().getItemCount() > 0);
        // One more second of looper time lets delayed main-thread work finish before rows are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return (CollectsRecycleView) page;
    }

    static RecyclerView list(View page) {
        return (RecyclerView) page.findViewById(R.id.recycle);
    }

    static TextView row(View page, int position, int id) {
        // Scrolling first makes the holder exist, since findViewHolderForAdapterPosition returns
        // null for positions that were never laid out.
        list(page).scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return (TextView) list(page).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The page the list asks for next (seed data holds one page: no rows show for page 2). */
    static int nextPage(CollectsRecycleView view) {
        try {
            // The field is read from CollectsRecycleView itself, and any reflection failure fails
            // the test.
            Field page = CollectsRecycleView.class.getDeclaredField("page");
            page.setAccessible(true);
            return page.getInt(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    int color(int id) {
        // The text color marks the selected tab: green when selected.
        return ((TextView) tabs.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void tabsAndPagesInStepThenRowOpensTheCollection() throws Exception {
        open();
        int green = main.getResources().getColor(R.color.green);
        assertEquals("Travel kit", row(shown(), 0, R.id.name).getText().toString()); // all: newest first
        assertEquals(green, color(R.id.group_news));

        tabs.findViewById(R.id.group_fetaures).performClick();
        assertEquals("Tools for makers", row(shown(), 0, R.id.name).getText().toString()); // hot: most favourites
        assertEquals(green, color(R.id.group_fetaures));
        assertTrue(green != color(R.id.group_news));

        // Moving the pager in code must move the green highlight on the bar as well.
        pager.setCurrentItem(2); // swiped: the bar follows
        CollectsRecycleView characters = shown();
        assertEquals(green, color(R.id.group_characters));
        assertEquals(2, list(characters).getAdapter().getItemCount());
        assertEquals("Editors' desk", row(characters, 0, R.id.name).getText().toString());

        list(characters).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = nextStarted();
        assertEquals(CollectDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The clicked row passes its Collection in the intent: id 303, locked.
        Collection info = (Collection) opened.getSerializableExtra("KR_COLLECT_INFO");
        assertEquals(303, info.getId());
        assertTrue(info.isLocked());
    }

    @Test
    public void scrollPagesRetapGoesToTopAndPullRefreshes() throws Exception {
        open();
        pager.setCurrentItem(0);
        CollectsRecycleView all = shown();
        assertEquals(2, nextPage(all)); // page 1 arrived
        LinearLayoutManager layout = (LinearLayoutManager) list(all).getLayoutManager();
        // The drag stops once row 3, the fourth and last seed row, is fully visible. Reaching the
        // end asks for page 2, so the counter moves to 3 even though page 2 has no rows.
        dragToEnd(list(all), () -> layout.findLastCompletelyVisibleItemPosition() == 3);
        waitUntil(() -> nextPage(all) == 3); // the next page was asked for
        assertTrue(layout.findFirstCompletelyVisibleItemPosition() > 0);
        // Tapping the shown tab again scrolls back to the top; two seconds of looper time let that
        // scroll finish.
        tabs.findViewById(R.id.group_news).performClick(); // the shown tab again: back to the top
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, layout.findFirstCompletelyVisibleItemPosition());

        assertEquals("2 个产品 · 1 人收藏", row(all, 0, R.id.collect_info).getText().toString());
        login("bob@example.com", "bob123");
        // Bob favourites collection 304, the top row, so its count should go from 1 to 2.
        api("POST", "/api/v1/posts/collections/304/favorite");
        NextFragmentTest.pull(all);
        // A pull refresh reloads page 1: still four rows rather than eight, the new count, and the
        // counter back at 2.
        waitUntil(() -> list(all).getAdapter().getItemCount() == 4
                && "2 个产品 · 2 人收藏".equals(row(all, 0, R.id.collect_info).getText().toString()));
        assertEquals(2, nextPage(all));
    }
}
