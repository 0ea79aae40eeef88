/*
 * Fills the voter list of LikeMoreActivity from the server reply. A 200 reply is parsed as a JSON
 * array of User and passed to voterAdapter.setData. Other codes or an empty body log and show the
 * generic service error, and failures show the timeout text or that same error.
 */
package com.ixratia.next.app.activity;

import android.text.TextUtils;

import com.ixratia.next.app.R;
import com.ixratia.next.app.http.HttpHelper;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.model.User;
import com.ixratia.next.app.utils.JsonUtils;
import com.ixratia.next.app.utils.Logger;
import com.ixratia.next.app.utils.MessageUtils;

import java.util.List;

class LikeMoreCallback extends ResponseHandler<String> {

    final LikeMoreActivity activity;


    LikeMoreCallback(LikeMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String response) {
        if (!TextUtils.isEmpty(response)) {
            switch (statusCode) {
                case 200:
                    List<User> userList = JsonUtils.parseArray(response, User.class);
                    activity.voterAdapter.setData(userList);
                    break;
                default:
                    Logger.i("", "请求参数错误");
                    MessageUtils.showMessage(activity, activity.getString(R.string.service_error));
                    break;
            }

        } else {
            Logger.i("", "请求参数错误");
            MessageUtils.showMessage(activity, activity.getString(R.string.service_error));
        }
    }

    @Override
    public void onFaile(int statusCode, String response, Throwable error) {
        // Unlike CommitProtectCallback, this failure path ignores the response body and never
        // reads a server message.
        if (HttpHelper.isTimeOut(error.getMessage())) {
            MessageUtils.showMessage(activity, error.getMessage());
        } else {
            MessageUtils.showMessage(activity, activity.getResources()
                    .getString(R.string.service_error));
        }
    }
}
