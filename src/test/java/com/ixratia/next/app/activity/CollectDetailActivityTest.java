/*
 * Exercises the collection detail screen against the local server: favouriting from the header,
 * sharing, dragging the header away so the toolbar menu takes over, submitting, unfavouriting, and
 * voting on a listed post in its own detail screen. It also covers a locked collection with no
 * user signed in. Static helpers build the screen from the list endpoint's data and simulate taps,
 * drags and a detail-screen round trip.
 */
package com.ixratia.next.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.next.app.AppTestBase;
import com.ixratia.next.app.R;
import com.ixratia.next.app.account.LoginManager;
import com.ixratia.next.app.model.Collection;
import com.ixratia.next.app.model.User;
import com.ixratia.next.app.utils.ClickUtils;
import com.ixratia.next.app.utils.JsonUtils;
import com.ixratia.next.app.widget.NextTextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.lang.reflect.Field;
import java.time.Duration;

import static com.ixratia.next.app.widget.NextItemViewTest.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CollectDetailActivityTest extends AppTestBase {

    /** A collection as the collections list receives it. */
    static Collection collection(long id) throws Exception {
        // Fetches the whole collections list on every call and returns the first item with the id,
        // or null if none matches, which would put a null extra in the intent.
        for (Collection c : JsonUtils.parseArray(api("GET", "/api/v1/posts/collections"), Collection.class)) {
            if (c.getId() == id) return c;
        }
        return null;
    }

    /** Opens a collection as its list row does. */
    static CollectDetailActivity open(long id) throws Exception {
        Intent intent = new Intent().putExtra("KR_COLLECT_INFO", collection(id));
        CollectDetailActivity activity = launch(CollectDetailActivity.class, intent);
        // The screen counts as ready once the adapter has rows, which needs the detail request to
        // have come back.
        waitUntil(() -> activity.adapter.getCount() > 0);
        return activity;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Clicks a view that ClickUtils guards against double clicks. */
    static void tap(View view) throws Exception {
        Field last = ClickUtils.class.getDeclaredField("lastClickTime"); // static: kept from earlier tests
        last.setAccessible(true);
        last.setLong(null, 0);
        // Zeroing the field makes the gap to now exceed 800 ms, so isFastDoubleClick accepts the
        // tap. A second of looper time is run first so anything already scheduled goes before the
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** Drags the header up and off the screen, and lets it settle away. */
    static void dragAway(View header) {
        long t = SystemClock.uptimeMillis();
        // Presses at y=300, moves up in 40 px steps from 260 to -100 (ten moves, 16 ms apart),
        // then releases above the top edge.
        header.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 300, 0));
        for (int y = 260; y >= -100; y -= 40) {
            header.dispatchTouchEvent(MotionEvent.obtain(t, t += 16, MotionEvent.ACTION_MOVE, 20, y, 0));
        }
        header.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, 20, -100, 0));
        // Robolectric draws no frames by itself: draw the screen while the header slides off.
        View screen = header.getRootView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Up to 50 frames of 20 ms each; the loop stops early once the header is removed from its
        // parent.
        for (int i = 0; i < 50 && header.getParent() != null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            screen.draw(canvas);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the post the opener asked for, taps its vote button, closes it and hands the result back. */
    public static void voteInDetail(Activity opener, Intent intent) {
        ProtectDetailActivity detail = launch(ProtectDetailActivity.class, intent);
        // The like view may appear only after the post loads, hence the wait.
        waitUntil(() -> detail.findViewById(R.id.like) != null);
        NextTextView like = (NextTextView) detail.findViewById(R.id.like);
        boolean voted = like.isChecked();
        like.performClick();
        // The checked state is awaited rather than read at once, since it may change only after
        // the request.
        waitUntil(() -> like.isChecked() != voted);
        detail.finish();
        // Finishing alone delivers nothing here, so the detail screen's result intent is fed to
        // the opener by hand.
        shadowOf(opener).receiveResult(intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void favouriteShareDragAwayAndNoteRoundTrip() throws Exception {
        login("dave@example.com", "dave123");
        // the main screen stores the signed-in user on its start
        LoginManager.newInstance().setmKrUser(JsonUtils.parseObject(api("GET", "/api/v1/users/me"), User.class));
        CollectDetailActivity activity = open(302);
        View header = activity.findViewById(R.id.scroll_view);
        assertEquals("Meet the makers", text(header, R.id.name));
        assertEquals("2 个产品 · 1 人收藏", text(header, R.id.collect_info));
        TextView button = (TextView) header.findViewById(R.id.collect_button);
        assertEquals("收藏", button.getText().toString());

        // Favouriting raises the count from 1 to 2, and the server then reports favorite as true.
        tap(button);
        waitUntil(() -> "已收藏".equals(button.getText().toString()));
        assertEquals("收藏成功", lastMessage());
        assertEquals("2 个产品 · 2 人收藏", text(header, R.id.collect_info));
        assertTrue(api("GET", "/api/v1/posts/collections/302").contains("\"favorite\":true"));

        // Menu.CATEGORY_SECONDARY is passed here as an item id, the share item's.
        shadowOf(activity).clickMenuItem(Menu.CATEGORY_SECONDARY);
        // The chooser wraps the share intent in EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Meet the makers"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/posts/collections/302"));

        // Once the header is removed, the toolbar menu carries the favourite item
        // (CATEGORY_ALTERNATIVE) and submit (id 1).
        dragAway(header);
        assertNull(header.getParent());
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertNotNull(menu.findItem(Menu.CATEGORY_ALTERNATIVE));
        shadowOf(activity).clickMenuItem(1); // submit into this collection
        Intent submit = nextStarted();
        assertEquals(CommitProtectActivity.class.getName(), submit.getComponent().getClassName());
        assertEquals(302, ((Collection) submit.getSerializableExtra("KR_COLLECT_INFO")).getId());
        shadowOf(activity).clickMenuItem(Menu.CATEGORY_ALTERNATIVE); // unfavourite from the menu
        waitUntil(() -> !activity.collectInfo.isFavorite());
        assertTrue(api("GET", "/api/v1/posts/collections/302").contains("\"favorite\":false"));

        ListView notes = (ListView) activity.findViewById(R.id.listview);
        // The first row opens post 102 for a result, so a vote cast there can be reported back.
        notes.performItemClick(notes.getChildAt(0), 0, 0);
        IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(102L, opened.intent.getLongExtra("KR_NEXT_ID", 0));
        voteInDetail(activity, opened.intent);
        NextTextView row = (NextTextView) notes.getChildAt(0).findViewById(R.id.like);
        // After the round trip, the row shows the new count and checked state without a reload.
        assertEquals("2", row.getText().toString());
        assertTrue(row.isChecked());
    }

    @Test
    public void lockedCollectionAndNoLogin() throws Exception {
        CollectDetailActivity activity = open(303);
        View header = activity.findViewById(R.id.scroll_view);
        tap(header.findViewById(R.id.collect_button));
        // With no login, favouriting shows the sign-in message and starts ChoseLoginActivity
        // instead.
        assertEquals("您还未登录，请先登录", lastMessage());
        assertEquals(ChoseLoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        dragAway(header);
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertNotNull(menu.findItem(Menu.CATEGORY_ALTERNATIVE));
        assertNull(menu.findItem(1)); // locked: nothing can be submitted into it
    }
}
