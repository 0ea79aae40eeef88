/*
 * Tests the person screen, which loads a profile from KR_PEOPLE_ID and shows a pager with voted,
 * published and collected pages. The helpers find page i through the fragment manager, assuming
 * fragments are listed in page order, and count rows through each page's RecyclerView adapter. The
 * tests cover an anonymous reader, loading more on scroll, and the owner's flow. That flow edits
 * the profile, replaces the avatar through a popup and an image pick, and takes back a vote on a
 * detail screen, which reaches the row through an activity result.
 */
package com.ixratia.next.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixratia.next.app.AppTestBase;
import com.ixratia.next.app.R;
import com.ixratia.next.app.http.ApiUrls;
import com.ixratia.next.app.http.HttpManager;
import com.ixratia.next.app.http.RequestFactory;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static com.ixratia.next.app.activity.ProtectDetailActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class PeopleDetailActivityTest extends AppTestBase {

    private static PeopleDetailActivity open(String id) {
        PeopleDetailActivity activity = launch(PeopleDetailActivity.class, new Intent().putExtra("KR_PEOPLE_ID", id));
        // Waiting for profile lets callers read header and counts right after open returns.
        waitUntil(() -> activity.profile != null);
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The root view of the pager's page i. */
    private static View page(PeopleDetailActivity activity, int i) {
        // This relies on getFragments listing the pager's fragments first and in page order; any
        // other fragment would shift the index.
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(i);
        return fragment.getView();
    }

    private static MenuItem menuItem(PeopleDetailActivity activity) {
        // The menu is built after the profile loads, so the looper is idled first. findItem
        // returns null when no item 1 exists.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(1);
    }

    private static int rows(View page) {
        return ((RecyclerView) page.findViewById(R.id.recycle)).getAdapter().getItemCount();
    }

    @Test
    public void personPagesForAnAnonymousReader() {
        PeopleDetailActivity activity = open("2");
        assertEquals("Bob Li", activity.nameView.getText().toString());
        assertEquals("Bob Li", text(activity.headerView, R.id.name));
        assertEquals("Tiny Apps - Engineer", text(activity.headerView, R.id.job));
        assertEquals("Android developer", text(activity.headerView, R.id.desc));
        assertEquals("2", text(activity.typeView, R.id.like_count));
        assertEquals("3", text(activity.typeView, R.id.publish_count));
        assertEquals("2", text(activity.typeView, R.id.collect_count));
        // All three pages load asynchronously, so they are awaited together. The collected page
        // shows its empty text because nobody is logged in.
        waitUntil(() -> rows(page(activity, 0)) == 2 && rows(page(activity, 1)) == 3
                && page(activity, 2).findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("登录后才能查看", text(page(activity, 2), R.id.empty_view));

        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Tapping the collect count moves the pager to page 2, and moving the pager updates
        // selectedType, so the link runs both ways.
        activity.typeView.findViewById(R.id.collect_layout).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(1, activity.typeView.selectedType);

        // collapsing the bar fades the title in
        assertEquals(0f, activity.titleView.getAlpha(), 0.01f);
        ((AppBarLayout) activity.findViewById(R.id.appbar)).setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, activity.titleView.getAlpha(), 0.01f);
        // no menu for someone else's page
        assertEquals(null, menuItem(activity));
    }

    @Test
    public void listsPageOnScroll() throws Exception {
        login("alice@example.com", "alice123");
        // The account already has 2 published posts, so adding 21 makes 23. The first page holds
        // 20 and scrolling loads the other 3.
        for (int i = 0; i < 21; i++) {
            HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.getRequestUrl("/api/v1/posts")).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                // The stored token parameters from getParamsOnlyTocken are followed by each post's
                // name and url fields.
                out.write((RequestFactory.getParamsOnlyTocken() + "&name=Post" + i + "&url=https://p" + i + ".example.com")
                        .getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(201, c.getResponseCode());
        }
        PeopleDetailActivity activity = open("1");
        View published = page(activity, 1);
        waitUntil(() -> rows(published) == 20);
        ((RecyclerView) published.findViewById(R.id.recycle)).smoothScrollToPosition(19);
        // Idling for three seconds lets the smooth scroll reach the end and trigger loading of the
        // next page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil(() -> rows(published) == 23);
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(1);
        // Recreating the view reloads from the first page, so the count falls back from 23 to 20.
        recreateView(fragment); // starts again from the first page
        waitUntil(() -> rows(fragment.getView()) == 20);
    }

    @Test
    public void ownPageAvatarEditorAndRowResult() throws Exception {
        signIn("bob@example.com", "bob123");
        PeopleDetailActivity activity = open("2");
        String avatar = activity.profile.getAvatar().getLarge();
        assertEquals("编辑资料", menuItem(activity).getTitle().toString());
        // Robolectric only records started screens, so the test launches the recorded editor
        // intent itself.
        shadowOf(activity).clickMenuItem(1);
        ProfileEditActivity editor = launch(ProfileEditActivity.class, nextStarted());
        ((EditText) editor.findViewById(R.id.name)).setText("Bobby");
        editor.onOptionsItemSelected(new RoboMenuItem(1));
        // The person screen shows the new name without being reopened.
        waitUntil(() -> activity.nameView.getText().toString().equals("Bobby")); // the page shows the edit

        activity.headerView.findViewById(R.id.avtar).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Popup item 0 starts an ACTION_PICK for result, which is captured next.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returning a test picture as the pick result starts the avatar upload. When it succeeds,
        // the dialog closes and no message is shown.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(AddCommentActivityTest.picture(activity, "jpg")));
        waitUntil(() -> !activity.progressDialog.isShowing());
        assertEquals(null, lastMessage());
        // Opening the profile again proves the server now holds a different large avatar URL.
        assertNotEquals(avatar, open("2").profile.getAvatar().getLarge());

        // a voted row opens the post; the vote taken back there shows in the row
        RecyclerView voted = (RecyclerView) page(activity, 0).findViewById(R.id.recycle);
        waitUntil(() -> voted.findViewHolderForAdapterPosition(0) != null);
        voted.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row opens the post for result and passes KR_NEXT_ID and KR_NEXT_POSITION. The
        // position defaults to -1 here if it is missing.
        Intent row = shadowOf(activity).getNextStartedActivityForResult().intent;
        ProtectDetailActivity detail = ProtectDetailActivityTest.open(row.getLongExtra("KR_NEXT_ID", 0), row.getIntExtra("KR_NEXT_POSITION", -1));
        View like = ProtectDetailActivityTest.row(detail, 0).findViewById(R.id.like);
        assertEquals("1", ((TextView) like).getText().toString());
        // The owner has already voted on this post, so tapping like takes the vote back, and the
        // count goes from 1 to 0.
        like.performClick();
        waitUntil(() -> ((TextView) like).getText().toString().equals("0"));
        shadowOf(detail).clickMenuItem(android.R.id.home);
        // Delivering the detail screen's result by hand lets the person screen update that row's
        // count to 0 without reloading the list.
        shadowOf(activity).receiveResult(row, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        waitUntil(() -> text(voted.findViewHolderForAdapterPosition(0).itemView, R.id.like).equals("0"));
    }
}
