/*
 * Shows the latest articles in a RecyclerView with sticky headers, pull-to-refresh and a load-more
 * footer. Small package-private helpers drive it: RefreshListener and LoginReceiver call
 * loadLatest, NextLoadListener is set on the footer, NextItemClickListener opens an article for a
 * result, and RefreshRunnable turns on the spinner. loadLatest and loadMore send requests and set
 * loading, and their callbacks are handed this fragment. The login receiver is registered in
 * onCreate and unregistered in onDestroy, so it is active for the fragment's whole lifetime, not
 * only while a view exists.
 */
package com.ixratia.next.app.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixratia.next.app.KrApplication;
import com.ixratia.next.app.R;
import com.ixratia.next.app.adapter.NextGroupAdapter;
import com.ixratia.next.app.base.BaseFragment;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.http.ApiUrls;
import com.ixratia.next.app.http.HttpManager;
import com.ixratia.next.app.http.RequestFactory;
import com.ixratia.next.app.model.ArticleList;
import com.ixratia.next.app.widget.NextLoadMoreView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

public class NextFragment extends BaseFragment {

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    NextGroupAdapter adapter;
    StickyRecyclerHeadersDecoration headersDecoration;
    /**
     * Starts as null. loadMore and RefreshRunnable treat null as nothing loaded yet.
     */
    ArticleList data;
    boolean loading = false;
    /**
     * Shared with NextItemClickListener so onActivityResult can recognise returns from the detail
     * screen.
     */
    public static final int REQUEST_CODE = 1001;
    private BroadcastReceiver loginReceiver = new LoginReceiver(this);

    public static NextFragment newInstance() {
        return new NextFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixratia.next.app.login.out");
        intentFilter.addAction("com.ixratia.next.app.login.in");
        // Registered through the application context's LocalBroadcastManager, so registration does
        // not depend on the current activity.
        LocalBroadcastManager.getInstance(KrApplication.getKrApplication()).registerReceiver(loginReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(KrApplication.getKrApplication()).unregisterReceiver(loginReceiver);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result that carries data for this request code updates a row. Anything
        // else goes to the base class.
        if (resultCode == Activity.RESULT_OK && data != null
                && requestCode == REQUEST_CODE) {
            // The position is the one NextItemClickListener sent. A value of -1 means the extra
            // was missing.
            int selected = data.getIntExtra("KR_NEXT_POSITION", -1);
            ArticleList.Article article = (ArticleList.Article) data.getSerializableExtra("KR_NEXT_INFO");
            if (-1 != selected && article != null) {
                // Only score and voted state are copied into the existing row object, and then
                // every row is rebound.
                adapter.getItem(selected).setScore(article.getScore());
                adapter.getItem(selected).setVoted(article.isVoted());
                adapter.notifyDataSetChanged();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_next, container, false);
        initViews(view);
        // Posted with a 300 ms delay so the spinner appears only if data is still null by then.
        refreshLayout.postDelayed(new RefreshRunnable(this), 300);
        // The fetch starts at once and does not wait for the delayed spinner check.
        loadLatest();
        return view;
    }

    private void initViews(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.rootview);
        refreshLayout.setColorSchemeResources(R.color.green);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        recyclerView = (RecyclerView) view.findViewById(R.id.recycle);
        // The cast requires the host activity to be a KrBaseActivity.
        adapter = new NextGroupAdapter((KrBaseActivity) getActivity(), new NextItemClickListener(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The sticky header decoration reads its headers from the same adapter as the list.
        headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecoration);

        NextLoadMoreView loadMoreView = new NextLoadMoreView(getActivity());
        loadMoreView.setmLoadMoreListener(new NextLoadListener(this));
        adapter.addFooterView(loadMoreView);
    }

    final void loadLatest() {
        HttpManager.getInstance().doGet(ApiUrls.getRequestUrl("/api/v1/posts/latest")
                , RequestFactory.getParamsOnlyTocken(), new NextRefreshCallback(this));
        // Set after queuing. RefreshListener ignores a pull-to-refresh while it is true.
        loading = true;
    }

    // The previous page is addressed by a "year-month-day" date
    final void loadMore() {
        // With no earlier date there is nothing more to fetch, so the footer is finished instead
        // of sending a request.
        if (data == null || TextUtils.isEmpty(data.getPrevious())) {
            adapter.finishFooter();
            return;
        }
        String[] dates = data.getPrevious().split("-");
        // A value such as Y-M-D splits into three parts that fill the three %s slots of the path
        // in order. Any other shape, such as a value with no dashes, finishes the footer and shows
        // a short toast.
        if (dates != null && dates.length == 3) {
            HttpManager.getInstance().doGet(ApiUrls.getRequestUrl("/api/v1/posts/%s/%s/%s", dates[0], dates[1], dates[2])
                    , RequestFactory.getParamsOnlyTocken(), new NextLoadMoreCallback(this));
            loading = true;
        } else {
            adapter.finishFooter();
            Toast.makeText(getActivity(), "无法获取更多数据，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
