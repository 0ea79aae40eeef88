/*
 * Shows the users who voted for a post as a grid of round avatars. The "KR_NEXT_ID" and
 * "KR_LIKE_COUNT" extras set the request path and the toolbar title. The voters are fetched with a
 * GET that LikeMoreCallback handles, and VoterAdapter.setData adds users to the grid. Tapping an
 * avatar opens PeopleDetailActivity for that user.
 */
package com.ixratia.next.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixratia.next.app.R;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.base.KrBaseBaseAdapter;
import com.ixratia.next.app.http.ApiUrls;
import com.ixratia.next.app.http.HttpManager;
import com.ixratia.next.app.http.RequestFactory;
import com.ixratia.next.app.model.User;
import com.ixratia.next.app.utils.ImageOptions;
import com.ixratia.next.app.utils.ViewUtils;
import com.ixratia.next.app.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LikeMoreActivity extends KrBaseActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_more);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // getLong returns 0 when the key is missing, so the request would go to post 0.
        long postId = extras.getLong("KR_NEXT_ID");
        // Used only in the title; the grid shows however many voters the server returns.
        int voteCount = extras.getInt("KR_LIKE_COUNT", 0);
        setupToolbar(voteCount);
        // The adapter is created before the request goes out, so a reply always has an adapter to
        // fill.
        setupGrid();
        loadVoters(postId); // 加载投票的人
    }

    private void setupToolbar(int count) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.protect_like_count, count));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setupGrid() {
        GridView grid = (GridView) findViewById(R.id.like_grid);
        voterAdapter = new VoterAdapter(this);
        grid.setAdapter(voterAdapter);
        grid.setOnItemClickListener(this);
    }

    private void loadVoters(long postId) {
        // /api/v1/posts/{post_id}/voters
        HttpManager.getInstance().doGet(ApiUrls.getRequestUrl("/api/v1/posts/%s/voters", postId),
                RequestFactory.getParamsOnlyTocken(), new LikeMoreCallback(this));
    }

    VoterAdapter voterAdapter;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle data = new Bundle();
        // The user id is converted to a string under "KR_PEOPLE_ID".
        data.putString("KR_PEOPLE_ID", String.valueOf(voterAdapter.getItem(position).getId()));
        sStartActivity(this, PeopleDetailActivity.class, false, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                break;
        }
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Shows one avatar per voter, using a CircleImageView as the whole row view.
     */
    class VoterAdapter extends KrBaseBaseAdapter {
        /**
         * 40dp is converted to pixels once per adapter and used as both width and height of each
         * cell.
         */
        private final int avatarSize = ViewUtils.dip2px(40);

        public VoterAdapter(Context context) {
            // The base class gets null, and items is then set to an empty list so that setData can
            // append to it.
            super(null, context);
            this.items = new ArrayList<>();
        }

        public void setData(List<User> datas) {
            // Null or empty input is ignored. Other input is appended, not swapped in, so calls
            // with 3 and then 2 users leave 5 items.
            if (datas != null && datas.size() != 0) {
                items.addAll(datas);
                notifyDataSetChanged();
            }
        }

        @Override
        public User getItem(int position) {
            return (User) super.getItem(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView img = null;
            // A recycled cell is reused as it is; only new cells get the fixed square layout
            // params.
            if (convertView == null) {
                img = new CircleImageView(context);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(avatarSize, avatarSize);
                img.setLayoutParams(params);
            } else {
                img = (ImageView) convertView;
            }
            // The small avatar URL is loaded on every bind, which replaces whatever a recycled
            // view last showed.
            ImageLoader.getInstance().displayImage(getItem(position).getAvatar().getSmall(), img,
                    ImageOptions.avatarOptions);
            return img;
        }

    }
}
