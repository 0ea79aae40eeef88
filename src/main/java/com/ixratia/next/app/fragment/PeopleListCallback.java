/*
 * Applies one page of a user's liked or published posts to PeopleListFragment, only while its
 * activity exists and is not finishing. On a 200 with a body it advances the fragment's page,
 * passes the parsed articles to the adapter and shows the empty view only when the adapter has no
 * items. Other codes, empty bodies and non-timeout failures show the service error in the empty
 * view, and a timeout only shows a message.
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

class PeopleListCallback extends ResponseHandler<String> {
    final PeopleListFragment fragment;

    PeopleListCallback(PeopleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int responseCode, String responseMsg) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            // loading is cleared only inside this check, so a response that arrives for a dead
            // activity leaves it set.
            fragment.loading = false;
            if (!TextUtils.isEmpty(responseMsg)) {
                switch (responseCode) {
                    case 200:
                        // page moves on only after a 200, so the next getNextList asks for the
                        // following page, and errors keep the same page.
                        fragment.page++;
                        fragment.adapter.setmList(JsonUtils.parseArray(responseMsg, ArticleList.Article.class));
                        if (fragment.adapter.getItemCount() == 0) {
                            fragment.emptyView.setVisibility(View.VISIBLE);
                        } else {
                            fragment.emptyView.setVisibility(View.GONE);
                        }
                        break;
                    //undifine code handle
                    default:
                        fragment.emptyView.setVisibility(View.VISIBLE);
                        fragment.emptyView.setText(fragment.getString(R.string.service_error));
                }
            } else {
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.emptyView.setText(fragment.getString(R.string.service_error));
            }
        }

    }

    @Override
    public void onFaile(int responseCode, String responseMsg, Throwable throwable) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.loading = false;
            if (HttpHelper.isTimeOut(throwable.getMessage())) {
                MessageUtils.showMessage(fragment.getActivity(), throwable.getMessage());
            } else {
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.emptyView.setText(fragment.getString(R.string.service_error));
            }
        }

    }
}
