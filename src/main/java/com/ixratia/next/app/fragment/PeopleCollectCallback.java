/*
 * Fills a user's favorites list from the collections request, ignoring any response that comes
 * after the activity is gone or finishing. A 200 with a body sets the adapter's list and shows the
 * empty view only if the list has no items. Other codes, empty bodies and failures put an error
 * text in the empty view, with 403 getting the login text, and a timeout only shows a message.
 */
package com.ixratia.next.app.fragment;

import android.text.TextUtils;
import android.view.View;

import com.ixratia.next.app.R;
import com.ixratia.next.app.model.Collection;
import com.ixratia.next.app.http.HttpHelper;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.JsonUtils;
import com.ixratia.next.app.utils.MessageUtils;

class PeopleCollectCallback extends ResponseHandler<String> {
    final PeopleCollectFragment fragment;

    PeopleCollectCallback(PeopleCollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int responseCode, String responseMsg) {
        // Unlike the search callbacks, there is no keyword check here and no loading flag to
        // clear.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            if (!TextUtils.isEmpty(responseMsg)) {
                switch (responseCode) {
                    case 200:
                        fragment.adapter.setList(JsonUtils.parseArray(responseMsg, Collection.class));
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
            // The timeout branch leaves the empty view untouched.
            if (HttpHelper.isTimeOut(throwable.getMessage())) {
                MessageUtils.showMessage(fragment.getActivity(), throwable.getMessage());
            } else {
                // A 403 failure sets the login text instead of the service error, and both cases
                // then show the empty view.
                if (responseCode == 403){
                    fragment.emptyView.setText(fragment.getString(R.string.login_pass));
                }else {
                    fragment.emptyView.setText(fragment.getString(R.string.service_error));
                }
                fragment.emptyView.setVisibility(View.VISIBLE);
            }
        }

    }
}
