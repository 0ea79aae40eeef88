/*
 * Tests of comment rows on the detail screen. A comment's rich text (a mention, a link to another
 * post, a web link, an inline image) becomes clickable spans, and tapping each span or the avatar
 * starts the matching screen. Comment votes are checked to persist on the server by opening the
 * screen again. The adapter is also driven directly, to check that an image arriving after its row
 * was reused for another comment leaves that row alone. open, row and signIn come from the detail
 * screen's test class.
 */
package com.ixratia.next.app.widget;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.next.app.AppTestBase;
import com.ixratia.next.app.R;
import com.ixratia.next.app.activity.ProtectDetailActivity;
import com.ixratia.next.app.adapter.ProtectCommentAdapter;
import com.ixratia.next.app.model.ArticleList;
import com.ixratia.next.app.utils.ImageOptions;
import com.ixratia.next.app.utils.JsonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.ixratia.next.app.activity.ProtectDetailActivityTest.open;
import static com.ixratia.next.app.activity.ProtectDetailActivityTest.row;
import static com.ixratia.next.app.activity.ProtectDetailActivityTest.signIn;
import static com.ixratia.next.app.widget.NextItemViewTest.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProtectCommentItemViewTest extends AppTestBase {

    private static TextView content(View row) {
        return (TextView) row.findViewById(R.id.content);
    }

    private static Intent tapSpan(View row, int index) {
        TextView view = content(row);
        ((Spanned) view.getText()).getSpans(0, view.length(), ClickableSpan.class)[index].onClick(view);
        return nextStarted();
    }

    @Test
    public void blocksLinksAndImage() {
        // Loaded ahead, the comment's image comes from the memory cache as its row is bound: an
        // image still loading when the list lays its rows out again may land in a recycled row.
        String src = server.baseUrl() + "/images/shot-202.png";
        ImageLoader.getInstance().loadImageSync(src, ImageOptions.defaultOptions);
        ProtectDetailActivity activity = open(101, -1);
        View comment = row(activity, 1);
        assertEquals("Alice Chen", ((TextView) comment.findViewById(R.id.name)).getText().toString());
        assertEquals("Great app by @Bob Li, pairs well with Sky Radar", content(comment).getText().toString());
        assertEquals("1", ((TextView) comment.findViewById(R.id.comment_like_count)).getText().toString());
        // Span 0 is the mention, which opens the person's screen with the id as a string extra.
        // Span 1 is the linked post, with its id as a long extra.
        Intent intent = tapSpan(comment, 0);
        assertEquals("com.ixratia.next.app.activity.PeopleDetailActivity", intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("KR_PEOPLE_ID"));
        intent = tapSpan(comment, 1);
        assertEquals(ProtectDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(102, intent.getLongExtra("KR_NEXT_ID", 0));
        comment.findViewById(R.id.avtar).performClick();
        assertEquals("1", nextStarted().getStringExtra("KR_PEOPLE_ID"));

        View link = row(activity, 3);
        // The check only requires a positive left margin on the row's first child.
        assertTrue(((ViewGroup.MarginLayoutParams) ((ViewGroup) link).getChildAt(0).getLayoutParams()).leftMargin > 0);
        intent = tapSpan(link, 0);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://pocketnotes.example.com/docs", intent.getDataString());

        View image = row(activity, 2);
        // The ImageSpan appears only once the bitmap is bound, so the test waits for exactly one
        // before tapping it. The tap opens the preview with the image's source URL.
        waitUntil(() -> ((Spanned) content(image).getText()).getSpans(0, content(image).length(), ImageSpan.class).length == 1);
        intent = tapSpan(image, 0);
        assertEquals("com.ixratia.next.app.activity.ImagePreviewActivity", intent.getComponent().getClassName());
        assertEquals(src, intent.getStringExtra("KR_IMAGE_URL"));
    }

    @Test
    public void voteAndUnvoteComment() {
        signIn("bob@example.com", "bob123");
        View comment = row(open(101, -1), 4);
        TextView count = (TextView) comment.findViewById(R.id.comment_like_count);
        // A comment with no votes shows 走心 in place of a zero count. One vote shows 1, and taking
        // the vote back brings the word back.
        assertEquals("走心", count.getText().toString());
        comment.findViewById(R.id.comment_like_icon).performClick();
        waitUntil(() -> count.getText().toString().equals("1"));
        // kept by the server: a fresh screen shows the vote, and takes it back
        View again = row(open(101, -1), 4);
        TextView againCount = (TextView) again.findViewById(R.id.comment_like_count);
        assertEquals("1", againCount.getText().toString());
        again.findViewById(R.id.comment_like_icon).performClick();
        waitUntil(() -> againCount.getText().toString().equals("走心"));
    }

    @Test
    public void imageLoadedLateStaysOutOfARecycledRow() throws Exception {
        ProtectCommentAdapter adapter = new ProtectCommentAdapter(RuntimeEnvironment.getApplication(), 104L);
        adapter.setList(JsonUtils.parseObject(api("GET", "/api/v1/posts/104"), ArticleList.Article.class).getComments());
        // With the cache cleared, the image has to load over the network, so it arrives after the
        // row has been rebound. If the image were cached, it would be bound at once and the case
        // would not arise.
        ImageLoader.getInstance().clearMemoryCache(); // the image of comment 206 loads late
        // Position 1 is comment 206. Passing its view back for position 0 reuses that row for
        // comment 205 while 206's image is still loading.
        View row = adapter.getView(1, null, null);
        adapter.getView(0, row, null); // the row now shows comment 205
        String src = server.baseUrl() + "/images/shot-206.png";
        // Waits until the late bitmap reaches the memory cache, then half a second more so its
        // display callback has run before the row is checked.
        waitUntil(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(src, ImageLoader.getInstance().getMemoryCache()).isEmpty());
        long settled = System.currentTimeMillis() + 500; // the image's callback comes right after
        waitUntil(() -> System.currentTimeMillis() > settled);
        // The reused row must still show comment 205's plain text, untouched by 206's late image.
        assertEquals("Editor's pick of the day.", content(row).getText().toString());
    }
}
