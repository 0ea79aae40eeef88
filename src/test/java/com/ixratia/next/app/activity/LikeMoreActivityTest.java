/*
 * Opens the voters grid for a post with a vote count passed in the intent. It checks that the
 * title shows that count and that tapping the second voter opens that voter's profile. An unknown
 * post ends in the server error message instead.
 */
package com.ixratia.next.app.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;

import com.ixratia.next.app.AppTestBase;
import com.ixratia.next.app.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LikeMoreActivityTest extends AppTestBase {

    private static LikeMoreActivity open(long postId, int count) {
        // The count goes straight into the title, apart from the list loaded from the server. That
        // is why the unknown post can be given 0.
        return launch(LikeMoreActivity.class, new Intent().putExtra("KR_NEXT_ID", postId).putExtra("KR_LIKE_COUNT", count));
    }

    @Test
    public void votersOpenTheirProfiles() {
        LikeMoreActivity activity = open(101, 2);
        assertEquals("2 人投票", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        GridView grid = (GridView) activity.findViewById(R.id.like_grid);
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        // Position 1 is the second voter, whose profile id the next assertion expects to be "1".
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent intent = nextStarted();
        assertEquals(PeopleDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("KR_PEOPLE_ID"));
    }

    @Test
    public void unknownPostShowsError() {
        open(999, 0);
        waitUntil(() -> "服务器开小差了，请稍后再试".equals(lastMessage()));
    }
}
