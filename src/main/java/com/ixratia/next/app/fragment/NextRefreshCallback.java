/*
 * Handles the response to a home pull-to-refresh request. Each outcome clears the fragment's
 * loading flag and stops the refresh spinner. A 200 with a body replaces fragment.data and the
 * adapter's rows and resets the sticky headers. A non-200 code, an empty body or a failure only
 * shows a message and leaves the current list in place.
 */
package com.ixratia.next.app.fragment;

import android.text.TextUtils;

import com.ixratia.next.app.R;
import com.ixratia.next.app.model.ArticleList;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.JsonUtils;
import com.ixratia.next.app.utils.Logger;
import com.ixratia.next.app.utils.MessageUtils;
import com.ixratia.next.app.http.HttpHelper;

/**
 * Next首页下拉刷新Callback
 */
class NextRefreshCallback extends ResponseHandler<String> {
    final NextFragment fragment;

    NextRefreshCallback(NextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int responseCode, String responseMsg) {
        fragment.loading = false;
        fragment.refreshLayout.setRefreshing(false);
        if (!TextUtils.isEmpty(responseMsg)) {
            switch (responseCode) {
                case 200:
                    // fragment.data now holds this response, the same field that the load-more
                    // callback overwrites.
                    fragment.data = JsonUtils.parseObject(responseMsg, ArticleList.class);
                    // setList is also used by load-more to append rows, so a refresh must clear
                    // the adapter first to replace the list. Header ids then restart at 0, so the
                    // decoration's cached headers are dropped too.
                    fragment.adapter.clearList();
                    fragment.adapter.setList(fragment.data.getData(), fragment.data.getDate());
                    fragment.headersDecoration.invalidateHeaders();
                    break;
                //undifine code handle
                default:
                    // Any code other than 200 is treated as a service error, even if a body came
                    // back.
                    Logger.i("", "请求参数错误");
                    MessageUtils.showMessage(fragment.getActivity(), fragment.getString(R.string.service_error));
            }
        } else {
            Logger.i("", "请求参数错误");
            MessageUtils.showMessage(fragment.getActivity(), fragment.getString(R.string.service_error));
        }

    }

    @Override
    public void onFaile(int responseCode, String responseMsg, Throwable throwable) {
        fragment.loading = false;
        fragment.refreshLayout.setRefreshing(false);
        // A timeout shows the exception message itself, and other failures show the generic
        // service error text.
        if (HttpHelper.isTimeOut(throwable.getMessage())) {
            MessageUtils.showMessage(fragment.getActivity(), throwable.getMessage());
        } else {
            MessageUtils.showMessage(fragment.getActivity(), fragment.getResources().getString(R.string.service_error));
        }

    }
}
