/*
 * Shows paged article search results in a ListView. refreshList sends the keyword and page and
 * sets loading, and the NextSearchScrollListener and NextSearchCallback it creates are handed this
 * fragment so they can read and update those fields. A keyword given before the view exists is
 * only stored, and onCreateView searches for it from page 1 once the adapter exists. Tapping a row
 * opens the article detail for a result, and the returned score and vote state are written back
 * into that row. KrNextAdapter draws each article with a reusable NextItemView.
 */
package com.ixratia.next.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.ixratia.next.app.activity.ProtectDetailActivity;
import com.ixratia.next.app.base.BaseFragment;
import com.ixratia.next.app.base.KrBaseBaseAdapter;
import com.ixratia.next.app.http.ApiUrls;
import com.ixratia.next.app.http.HttpManager;
import com.ixratia.next.app.http.RequestFactory;
import com.ixratia.next.app.listener.SearchFragmentListener;
import com.ixratia.next.app.model.ArticleList;
import com.ixratia.next.app.widget.NextItemView;

import java.util.ArrayList;

public class NextSearchFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Request code used when opening the detail screen and checked again in onActivityResult.
     */
    public static final int REQUEST_CODE = 1001;

    TextView emptyView;
    KrNextAdapter adapter;
    /**
     * Next page to request. It is reset to 1 by onCreateView and by a new keyword.
     */
    int page = 1;
    boolean loading = false;
    /**
     * Keyword of the current result set. It is null until refreshList is first called.
     */
    String keyword = null;
    SearchFragmentListener listener;

    public static NextSearchFragment newInstance() {
        return new NextSearchFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview, container, false);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setOnScrollListener(new NextSearchScrollListener(this));
        adapter = new KrNextAdapter(getActivity());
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
        // A null or empty keyword sends nothing, so a view created with no pending keyword stays
        // empty.
        if (TextUtils.isEmpty(keyword) || adapter == null) {
            return;
        }
        // A new keyword starts again from the first page
        if (!keyword.equals(this.keyword)) {
            page = 1;
            adapter.clearList();
        }
        this.keyword = keyword;
        HttpManager.getInstance().doGet(ApiUrls.getRequestUrl("/api/v1/posts/search")
                , RequestFactory.searchReq(keyword, String.valueOf(page)), new NextSearchCallback(this));
        // Set after the request is queued, so the scroll listener can tell that a page is already
        // on its way.
        loading = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null
                && requestCode == REQUEST_CODE) {
            // The position is the one onItemClick put in the bundle. A value of -1 means the extra
            // was missing.
            int selected = data.getIntExtra("KR_NEXT_POSITION", -1);
            ArticleList.Article article = (ArticleList.Article) data.getSerializableExtra("KR_NEXT_INFO");
            if (-1 != selected && article != null) {
                // Only score and voted state are copied into the existing row object, and then the
                // list is rebound.
                adapter.getItem(selected).setScore(article.getScore());
                adapter.getItem(selected).setVoted(article.isVoted());
                adapter.notifyDataSetChanged();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Only the id and position are sent. onActivityResult reads the position and an updated
        // article back from the result.
        bundle.putLong("KR_NEXT_ID", adapter.getItem(position).getId());
        bundle.putInt("KR_NEXT_POSITION", position);
        Intent intent = new Intent(getActivity(), ProtectDetailActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement SearchFragmentListener, the failed cast is swallowed
            // and listener stays null.
            listener = (SearchFragmentListener) context;
        } catch (Exception e) {
            // host does not implement the listener
        }
    }

    /**
     * Adapter over ArticleList.Article items. The base class is given a new empty list, which
     * refreshList clears on a new keyword.
     */
    public static class KrNextAdapter extends KrBaseBaseAdapter {

        public KrNextAdapter(Context context) {
            super(new ArrayList<ArticleList.Article>(), context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NextItemView itemView;
            // A new NextItemView has its background set once. A recycled view is reused as it is
            // and only rebound to the new article.
            if (convertView == null) {
                itemView = new NextItemView(context);
                itemView.setBg(NextItemView.ItemType.NEXT_TYPE);
            } else {
                itemView = (NextItemView) convertView;
            }
            itemView.bindData(getItem(position));
            return itemView;
        }

        @Override
        public ArticleList.Article getItem(int position) {
            // Narrows the base item to Article so callers need no cast. An item of another type
            // would throw ClassCastException here.
            return (ArticleList.Article) super.getItem(position);
        }

    }
}
