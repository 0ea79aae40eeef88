/*
 * Shows one user's favorite posts in a vertical RecyclerView. newInstance stores the user id in
 * the arguments, and onCreateView builds the list and the empty view, reads the id back and
 * requests the data. PeopleCollectCallback later fills the adapter and the empty view through the
 * package-visible fields.
 */
package com.ixratia.next.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixratia.next.app.R;
import com.ixratia.next.app.adapter.PeopleCollectAdapter;
import com.ixratia.next.app.base.BaseFragment;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.http.HttpManager;
import com.ixratia.next.app.http.ApiUrls;
import com.ixratia.next.app.http.RequestFactory;

/**
 * 用户收藏列表
 */
public class PeopleCollectFragment extends BaseFragment {
    private String peopleId;
    /**
     * adapter and emptyView are package-visible so the callback can fill them, and both are set in
     * onCreateView before the request starts.
     */
    PeopleCollectAdapter adapter;
    TextView emptyView;

    public static PeopleCollectFragment newInstance(String peopleId) {
        Bundle arguments = new Bundle();
        // The id is kept in the arguments bundle because the system restores a fragment's
        // arguments when it recreates the fragment.
        arguments.putString("KR_PEOPLE_ID", peopleId);
        PeopleCollectFragment fragment = new PeopleCollectFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_people_protect, container, false);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The hosting activity must be a KrBaseActivity, or this cast throws.
        adapter = new PeopleCollectAdapter((KrBaseActivity) getActivity());
        recyclerView.setAdapter(adapter);
        Bundle bundle = getArguments();
        peopleId = bundle.getString("KR_PEOPLE_ID");
        // 请求数据
        getNextList();
        return view;
    }


    /**
     * 获取Next列表数据
     */
    public void getNextList() {
        // peopleId fills the %s in the path.
        String requestUrl = ApiUrls.getRequestUrl("/api/v1/users/%s/posts/collections/favorites", peopleId);
        String params = RequestFactory.peopleCollect(peopleId);
        // 从网络请求
        HttpManager.getInstance().doGet(requestUrl, params, new PeopleCollectCallback(this));
    }

}
