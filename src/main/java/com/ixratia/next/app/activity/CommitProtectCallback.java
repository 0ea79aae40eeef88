/*
 * Handles the server reply to a product submission from CommitProtectActivity and turns each
 * status code into a toast and, where needed, navigation. A 201 reply with an id opens
 * ProtectDetailActivity for the new record. A 202 reply closes the submitting screen. A 406 reply
 * shows the server's own message field. Failures show either the timeout text or the reply's
 * message field, and otherwise fall back to the generic service error string.
 */
package com.ixratia.next.app.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixratia.next.app.R;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.http.HttpHelper;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.JsonUtils;
import com.ixratia.next.app.utils.MessageUtils;

class CommitProtectCallback extends ResponseHandler<String> {

    final CommitProtectActivity activity;

    CommitProtectCallback(CommitProtectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String response) {
        if (!TextUtils.isEmpty(response)) {
            switch (statusCode) {
                case 201:
                    MessageUtils.showMessage(activity, "恭喜，您的产品已成功提交！");
                    String id = JsonUtils.parseValues(response, "id");
                    if (!TextUtils.isEmpty(id)) {
                        Bundle b = new Bundle();
                        // Long.valueOf throws NumberFormatException if the id field is not
                        // numeric, e.g. "12a"; the empty case is already filtered out above.
                        b.putLong("KR_NEXT_ID", Long.valueOf(id));
                        KrBaseActivity.sStartActivity(
                                activity, ProtectDetailActivity.class, true, b);
                    }
                    break;
                case 202:
                    MessageUtils.showMessage(activity, "产品提交成功, 编辑审核通过后将会发布并显示，感谢分享！");
                    activity.finish();
                    break;
                case 406:
                    String errorMsg = JsonUtils.parseValues(response, "message");
                    MessageUtils.showMessage(activity, errorMsg);
                    break;
                // Any other success code, such as 200, is reported as a service error even when
                // the body is non-empty.
                default:
                    MessageUtils.showMessage(activity, activity.getString(R.string.service_error));
                    break;
            }

        } else {
            MessageUtils.showMessage(activity, activity.getString(R.string.service_error));
        }
    }

    @Override
    public void onFaile(int statusCode, String response, Throwable error) {
        // Timeout is judged from the exception message alone, and that same message is the text
        // the user sees.
        if (HttpHelper.isTimeOut(error.getMessage())) {
            MessageUtils.showMessage(activity, error.getMessage());
        } else if (!TextUtils.isEmpty(response)) {
            String errorMsg = JsonUtils.parseValues(response, "message");
            MessageUtils.showMessage(activity, errorMsg);
        } else {
            MessageUtils.showMessage(activity, activity.getResources()
                    .getString(R.string.service_error));
        }
    }

}
