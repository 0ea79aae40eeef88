/*
 * A pull-to-refresh list: a SwipeRefreshLayout around a vertical RecyclerView backed by
 * PeopleCollectAdapter, filled with pages of collection data requested from the given URL.
 * Construction wires the refresh and scroll listeners and immediately starts loading page 1.
 * loadData is the single entry point for both refreshing and loading further pages.
 */
package com.ixratia.next.app.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixratia.next.app.R;
import com.ixratia.next.app.adapter.PeopleCollectAdapter;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.http.HttpManager;
import com.ixratia.next.app.http.RequestFactory;

public class CollectsRecycleView extends SwipeRefreshLayout {

    private RecyclerView recyclerView;
    private String requestUrl;

    public CollectsRecycleView(Context context, String requestUrl) {
        super(context);
        this.requestUrl = requestUrl;
        initView(context);
        initScrollListener();
        loadData(true);
    }

    PeopleCollectAdapter adapter;

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.collect_recycleview, this, true);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The context must be a KrBaseActivity for this cast.
        adapter = new PeopleCollectAdapter((KrBaseActivity) context);
        recyclerView.setAdapter(adapter);
        setColorSchemeResources(R.color.green);
        setOnRefreshListener(new RefreshListener(this));
    }

    private void initScrollListener() {
        RecycleScrollListener listener = new RecycleScrollListener(this);
        recyclerView.addOnScrollListener(listener);
    }

    boolean isLoading = false;
    int page = 1;

    /**
     * 加载数据
     *
     * @param isRefresh 是否是刷新
     */
    void loadData(boolean isRefresh) {
        // Drops the call while a request is in flight. This class never clears isLoading, so
        // another load starts only after code outside it resets the flag.
        if (isLoading) {
            return;
        }
        if (isRefresh) {
            page = 1;
            // A refresh restarts at page 1 and empties the adapter before the request, so old rows
            // disappear at once rather than when the response arrives.
            adapter.clear();
        }
        HttpManager.getInstance().doGet(requestUrl, RequestFactory.getCollectInfo(page), new CollectListCallback(this));
        isLoading = true;
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

}
