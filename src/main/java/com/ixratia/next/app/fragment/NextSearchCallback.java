/*
 * Handles one page of an article search for the search fragment. The keyword is snapshotted at
 * construction, and a response is applied only while the fragment's keyword still matches it and
 * its activity is alive. On a 200 it advances the fragment's page, appends the parsed articles,
 * toggles the empty view on the total count and tells the fragment's listener whether results
 * exist. Errors show the service error in the empty view, and timeouts only show a message.
 */
package com.ixratia.next.app.fragment;

import android.text.TextUtils;
import android.view.View;

import com.ixratia.next.app.R;
import com.ixratia.next.app.model.ArticleList;
import com.ixratia.next.app.http.HttpHelper;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.JsonUtils;
import com.ixratia.next.app.utils.MessageUtils;

/**
 * Next Search搜索回调
 */
class NextSearchCallback extends ResponseHandler<String> {
    final NextSearchFragment fragment;
    /**
     * This is copied from the fragment when the request is made, so a later search changes
     * fragment.keyword but not this value.
     */
    final String keyword;

    NextSearchCallback(NextSearchFragment fragment) {
        this.fragment = fragment;
        this.keyword = fragment.keyword;
    }

    @Override
    public void onSuccess(int responseCode, String responseMsg) {
        // Responses can arrive after the activity is gone or finishing, or after a search for
        // another keyword. All view work is skipped then, and loading is not cleared.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && keyword.equals(fragment.keyword)) {
            fragment.loading = false;
            if (!TextUtils.isEmpty(responseMsg)) {
                switch (responseCode) {
                    case 200:
                        // page advances only on a 200, and errors leave it unchanged.
                        fragment.page++;
                        fragment.adapter.addToLast(JsonUtils.parseArray(responseMsg, ArticleList.Article.class));
                        // getCount is the total after appending, so an empty later page keeps the
                        // earlier rows and hides the empty view.
                        if (fragment.adapter.getCount() == 0) {
                            fragment.emptyView.setVisibility(View.VISIBLE);
                            // The first argument is 0 here, where the people search callback
                            // passes 2, and the second tells whether rows exist.
                            fragment.listener.searchFragmentListener(0,false);
                        } else {
                            fragment.emptyView.setVisibility(View.GONE);
                            fragment.listener.searchFragmentListener(0,true);
                        }
                        break;
                    //undifine code handle
                    default:
                        fragment.emptyView.setVisibility(View.VISIBLE);
                        fragment.emptyView.setText(fragment.getString(R.string.service_error));
                        fragment.listener.searchFragmentListener(0,false);
                }
            } else {
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.emptyView.setText(fragment.getString(R.string.service_error));
                fragment.listener.searchFragmentListener(0,false);
            }


        }
    }

    @Override
    public void onFaile(int responseCode, String responseMsg, Throwable throwable) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && keyword.equals(fragment.keyword)) {
            fragment.loading = false;
            // A timeout only shows a message, and the empty view and the listener are left as they
            // were.
            if (HttpHelper.isTimeOut(throwable.getMessage())) {
                MessageUtils.showMessage(fragment.getActivity(), throwable.getMessage());
            } else {
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.emptyView.setText(fragment.getString(R.string.service_error));
                fragment.listener.searchFragmentListener(0,false);
            }
        }
    }
}
