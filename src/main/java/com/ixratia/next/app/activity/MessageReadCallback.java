/*
 * Marks one notification as read once the server accepts the read request. On a 200 reply with a
 * body, it stamps read_at with the current time and redraws the list through the holder's adapter.
 * Other replies and failures change nothing.
 */
package com.ixratia.next.app.activity;

import android.text.TextUtils;

import com.ixratia.next.app.http.ResponseHandler;

import java.util.Date;

class MessageReadCallback extends ResponseHandler<String> {

    final MessageActivity.MessageAdapter.MessageHolder adapterHolder;

    MessageReadCallback(MessageActivity.MessageAdapter.MessageHolder adapterHolder) {
        this.adapterHolder = adapterHolder;
    }

    @Override
    public void onSuccess(int statusCode, String response) {
        if (!TextUtils.isEmpty(response)) {
            switch (statusCode) {
                case 200:
                    adapterHolder.notification.setRead_at(new Date());
                    adapterHolder.adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFaile(int statusCode, String response, Throwable error) {

    }
}
