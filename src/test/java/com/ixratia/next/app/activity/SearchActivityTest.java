/*
 * Tests SearchActivity, whose view pager holds three result pages (posts, collections, people)
 * above a saved search history. Helpers type a key and tap search, find a page's fragment by type,
 * read a row's name, read the history items, and drag a list to its end to trigger loading the
 * next page. After a search, the pager moves to the page that has results. History lives outside
 * the activity, so it survives a destroy and a new setup.
 */
package com.ixratia.next.app.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixratia.next.app.AppTestBase;
import com.ixratia.next.app.R;
import com.ixratia.next.app.fragment.CollectSearchFragment;
import com.ixratia.next.app.fragment.NextSearchFragment;
import com.ixratia.next.app.fragment.PeopleSearchFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import static com.ixratia.next.app.widget.NextItemViewTest.api;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * This covers the unchecked cast to T in page().
 */
@SuppressWarnings("unchecked")
public class SearchActivityTest extends AppTestBase {

    static void search(SearchActivity activity, String key) {
        ((EditText) activity.findViewById(R.id.search_key)).setText(key);
        // An empty key only shows a toast; no search runs.
        activity.findViewById(R.id.search).performClick();
    }

    /** The result list (id listview) or empty text (empty_view) of the page with this fragment type. */
    static <T extends View> T page(SearchActivity activity, Class<? extends Fragment> type, int id) {
        // The fragment must already have a view, otherwise getView is null and this throws.
        return (T) fragment(activity, type).getView().findViewById(id);
    }

    static Fragment fragment(SearchActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The first fragment of the given type wins. If none is found, the test fails with an
            // AssertionError naming the type.
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no page " + type);
    }

    static String name(ListView list, int position) {
        // Running pending main-looper tasks first lets the adapter reflect the latest answer
        // before the row is built.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.name)).getText().toString();
    }

