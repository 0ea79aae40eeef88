/*
 * Handles the reply to one collection-search request for CollectSearchFragment: it appends parsed
 * results to the fragment's adapter and shows or hides its empty view. The keyword is captured
 * when the callback is built, and each reply is checked against the fragment's current keyword
 * before any state changes. Once a reply is accepted, both success and failure clear the
 * fragment's loading flag, which CollectScrollListener checks before asking for another page. Both
 * paths report through searchFragmentListener, with 1 as the first argument, whether results
 * exist.
 */
package com.ixratia.next.app.fragment;

import android.text.TextUtils;
import android.view.View;

import com.ixratia.next.app.R;
import com.ixratia.next.app.http.HttpHelper;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.model.Collection;
import com.ixratia.next.app.utils.JsonUtils;
import com.ixratia.next.app.utils.MessageUtils;

import java.util.List;

class CollectSearchCallback extends ResponseHandler<String> {
    final CollectSearchFragment fragment;
    final String keyword;

    CollectSearchCallback(CollectSearchFragment fragment) {
        this.fragment = fragment;
        // refreshList stores the new keyword before it constructs this callback, so this snapshot
        // equals the keyword the request was sent with.
        this.keyword = fragment.keyword;
    }

    @Override
    public void onSuccess(int statusCode, String response) {
        // Responses that arrive after the activity is gone, or after a search for another keyword,
        // are dropped before any view is touched. In that case loading stays true.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing() || !keyword.equals(fragment.keyword)) {
            return;
        }
        fragment.loading = false;
        if (!TextUtils.isEmpty(response)) {
            switch (statusCode) {
                case 200:
                    // The page counter only advances on a 200 reply, so after any other outcome
                    // the next scroll asks for the same page again.
                    fragment.page++;
                    List<Collection> list = JsonUtils.parseArray(response, Collection.class);
                    fragment.adapter.addToLast(list);
                    // This is checked after appending, so it counts every item loaded so far. The
                    // empty view appears only when no page has produced items, for example when
                    // page 1 returns an empty array.
                    if (fragment.adapter.getCount() == 0) {
                        fragment.emptyView.setVisibility(View.VISIBLE);
                        fragment.listener.searchFragmentListener(1, false);
                    } else {
                        fragment.emptyView.setVisibility(View.GONE);
                        fragment.listener.searchFragmentListener(1, true);
                    }
                    break;
                // Any non-200 status that has a body is treated as a service error, and page stays
                // unchanged.
                default:
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.emptyView.setText(fragment.getString(R.string.service_error));
                    fragment.listener.searchFragmentListener(1, false);
                    break;
            }
        } else {
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.emptyView.setText(fragment.getString(R.string.service_error));
            fragment.listener.searchFragmentListener(1, false);
        }
    }

    @Override
    public void onFaile(int statusCode, String response, Throwable throwable) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing() || !keyword.equals(fragment.keyword)) {
            return;
        }
        fragment.loading = false;
        // A timeout only shows the message and leaves the list and empty view as they are, so
        // items already loaded stay visible. Other failures switch to the service-error text.
        if (HttpHelper.isTimeOut(throwable.getMessage())) {
            MessageUtils.showMessage(fragment.getActivity(), throwable.getMessage());
        } else {
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.emptyView.setText(fragment.getString(R.string.service_error));
            fragment.listener.searchFragmentListener(1, false);
        }
    }
}
