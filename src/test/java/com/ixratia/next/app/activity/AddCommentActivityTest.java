/*
 * Drives the comment editor from the post detail screen against the local server: typing an @
 * mention and picking from the suggestion list, attaching a gallery picture, sending, and handing
 * the result back to the detail screen so the new row can be checked. Helpers reuse
 * ProtectDetailActivityTest's sign-in, opening and row lookup.
 */
package com.ixratia.next.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixratia.next.app.AppTestBase;
import com.ixratia.next.app.R;
import com.ixratia.next.app.model.Comment;
import com.ixratia.next.app.model.ContentItem;
import com.ixratia.next.app.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import static com.ixratia.next.app.activity.ProtectDetailActivityTest.open;
import static com.ixratia.next.app.activity.ProtectDetailActivityTest.row;
import static com.ixratia.next.app.activity.ProtectDetailActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** With real drawing, as the start command runs the app: picked pictures are decoded for real. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddCommentActivityTest extends AppTestBase {

    /** A small picture in the app's cache dir, as a gallery would hand it back. */
    public static Uri picture(Context context, String format) throws Exception {
        // Writes an all-black 60x40 image with ImageIO in the given format; for example, png gives
        // picked.png. A second call with the same format overwrites it.
        File file = new File(context.getCacheDir(), "picked." + format);
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), format, file);
        return Uri.fromFile(file);
    }

    /** Opens the comment screen the detail screen asked for, and returns it. */
    private static AddCommentActivity follow(ProtectDetailActivity detail, int requestCode) {
        // Takes the next start-for-result off the detail screen's queue, so each call consumes one
        // request. The request code checks which button started it.
        ShadowActivity.IntentForResult next = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(requestCode, next.requestCode);
        return Robolectric.buildActivity(AddCommentActivity.class, next.intent).setup().get();
    }

    /** Sends the comment and hands what came back to the detail screen. */
    private static Comment send(AddCommentActivity add, ProtectDetailActivity detail, int requestCode) {
        // Menu item id 1 sends the comment; the wait relies on the activity finishing itself once
        // the send completes.
        shadowOf(add).clickMenuItem(1);
        waitUntil(add::isFinishing);
        Intent result = shadowOf(add).getResultIntent();
        // The detail screen receives the result as if the system had delivered it; the intent
        // passed only names which activity answered.
        shadowOf(detail).receiveResult(new Intent(detail, AddCommentActivity.class), Activity.RESULT_OK, result);
        // The Comment is read back from the result so tests can inspect its content blocks.
        return (Comment) result.getSerializableExtra("KR_COMMENT_INFO");
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.content)).getText().toString();
    }

    @Test
    public void commentWithMentionAndImage() throws Exception {
        signIn("bob@example.com", "bob123");
        ProtectDetailActivity detail = open(101, -1);
        detail.findViewById(R.id.add_comment).performClick();
        AddCommentActivity add = follow(detail, ProtectDetailActivity.REQUEST_COMMENT);
        EditText input = (EditText) add.findViewById(R.id.content);
        // Typing @ opens the mention list at once, with no wait, before any letters filter it.
        input.append("Nice @");
        // the thread's people first, each once: Bob (contributor), Alice, Dave
        assertEquals(View.VISIBLE, add.userListView.getVisibility());
        assertEquals(3, add.userAdapter.getCount());
        input.append("Al");
        // Filtering finishes later, so the count is awaited rather than read straight away.
        waitUntil(() -> add.userAdapter.getCount() == 1);
        // Picking fills in the full name after the @ with a trailing space, and hides the list.
        add.userListView.performItemClick(null, 0, 0);
        assertEquals("Nice @Alice Chen ", input.getText().toString());
        assertEquals(View.GONE, add.userListView.getVisibility());

        add.findViewById(R.id.add_image).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(add).peekNextStartedActivityForResult().intent.getAction());
        // The pick request is consumed and answered with a file Uri, as a gallery would return it.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picture(add, "png")));
        input.append(" done");

        Comment comment = send(add, detail, ProtectDetailActivity.REQUEST_COMMENT);
        List<ContentItem> blocks = comment.getContent();
        // Five blocks are expected: index 1 is the user reference for the picked person, index 3
        // is the uploaded image whose src points at the server's upload path, and the last is the
        // trailing text.
        assertEquals(5, blocks.size());
        assertEquals("Nice ", blocks.get(0).getContent());
        assertEquals("user", blocks.get(1).getReference_type());
        assertEquals("1", blocks.get(1).getReference_id());
        assertEquals("image", blocks.get(3).getType());
        assertTrue(blocks.get(3).getSrc().startsWith(server.baseUrl() + "/images/upload-"));
        assertEquals(" done", blocks.get(4).getContent());
        View added = row(detail, 5);
        assertEquals("Bob Li", ((TextView) added.findViewById(R.id.name)).getText().toString());
        // In the list, the image block is drawn as AddCommentActivity.PHOTO_CHAR between the text
        // parts.
        assertEquals("Nice @Alice Chen " + AddCommentActivity.PHOTO_CHAR + " done", text(added));
    }

    @Test
    public void replyToAReplyJoinsItsThread() {
        signIn("bob@example.com", "bob123");
        ProtectDetailActivity detail = open(101, -1);
        // Replying to a top-level comment passes its id, 201, and no KR_ART_USER extra.
        row(detail, 1).findViewById(R.id.replay).performClick();
        Intent top = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(201, top.getLongExtra("KR_COMMENT_ID", 0));
        assertFalse(top.hasExtra("KR_ART_USER"));
        // Row 3 is a reply in comment 201's thread; replying to it keeps commentId 201 and
        // prefills the replied-to author's @name.
        row(detail, 3).findViewById(R.id.replay).performClick();
        AddCommentActivity add = follow(detail, ProtectDetailActivity.REQUEST_REPLY);
        assertEquals(201, add.commentId);
        EditText input = (EditText) add.findViewById(R.id.content);
        assertEquals("@Dave Zhao ", input.getText().toString());
        input.append("thanks");
        send(add, detail, ProtectDetailActivity.REQUEST_REPLY);
        // shown under the reply it answers, and kept by the server in 201's thread
        assertEquals("@Dave Zhao thanks", text(row(detail, 4)));
        assertEquals("Docs are at pocketnotes.example.com/docs", text(row(detail, 3)));
        // A fresh screen loads from the server, so the reply showing here proves it was stored
        // there and not only added locally.
        ProtectDetailActivity again = open(101, -1);
        assertEquals("@Dave Zhao thanks", text(row(again, 4)));
    }

    @Test
    public void emptyCommentIsRefused() {
        signIn("bob@example.com", "bob123");
        // Launched directly with only KR_NEXT_ID, without going through the detail screen.
        AddCommentActivity add = launch(AddCommentActivity.class, new Intent().putExtra("KR_NEXT_ID", 101L));
        ((EditText) add.findViewById(R.id.content)).setText("  ");
        shadowOf(add).clickMenuItem(1);
        assertEquals("评论内容不能为空", lastMessage());
        assertFalse(add.progressDialog.isShowing());
        assertFalse(add.isFinishing());
    }
}
