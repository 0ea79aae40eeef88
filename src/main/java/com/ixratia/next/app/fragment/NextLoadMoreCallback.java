/*
 * Handles the response to a home load-more request by changing state on the fragment it was built
 * with. Every outcome first clears the fragment's loading flag and finishes the adapter footer, so
 * another load can start. A 200 with a body parses an article list into fragment.data, hands its
 * rows and date to the adapter, and scrolls to the first new row. Any other code, an empty body or
 * a failure only shows an error message.
 */
package com.ixratia.next.app.fragment;

import android.text.TextUtils;

import com.ixratia.next.app.R;
import com.ixratia.next.app.model.ArticleList;
import com.ixratia.next.app.http.HttpHelper;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.JsonUtils;
import com.ixratia.next.app.utils.Logger;
import com.ixratia.next.app.utils.MessageUtils;

/**
 * Next首页加载更多Callback
 */
class NextLoadMoreCallback extends ResponseHandler<String> {

    final NextFragment fragment;

    NextLoadMoreCallback(NextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int responseCode, String responseMsg) {
        fragment.loading = false;
        fragment.adapter.finishFooter();
        if (!TextUtils.isEmpty(responseMsg)) {
            switch (responseCode) {
                case 200:
                    fragment.data = JsonUtils.parseObject(responseMsg, ArticleList.class);
                    // This is read before setList, so with 20 rows shown and 10 more received the
                    // scroll goes to position 20, the row at the old end.
                    int startPosition = fragment.adapter.getItemCount();
                    fragment.adapter.setList(fragment.data.getData(), fragment.data.getDate());
                    fragment.recyclerView.smoothScrollToPosition(startPosition);
                    break;
                //undifine code handle
                default:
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
        fragment.adapter.finishFooter();
        // A timeout shows the exception's own message, and any other failure shows the generic
        // service error.
        if(HttpHelper.isTimeOut(throwable.getMessage())){
            MessageUtils.showMessage(fragment.getActivity(),throwable.getMessage());
        }else {
            MessageUtils.showMessage(fragment.getActivity(), fragment.getResources().getString(R.string.service_error));

        }
    }
}
