/*
 * Shows paged user search results in a ListView. refreshList sends the keyword and page to the
 * user search endpoint and sets loading, and the PeopleSearchScrollListener and
 * PeopleSearchCallback it creates are given this fragment so they can read and update page,
 * loading and the adapter. A keyword set before the view exists is only stored, and onCreateView
 * searches for it from page 1 once the adapter exists. Tapping a row opens that user's profile by
 * id. SearchPeopleAdapter draws each user with a cached view holder and centres the name
 * vertically when there is no tagline.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixratia.next.app.R;
import com.ixratia.next.app.activity.PeopleDetailActivity;
import com.ixratia.next.app.base.BaseFragment;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.base.KrBaseBaseAdapter;
import com.ixratia.next.app.http.ApiUrls;
import com.ixratia.next.app.http.HttpManager;
import com.ixratia.next.app.http.RequestFactory;
import com.ixratia.next.app.listener.SearchFragmentListener;
import com.ixratia.next.app.model.User;
import com.ixratia.next.app.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PeopleSearchFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    SearchPeopleAdapter adapter;
    TextView emptyView;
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

    public static PeopleSearchFragment newInstance() {
        return new PeopleSearchFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview, container, false);
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setOnScrollListener(new PeopleSearchScrollListener(this));
        adapter = new SearchPeopleAdapter(getActivity());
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
        HttpManager.getInstance().doGet(ApiUrls.getRequestUrl("/api/v1/users/search")
                , RequestFactory.searchReq(keyword, String.valueOf(page)), new PeopleSearchCallback(this));
        // Set after the request is queued, so the scroll listener can tell that a page is already
        // on its way.
        loading = true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The user id is sent as a string under KR_PEOPLE_ID, not as a number.
        bundle.putString("KR_PEOPLE_ID", String.valueOf(adapter.getItem(position).getId()));
        KrBaseActivity.sStartActivity(getActivity(), PeopleDetailActivity.class, false, bundle);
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


    /**
     * Adapter over User items. The base class starts from a new empty list, which refreshList
     * clears on a new keyword.
     */
    public static class SearchPeopleAdapter extends KrBaseBaseAdapter {

        public SearchPeopleAdapter(Context context) {
            super(new ArrayList<User>(), context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PeopleViewHolder holder;
            // A row is inflated once and its child views cached in a holder stored as the tag, so
            // recycled rows skip the lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_people_item, parent, false);
                holder = new PeopleViewHolder();
                holder.desc = (TextView) convertView.findViewById(R.id.desc);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.avatar = (ImageView) convertView.findViewById(R.id.avtar);
                convertView.setTag(holder);
            } else {
                holder = (PeopleViewHolder) convertView.getTag();
            }
            User user = getItem(position);
            // These are the name view's own layout params, so adding rules here changes its layout
            // in place.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.name.getLayoutParams();
            // Without a tagline the name is centered vertically
            if (TextUtils.isEmpty(user.getTagline())) {
                holder.desc.setVisibility(View.GONE);
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            } else {
                holder.desc.setVisibility(View.VISIBLE);
                holder.desc.setText(user.getTagline());
                // The rule must be cleared explicitly, because a recycled row may still carry
                // CENTER_VERTICAL from a user without a tagline.
                params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            }
            holder.name.setText(user.getName());
            // Universal Image Loader loads the small avatar into the row's ImageView using the
            // shared avatar options.
            ImageLoader.getInstance().displayImage(user.getAvatar().getSmall(), holder.avatar, ImageOptions.avatarOptions);
            return convertView;
        }

        @Override
        public User getItem(int position) {
            // Narrows the base item to User. An item of another type would throw
            // ClassCastException here.
            return (User) super.getItem(position);
        }

        /**
         * Caches the three child views of one row so getView does not look them up again.
         */
        private class PeopleViewHolder {
            TextView desc;
            TextView name;
            ImageView avatar;
        }
    }
}
