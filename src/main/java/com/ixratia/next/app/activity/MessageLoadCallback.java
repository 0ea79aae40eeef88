/*
 * Applies one page of notifications from the server to MessageActivity. Both outcomes first clear
 * the loading flag and stop the refresh spinner, unless the activity is finishing. A 200 reply
 * advances the page counter and appends the parsed items. It then either shows the empty text, or
 * hides it and broadcasts the action that MainBroadcastReceiver uses to hide the unread red dot.
 * Other replies and failures show the service error in the empty view, except timeouts, which show
 * a toast and leave the list as it was.
 */
package com.ixratia.next.app.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.ixratia.next.app.R;
import com.ixratia.next.app.http.HttpHelper;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.model.Notification;
import com.ixratia.next.app.utils.JsonUtils;
import com.ixratia.next.app.utils.MessageUtils;

import java.util.List;

class MessageLoadCallback extends ResponseHandler<String> {

    final MessageActivity activity;

    MessageLoadCallback(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String response) {

        // Returns before touching the views of a closing screen; loading then stays true.
        if (activity.isFinishing()) return;

        // Cleared here so MessageRefreshListener may start a new load.
        activity.loading = false;
        activity.swipeRefresh.setRefreshing(false);

        if (!TextUtils.isEmpty(response)) {
            switch (statusCode) {
                case 200:
                    // Advanced before parsing so the next request asks for the following page:
                    // after page 1 loads, the next call fetches page 2.
                    activity.page++;
                    List<Notification> list = JsonUtils.parseArray(response, Notification.class);
                    activity.adapter.addInfo(list);
                    // Checks the adapter total rather than this page, so an empty later page keeps
                    // the existing list shown.
                    if (activity.adapter.getItemCount() == 0) {
                        activity.emptyView.setText(activity.getString(R.string.message_empty));
                        activity.emptyView.setVisibility(View.VISIBLE);
                        activity.divider.setVisibility(View.GONE);
                    } else {
                        activity.emptyView.setVisibility(View.GONE);
                        activity.divider.setVisibility(View.VISIBLE);
                        // 通知未读消息提示消失
                        Intent intent = new Intent();
                        intent.setAction("com.ixratia.next.app.red.hint.hide");
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    }
                    break;
                default:
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.divider.setVisibility(View.GONE);
                    activity.emptyView.setText(activity.getString(R.string.service_error));
                    break;
            }
        } else {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.divider.setVisibility(View.GONE);
            activity.emptyView.setText(activity.getString(R.string.service_error));
        }
    }

    @Override
    public void onFaile(int statusCode, String response, Throwable error) {

        if (activity.isFinishing()) return;

        activity.loading = false;
        activity.swipeRefresh.setRefreshing(false);

        if (HttpHelper.isTimeOut(error.getMessage())) {
            MessageUtils.showMessage(activity, error.getMessage());
        } else {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.divider.setVisibility(View.GONE);
            activity.emptyView.setText(activity.getString(R.string.service_error));
        }
    }
}
