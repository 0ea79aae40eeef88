/*
 * Drives the post detail screen against the test server and checks what it shows and sends. signIn
 * logs a user in and lets MainActivity load that user. open launches ProtectDetailActivity with a
 * post id and list position and waits for the list adapter. row builds one list row, where row 0
 * is the header and later rows are comments. Tests that need a logged-in user call signIn before
 * open; anonymousIsSentToLogin skips it on purpose.
 */
package com.ixratia.next.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.next.app.AppTestBase;
import com.ixratia.next.app.R;
import com.ixratia.next.app.account.LoginManager;
import com.ixratia.next.app.model.ArticleList;
import com.ixratia.next.app.widget.ProtectDetailHeaderView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProtectDetailActivityTest extends AppTestBase {

    /** Logs in and lets the main screen load the user, as the app does after a login. */
    public static void signIn(String email, String password) {
        login(email, password);
        launch(MainActivity.class, new Intent());
        // The user loads asynchronously after MainActivity starts, so the test polls for it. The
        // loop below then drains every intent started so far, so later nextStarted calls see only
        // intents caused by the test's own clicks.
        waitUntil(() -> LoginManager.newInstance().getmKrUser() != null);
        while (nextStarted() != null) ;
    }

    /** Opens a post as a list row does, and waits for its header and comments. */
    public static ProtectDetailActivity open(long postId, int position) {
        Intent intent = new Intent().putExtra("KR_NEXT_ID", postId).putExtra("KR_NEXT_POSITION", position);
        ProtectDetailActivity activity = launch(ProtectDetailActivity.class, intent);
        // The adapter is null until the screen has loaded, so row() is only usable once this wait
        // returns.
        waitUntil(() -> activity.listView.getAdapter() != null);
        return activity;
    }

    public static View row(ProtectDetailActivity activity, int position) {
        ListView list = activity.listView;
        // A null convertView makes the adapter inflate a new view on every call, so tests keep the
        // returned view and click on that same instance.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent clickOpens(View root, int id) {
        // nextStarted returns the intent this click launched, or null if it started nothing;
        // callers then dereference it directly.
        root.findViewById(id).performClick();
        return nextStarted();
    }

    @Test
    @Config(qualifiers = "w100dp")
    public void postHeaderVoteAndResult() {
        signIn("alice@example.com", "alice123");
        // Position 2 is only carried through and echoed back in the result intent checked at the
        // end.
        ProtectDetailActivity activity = open(101, 2);
        View header = row(activity, 0);
        assertTrue(header instanceof ProtectDetailHeaderView);
        assertEquals("Pocket Notes", text(header, R.id.name));
        assertEquals("Markdown notes that sync everywhere", text(header, R.id.desc));
        assertEquals("4 条评论", text(header, R.id.comment_count));
        assertEquals(3, ((ViewGroup) header.findViewById(R.id.tags)).getChildCount());
        assertEquals("3", text(header, R.id.like));
        assertEquals("+1", text(header, R.id.like_more));
        // Five rows: the header plus four comment rows, which matches the "4 条评论" text.
        assertEquals(5, activity.listView.getAdapter().getCount());

        Intent intent = clickOpens(header, R.id.name);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://pocketnotes.example.com", intent.getDataString());
        assertEquals("https://pocketnotes.example.com/download", clickOpens(header, R.id.download).getDataString());
        assertEquals("2", clickOpens(header, R.id.avtar).getStringExtra("KR_PEOPLE_ID"));
        intent = clickOpens(header, R.id.like_more);
        assertEquals(LikeMoreActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(101, intent.getLongExtra("KR_NEXT_ID", 0));

        // Alice (an editor, worth 2) takes her vote back, then votes again.
        header.findViewById(R.id.like).performClick();
        // Her vote counts 2, so taking it back drops the score from 3 to 1, and voting again
        // brings it back from 1 to 3.
        waitUntil(() -> text(header, R.id.like).equals("1"));
        assertEquals(View.INVISIBLE, header.findViewById(R.id.like_more).getVisibility());
        header.findViewById(R.id.like).performClick();
        waitUntil(() -> text(header, R.id.like).equals("3"));
        assertEquals("+2", text(header, R.id.anim_like));
        assertEquals("+1", text(header, R.id.like_more));
        // Two voters after the revote; the first voter avatar below opens the people screen for id
        // 1.
        assertEquals("2 人投票", text(header, R.id.like_count));
        ((ViewGroup) header.findViewById(R.id.liketags)).getChildAt(0).performClick();
        assertEquals("1", nextStarted().getStringExtra("KR_PEOPLE_ID"));

        // Going home finishes with RESULT_OK and returns the position given to open (2) plus the
        // updated article, with score 3 and voted set.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(2, result.getIntExtra("KR_NEXT_POSITION", -1));
        ArticleList.Article article = (ArticleList.Article) result.getSerializableExtra("KR_NEXT_INFO");
        assertEquals(3, article.getScore());
        assertTrue(article.isVoted());
    }

    @Test
    public void anonymousIsSentToLogin() {
        // Without signIn, each of the four controls (header vote, add comment, reply, comment
        // vote) must open ChoseLoginActivity instead of acting.
        ProtectDetailActivity activity = open(101, -1);
        View comment = row(activity, 1);
        for (View view : new View[]{row(activity, 0).findViewById(R.id.like), activity.findViewById(R.id.add_comment),
                comment.findViewById(R.id.replay), comment.findViewById(R.id.comment_like_icon)}) {
            view.performClick();
            assertEquals(ChoseLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void unconfirmedVoteShowsServerMessage() {
        signIn("carol@example.com", "carol123");
        View header = row(open(101, -1), 0);
        header.findViewById(R.id.like).performClick();
        // After the server's refusal message arrives, the shown score is still 3, so a refused
        // vote leaves the count unchanged.
        waitUntil(() -> "请先验证你的邮箱".equals(lastMessage()));
        assertEquals("3", text(header, R.id.like));
    }

    @Test
    public void votersRebindToFewerAndUnvoteWithoutAVoterList() throws Exception {
        // Bob votes over HTTP first, so the post has the two earlier voters plus Bob: three
        // avatars.
        String bob = StubCalls.token(server.baseUrl(), "bob@example.com", "bob123");
        StubCalls.send(server.baseUrl(), "POST", "/api/v1/posts/101/vote", "access_token=" + bob);
        signIn("alice@example.com", "alice123");
        ProtectDetailActivity activity = open(101, -1);
        ProtectDetailHeaderView header = (ProtectDetailHeaderView) row(activity, 0);
        ViewGroup avatars = header.findViewById(R.id.liketags);
        assertEquals(3, avatars.getChildCount());
        // Cutting the voters to one and rebinding must remove the extra avatar views, not just
        // refill the first one.
        activity.article.setVoters(activity.article.getVoters().subList(0, 1));
        header.bindData(activity.article);
        assertEquals(1, avatars.getChildCount());

        activity.article.setVoters(null); // an answer without a voters list
        header.findViewById(R.id.like).performClick(); // Alice takes her vote back
        // Bob's vote adds 1, so the score was 4. Alice's unvote of 2 leaves 2, and the null voters
        // list must not stop the click from working.
        waitUntil(() -> text(header, R.id.like).equals("2"));
    }
}