    /** A finger drags the list up until its end shows, then lets go without a fling. */
    public static void dragToEnd(View list, BooleanSupplier atEnd) {
        // All events share down time t. The finger starts 10 px above the bottom edge at the
        // horizontal middle.
        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2;
        int y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Each move goes 10 px up and 10 ms later. The y bound stops a list that never reports its
        // end: with a height of 500, y goes from 490 to -10000 in 1049 moves.
        while (!atEnd.getAsBoolean() && y > -10000) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, y -= 10, 0));
        }
        // The finger lifts 1000 ms after the last move, so there is almost no velocity left and no
        // fling follows.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
    }

    static Object history(SearchActivity activity) {
        // This reads the adapter's items field directly; its toString lists the keys in the order
        // they were searched.
        return ((SearchActivity.SearchHistoryAdapter) activity.historyList.getAdapter()).items;
    }

    @Test
    public void searchJumpsToResultsAndKeepsHistory() {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity activity = controller.get();
        search(activity, "");
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        search(activity, "kit"); // only a collection has it
        // "kit" matches only a collection, so the pager moves to item 1 and the posts page shows
        // its empty view.
        waitUntil(() -> activity.viewPager.getCurrentItem() == 1);
        assertEquals("Travel kit", name(page(activity, CollectSearchFragment.class, R.id.listview), 0));
        assertEquals(View.VISIBLE, page(activity, NextSearchFragment.class, R.id.empty_view).getVisibility());
        // The new view loads page 1 again and must hold exactly one row, not the old rows plus the
        // reloaded ones.
        recreateView(fragment(activity, CollectSearchFragment.class)); // starts again from the first page
        waitUntil(() -> ((ListView) page(activity, CollectSearchFragment.class, R.id.listview)).getCount() == 1);
        search(activity, "zhao"); // only a person
        waitUntil(() -> activity.viewPager.getCurrentItem() == 2);
        assertEquals("Dave Zhao", name(page(activity, PeopleSearchFragment.class, R.id.listview), 0));
        // The radio group follows the pager to the people page.
        assertEquals(R.id.group_people, ((RadioGroup) activity.findViewById(R.id.radio)).getCheckedRadioButtonId());
        assertEquals("[kit, zhao]", history(activity).toString());
        controller.destroy();

        controller = Robolectric.buildActivity(SearchActivity.class).setup(); // kept across starts
        SearchActivity again = controller.get();
        assertEquals("[kit, zhao]", history(again).toString());
        // The delete button on the first entry removes "kit" at once.
        again.historyList.getChildAt(0).findViewById(R.id.delete).performClick();
        assertEquals("[zhao]", history(again).toString());
        // Idling lets the shortened list lay out before its first child is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        again.historyList.performItemClick(again.historyList.getChildAt(0), 0, 0); // tap: search again
        assertEquals("zhao", ((EditText) again.findViewById(R.id.search_key)).getText().toString());
        waitUntil(() -> again.viewPager.getCurrentItem() == 2);
        controller.destroy();
        // The deletion holds in yet another new activity.
        assertEquals("[zhao]", history(Robolectric.buildActivity(SearchActivity.class).setup().get()).toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        login("alice@example.com", "alice123"); // an editor: her posts publish at once
        // Each search list first shows 20 rows, so 21 posts and 21 users leave exactly one of each
        // for page 2.
        for (int i = 1; i <= 21; i++) {
            api("POST", "/api/v1/posts?name=Gadget+" + i + "&url=https://gadget" + i + ".example.com&description=Gadget");
            api("POST", "/api/v1/users?email=gadget" + i + "@example.com&password=pw");
        }
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(activity, "gadget");
        ListView posts = page(activity, NextSearchFragment.class, R.id.listview);
        ListView people = page(activity, PeopleSearchFragment.class, R.id.listview);
        waitUntil(() -> posts.getCount() == 20 && people.getCount() == 20);
        for (ListView list : new ListView[]{posts, people}) {
            dragToEnd(list, () -> list.getLastVisiblePosition() == list.getCount() - 1);
            // The count reaching 21 shows that the drag asked for page 2 and its row was appended.
            waitUntil(() -> list.getCount() == 21); // the next page arrived
        }
        assertEquals("gadget21", name(people, 20));
        for (Class<? extends Fragment> type : Arrays.asList(NextSearchFragment.class, PeopleSearchFragment.class)) {
            // A recreated view starts again from page 1, so each list drops back to 20 rows.
            recreateView(fragment(activity, type)); // starts again from the first page
            waitUntil(() -> ((ListView) page(activity, type, R.id.listview)).getCount() == 20);
        }
    }

    @Test
    public void earlySearchRunsAndStaleAnswersAreDropped() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        NextSearchFragment posts = NextSearchFragment.newInstance();
        CollectSearchFragment collections = CollectSearchFragment.newInstance();
        PeopleSearchFragment people = PeopleSearchFragment.newInstance();
        // The key is set before the fragments have views. The wait below checks that each search
        // still runs once its view exists.
        posts.refreshList("e"); // asked before the pages have views
        collections.refreshList("e");
        people.refreshList("e");
        // commitNow attaches all three fragments synchronously, so their views exist when this
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, posts)
                .add(android.R.id.content, collections).add(android.R.id.content, people).commitNow();
        waitUntil(() -> Stream.of(posts, collections, people)
                .allMatch(f -> ((ListView) f.getView().findViewById(R.id.listview)).getCount() > 0));

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(again, "e"); // every page has results for it
        // The "e" answers come back after "zhao" was asked and must be dropped. Posts and
        // collections stay empty, and people holds only Dave Zhao.
        search(again, "zhao"); // only a person, asked before the answers for "e" came
        waitUntil(() -> again.viewPager.getCurrentItem() == 2);
        assertEquals(0, ((ListView) page(again, NextSearchFragment.class, R.id.listview)).getCount());
        assertEquals(0, ((ListView) page(again, CollectSearchFragment.class, R.id.listview)).getCount());
        assertEquals(1, ((ListView) page(again, PeopleSearchFragment.class, R.id.listview)).getCount());
    }
}
