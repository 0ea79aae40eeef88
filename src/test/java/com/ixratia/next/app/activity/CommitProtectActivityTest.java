/*
 * Drives the product submission screen by filling its name, site and description fields and then
 * firing menu item 1 to submit. When the screen gets a collection extra and a request code, its
 * toolbar names that collection. A successful submit then finishes the screen, shows the success
 * message and opens the new post's detail screen, and the API lists that post under collection
 * 302. Without a collection, a logged-out submit only opens the login choice. Each empty field
 * gives its own toast, a known product keeps the screen open, and a new one is queued rather than
 * published.
 */
package com.ixratia.next.app.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.ixratia.next.app.AppTestBase;
import com.ixratia.next.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.ixratia.next.app.widget.NextItemViewTest.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommitProtectActivityTest extends AppTestBase {

    /**
     * Menu item 1 is the submit action, so every call is a full new submit attempt. Callers
     * therefore read the newest toast or message to judge only that attempt.
     */
    static void fill(CommitProtectActivity activity, String name, String url, String desc) {
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        ((EditText) activity.findViewById(R.id.office)).setText(url);
        ((EditText) activity.findViewById(R.id.desc)).setText(desc);
        shadowOf(activity).clickMenuItem(1);
    }

    @Test
    public void editorSubmitsIntoACollectionAndTheNewPostOpens() throws Exception {
        login("alice@example.com", "alice123");
        Intent intent = new Intent(); // as the collection screen's submit item sends it
        intent.putExtra("KR_ACTIVITY_REQUEST_CODE", 1);
        intent.putExtra("KR_COLLECT_INFO", CollectDetailActivityTest.collection(302));
        CommitProtectActivity activity = launch(CommitProtectActivity.class, intent);
        assertEquals("提交到「Meet the makers」", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());

        fill(activity, "Star Chart", "https://starchart.example.com", "Name the stars above you");
        // The submit completes asynchronously. Waiting for isFinishing makes sure the message and
        // the started intent exist before they are read.
        waitUntil(activity::isFinishing);
        assertEquals("恭喜，您的产品已成功提交！", lastMessage());
        Intent opened = nextStarted();
        assertEquals(ProtectDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The new post's id arrives as KR_NEXT_ID with a default of 0, so a missing extra makes
        // both API lookups below fail.
        long id = opened.getLongExtra("KR_NEXT_ID", 0);
        assertTrue(api("GET", "/api/v1/posts/" + id).contains("\"title\":\"Star Chart\""));
        // The trailing comma matches the id as a whole JSON value, so post 3 cannot match inside
        // an id such as 30.
        assertTrue(api("GET", "/api/v1/posts/collections/302").contains("\"id\":" + id + ","));
    }

    @Test
    public void loginEmptyFieldsDuplicateAndQueued() throws Exception {
        CommitProtectActivity activity = launch(CommitProtectActivity.class, new Intent());
        fill(activity, "Star Chart", "https://starchart.example.com", "Stars");
        // With no login, the submit only opens the login choice, and none of the fields are
        // checked.
        assertEquals(ChoseLoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        login("bob@example.com", "bob123");
        // These three calls leave one more field filled each time, so each toast names the first
        // empty field in order: name, then site, then description.
        fill(activity, "", "", "");
        assertEquals("产品名称不能为空", ShadowToast.getTextOfLatestToast());
        fill(activity, "Star Chart", "", "");
        assertEquals("产品官网地址不能为空", ShadowToast.getTextOfLatestToast());
        fill(activity, "Star Chart", "https://starchart.example.com", "");
        assertEquals("产品描述不能为空", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset(); // the next messages are the app's own (MessageUtils) ones
        // The server already holds this product, so the duplicate message appears and the screen
        // does not finish.
        fill(activity, "Sky Radar", "https://skyradar.example.com/", "Again");
        waitUntil(() -> "该产品已经有人提交过了".equals(lastMessage()));
        assertFalse(activity.isFinishing());

        fill(activity, "Star Chart", "https://starchart.example.com", "Stars");
        waitUntil(activity::isFinishing); // queued for the editors
        assertEquals("产品提交成功, 编辑审核通过后将会发布并显示，感谢分享！", lastMessage());
        // A search that returns an empty array shows the queued product is not visible yet.
        assertTrue(api("GET", "/api/v1/posts/search?keyword=Star").equals("[]")); // not published yet
    }
}
