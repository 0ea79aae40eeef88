/*
 * Handles the profile update reply for ProfileEditActivity, and both paths dismiss the progress
 * dialog first. A 204 announces the change with a local broadcast, then opens MainActivity when
 * fromRegist is set or finishes otherwise. Any other status, and any failure that is not a
 * timeout, shows the server's error text when the body parses to an ErrorMessage with a message,
 * else the service_error string.
 */
package com.ixratia.next.app.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ixratia.next.app.KrApplication;
import com.ixratia.next.app.R;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.model.ErrorMessage;
import com.ixratia.next.app.http.HttpHelper;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.JsonUtils;
import com.ixratia.next.app.utils.MessageUtils;

/**
 * 更新资料回调
 */
class ProfileUpdateCallback extends ResponseHandler<String> {

	final ProfileEditActivity activity;

	ProfileUpdateCallback(ProfileEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, String response) {
		activity.progressDialog.dismiss();
		switch (statusCode) {
		// A 204 carries no body, which is why there is no empty-content check before this switch.
		case 204:
			// status: 204 No Content
			Intent intent = new Intent();
			intent.setAction("com.ixratia.next.app.update.profile");// 发出action
			// 发送本地广播
			LocalBroadcastManager.getInstance(KrApplication.getKrApplication()).sendBroadcast(intent);
			if (activity.fromRegist) {
				KrBaseActivity.sStartActivity(activity, MainActivity.class, true);
			} else {
				activity.finish();
			}
			break;
		default:
			// An error body that fails to parse, or has an empty message, falls back to
			// service_error.
			ErrorMessage message = JsonUtils.parseObject(response, ErrorMessage.class);
			if (message != null && !TextUtils.isEmpty(message.getMessage())) {
				MessageUtils.showMessage(activity, message.getMessage());
			} else {
				MessageUtils.showMessage(activity, activity.getResources().getString(R.string.service_error));
			}
			break;
		}
	}

	@Override
	public void onFaile(int statusCode, String response, Throwable throwable) {
		activity.progressDialog.dismiss();
		if (HttpHelper.isTimeOut(throwable.getMessage())) {
			MessageUtils.showMessage(activity, throwable.getMessage());
		} else {
			ErrorMessage message = JsonUtils.parseObject(response, ErrorMessage.class);
			if (message != null && !TextUtils.isEmpty(message.getMessage())) {
				MessageUtils.showMessage(activity, message.getMessage());
			} else {
				MessageUtils.showMessage(activity, activity.getResources().getString(R.string.service_error));
			}
		}
	}
}
