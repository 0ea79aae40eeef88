/*
 * Shows a user's liked or published posts as a paged list. onCreateView picks the endpoint from
 * the type argument, resets page to 1 and requests the first page. PeopleScrollListener calls
 * getNextList again when the end is reached and loading is false, and PeopleListCallback advances
 * page and clears loading. Returning from the detail screen copies score and vote state back into
 * the tapped row.
 */
package com.ixratia.next.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.next.app.R;
import com.ixratia.next.app.adapter.NextItemAdapter;
import com.ixratia.next.app.base.BaseFragment;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.model.ArticleList;
import com.ixratia.next.app.http.ApiUrls;
import com.ixratia.next.app.http.RequestFactory;
import com.ixratia.next.app.http.HttpManager;

/**
 * 用户列表
 */
public class PeopleListFragment extends BaseFragment {

    private String peopleId;
    private String url;
    /**
     * This request code ties results from the detail screen back to onActivityResult.
     */
    public static final int REQUEST_DETAIL = 1001;
    NextItemAdapter adapter;
    TextView emptyView;
    /**
     * Page number sent with the next request: it starts at 1 and the callback raises it after each
     * successful page.
     */
    int page = 1;
    /**
     * True from a request's start until its callback clears it, so the scroll listener does not
     * start a second request.
     */
    boolean loading;


    public static PeopleListFragment newInstance(String peopleId, String type) {
        Bundle args = new Bundle();
        args.putString("KR_PEOPLE_ID", peopleId);
        args.putString("type", type);
        PeopleListFragment fragment = new PeopleListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_people_protect, container, false);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new NextItemAdapter((KrBaseActivity) getActivity(), new PeopleItemClickListener(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PeopleScrollListener(this,linearLayoutManager));
        Bundle bundle = getArguments();
        peopleId = bundle.getString("KR_PEOPLE_ID");
        // Only "like" and "publish" set url, and the chosen url is reused by every later page
        // request.
        switch (bundle.getString("type")) {
            case "like":
                url = ApiUrls.getRequestUrl("/api/v1/users/%s/posts/voted", peopleId);
                break;
            case "publish":
                url = ApiUrls.getRequestUrl("/api/v1/users/%s/posts/contributed", peopleId);
                break;
        }
        // 请求数据, from the first page again when the view is recreated
        page = 1;
        getNextList();
        return view;
    }


    /**
     * 获取Next列表数据
     */
    public void getNextList() {
        String params = RequestFactory.peopleLike(peopleId, String.valueOf(page));
        // 从网络请求
        HttpManager.getInstance().doGet(url, params, new PeopleListCallback(this));
        // Set once the request has been handed to HttpManager, and the callback sets it back to
        // false.
        loading = true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == REQUEST_DETAIL) {
            // -1 marks a missing position, and the row is left alone in that case.
            int position = data.getIntExtra("KR_NEXT_POSITION", -1);
            ArticleList.Article article = (ArticleList.Article) data.getSerializableExtra("KR_NEXT_INFO");
            if (-1 != position && article != null) {
                // Only score and voted are copied from the returned article, and the whole list is
                // then redrawn.
                adapter.getItem(position).setScore(article.getScore());
                adapter.getItem(position).setVoted(article.isVoted());
                adapter.notifyDataSetChanged();
            }
        } else {
            // Other request codes, cancelled results and results with no data go to the base
            // class.
            super.onActivityResult(requestCode, resultCode, data);
        }

    }
}
