/*
 * Shows paged collection search results in a ListView. CollectScrollListener asks for the next
 * page at the end of the list, and CollectSearchCallback appends each reply. The keyword, page and
 * loading fields are package-private so those helpers can read and update them. refreshList sends
 * a request and sets loading, and the callback clears loading and advances page. A keyword given
 * before the view exists is only stored and is searched once onCreateView has built the adapter.
 * Tapping a row opens the detail screen for that collection.
 */
package com.ixratia.next.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixratia.next.app.R;
import com.ixratia.next.app.activity.CollectDetailActivity;
import com.ixratia.next.app.adapter.KrCollectAdapter;
import com.ixratia.next.app.base.BaseFragment;
import com.ixratia.next.app.http.ApiUrls;
import com.ixratia.next.app.http.HttpManager;
import com.ixratia.next.app.http.RequestFactory;
import com.ixratia.next.app.listener.SearchFragmentListener;
import com.ixratia.next.app.model.Collection;

public class CollectSearchFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    KrCollectAdapter adapter;
    TextView emptyView;
    /**
     * Next page to request. It is reset to 1 by onCreateView and by a new keyword, and incremented
     * by the callback on each 200 reply.
     */
    int page = 1;
    boolean loading = false;
    /**
     * Keyword of the current result set. It is null until refreshList is first called.
     */
    String keyword = null;
    SearchFragmentListener listener;

    public static CollectSearchFragment newInstance() {
        return new CollectSearchFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview, container, false);
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setDivider(null);
        listView.setOnScrollListener(new CollectScrollListener(this));
        adapter = new KrCollectAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        emptyView = (TextView) view.findViewById(R.id.empty_view);
        // Runs a search that was requested before the view existed, or the last one again from
        // the first page when the view is recreated. refreshList only stores the keyword while
        // adapter is null.
        page = 1;
        refreshList(keyword);
        return view;
    }

    public void refreshList(String keyword) {
        if (adapter == null) {
            this.keyword = keyword;
        }
        // A null or empty keyword sends nothing, so onCreateView with no pending keyword leaves
        // the list empty.
        if (TextUtils.isEmpty(keyword) || adapter == null) {
            return;
        }
        // A new keyword starts again from the first page
        if (!keyword.equals(this.keyword)) {
            page = 1;
            adapter.clearList();
        }
        this.keyword = keyword;
        HttpManager.getInstance().doGet(ApiUrls.getRequestUrl("/api/v1/posts/collections/search")
                , RequestFactory.searchReq(keyword, String.valueOf(page)), new CollectSearchCallback(this));
        // Set after the request is queued. While it is true, the scroll listener does not request
        // another page.
        loading = true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is read from the clicked parent, which is the KrCollectAdapter set in
        // onCreateView.
        KrCollectAdapter adapter = (KrCollectAdapter) parent.getAdapter();
        Collection collection = adapter.getItem(position);
        Bundle bundle = new Bundle();
        // The whole collection object is passed under KR_COLLECT_INFO rather than an id.
        bundle.putSerializable("KR_COLLECT_INFO", collection);
        CollectDetailActivity.sStartActivity(getActivity(), CollectDetailActivity.class, false, bundle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement SearchFragmentListener, the failed cast is swallowed and
        // listener stays null.
        try {
            listener = (SearchFragmentListener) context;
        } catch (Exception e) {
            // host does not implement the listener
        }
    }
}
