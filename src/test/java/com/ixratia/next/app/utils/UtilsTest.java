/*
 * Unit tests for the app's helper classes: string checks and encoding, the DES round trip, JSON
 * parsing with ISO dates, relative show times, screen and view sizes, and toasts. Each test calls
 * the static helpers directly and pins one behaviour with concrete input, including bad input that
 * yields empty or null instead of an exception.
 */
package com.ixratia.next.app.utils;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixratia.next.app.AppTestBase;
import com.ixratia.next.app.KrApplication;
import com.ixratia.next.app.model.Notification;
import com.ixratia.next.app.model.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UtilsTest extends AppTestBase {

    @Test
    public void stringRules() throws Exception {
        assertTrue(StringUtils.validateEmail("bob.li@mail.example.com"));
        // An address with no dot in its domain, one containing a space, and the empty string are
        // all rejected.
        assertFalse(StringUtils.validateEmail("bob@example"));
        assertFalse(StringUtils.validateEmail("bob example.com"));
        assertFalse(StringUtils.validateEmail(""));
        // concatWith drops both null and empty parts, so no doubled separators appear.
        assertEquals("a,b", StringUtils.concatWith(",", "a", null, "", "b"));
        assertEquals("ab", StringUtils.filterBlank(" a\tb\n"));
        // Compressing and then uncompressing must return non-ASCII text unchanged.
        assertEquals("中文 text", StringUtils.unCompress(StringUtils.compress("中文 text")));
        // The address is percent-encoded inside q: a space becomes %20 and the ampersand becomes
        // %26, so the ampersand cannot split the query.
        assertEquals("geo:31.2,121.5?z=20&q=1%20Main%20St%20%26%20Co",
                StringUtils.formatLocationUri("31.2", "121.5", "1 Main St & Co").toString());
    }

    @Test
    public void desRoundTripAndBadInput() throws Exception {
        String secret = DesCipher.encode("access-token-123");
        assertFalse(secret.contains("access"));
        assertEquals("access-token-123", DesCipher.decodeValue(secret));
        // Input that cannot be decoded gives an empty string instead of throwing.
        assertEquals("", DesCipher.decodeValue("not a cipher"));
    }

    @Test
    public void jsonModelsAndIsoDates() {
        User user = JsonUtils.parseObject("{\"id\":2,\"name\":\"Bob Li\",\"avatar\":{\"small\":\"/images/b.png\"}}",
                User.class);
        assertEquals("/images/b.png", user.getAvatar().getSmall());
        assertEquals("Bob Li", JsonUtils.parseObject(JsonUtils.toJsonString(user), User.class).getName());
        // Unparseable JSON gives null from both parseObject and parseArray, and an empty string
        // from parseValues.
        assertNull(JsonUtils.parseObject("not json", User.class));
        assertNull(JsonUtils.parseArray("{", User.class));
        assertEquals("42", JsonUtils.parseValues("{\"id\":42}", "id"));
        assertEquals("", JsonUtils.parseValues("oops", "id"));

        List<Notification> list = JsonUtils.parseArray(
                "[{\"id\":1,\"created_at\":\"2024-05-08T10:15:00.000+08:00\",\"read_at\":null}]", Notification.class);
        // 10:15 at +08:00 is 02:15 UTC, so the expected epoch milliseconds prove the offset was
        // applied. The JSON null for read_at stays null.
        assertEquals(1715134500000L, list.get(0).getCreated_at().getTime());
        assertNull(list.get(0).getRead_at());
    }

    @Test
    public void showTimeIsRelativeThenADate() {
        long now = System.currentTimeMillis();
        // Under a minute shows 刚刚, then minutes, then hours. The extra second keeps each case
        // clear of a threshold while time passes between now and the call.
        assertEquals("刚刚", TimeUtils.formatShowTime(now - 30_000));
        assertEquals("5分钟前", TimeUtils.formatShowTime(now - 5 * 60_000 - 1000));
        assertEquals("3小时前", TimeUtils.formatShowTime(now - 3 * 3600_000 - 1000));
        TimeZone zone = TimeZone.getDefault();
        // Older times print as a date in the default zone, so the zone is pinned to Asia/Shanghai.
        // The finally block restores it so later tests see the zone they started with.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertEquals("2024-05-08", TimeUtils.formatShowTime(1715134500000L));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void screenAndViewHelpers() {
        assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels,
                KrApplication.screenWidth);
        assertEquals(ScreenUtils.getScreenHeight(RuntimeEnvironment.getApplication()), KrApplication.screenHeight);
        // dip2px is expected to round the exact density conversion, checked here at 23dp.
        assertEquals(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23,
                ViewUtils.displayMetrics)), ViewUtils.dip2px(23));

        TextView view = new TextView(RuntimeEnvironment.getApplication());
        ViewUtils.setTextViewGONE(view, "Hello");
        assertEquals(View.VISIBLE, view.getVisibility());
        // An empty text hides the view but leaves the previous text in place.
        ViewUtils.setTextViewGONE(view, "");
        assertEquals(View.GONE, view.getVisibility());
        assertEquals("Hello", view.getText().toString());
    }

    @Test
    public void aNewMessageReplacesTheLastOne() {
        MessageUtils.showMessage(RuntimeEnvironment.getApplication(), "first");
        assertEquals("first", lastMessage());
        Toast first = ShadowToast.getLatestToast();
        MessageUtils.showMessage(RuntimeEnvironment.getApplication(), "second", Toast.LENGTH_LONG);
        assertEquals("second", lastMessage());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // Showing a second message cancels the first toast, so only one is on screen at a time. A
        // null context shows nothing and leaves the last message as it was.
        assertTrue(shadowOf(first).isCancelled());
        MessageUtils.showMessage(null, "nowhere");
        assertEquals("second", lastMessage());
    }
}
