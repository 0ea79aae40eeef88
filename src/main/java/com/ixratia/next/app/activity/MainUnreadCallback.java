package com.ixratia.next.app.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.model.Notification;
import com.ixratia.next.app.utils.JsonUtils;

import java.util.List;

/**
 * Shows the unread dot when the first page of notifications has an unread one.
 */
class MainUnreadCallback extends ResponseHandler<String> {

    final MainActivity activity;

    MainUnreadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String response) {
        if (!TextUtils.isEmpty(response) && statusCode == 200) {
            List<Notification> list = JsonUtils.parseArray(response, Notification.class);
            if (list == null) {
                return;
            }
            for (Notification notification : list) {
                if (notification.getRead_at() == null) {
                    // 通知显示未读消息提示
                    Intent intent = new Intent();
                    intent.setAction("com.ixratia.next.app.red.hint.show");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    return;
                }
            }
        }
    }

    /**
     * On failure the dot stays as it is.
     */
    @Override
    public void onFaile(int statusCode, String response, Throwable error) {

    }
}
