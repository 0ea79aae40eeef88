/*
 * Handles the account-creation reply for RegistActivity. It holds the entered email and password
 * so it can continue without re-reading the form. A 201 with a body logs in with those credentials
 * and opens ProfileEditActivity with them. Failures show the server's message, a timeout message
 * or service_error.
 */
package com.ixratia.next.app.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixratia.next.app.R;
import com.ixratia.next.app.base.KrBaseActivity;
import com.ixratia.next.app.account.LoginManager;
import com.ixratia.next.app.http.HttpHelper;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.JsonUtils;
import com.ixratia.next.app.utils.MessageUtils;

/**
 * 服务器注册账号回调
 */
class RegisterCallback extends ResponseHandler<String> {

	final String email;
	final String password;
	final RegistActivity activity;

	RegisterCallback(RegistActivity activity, String email, String password) {
		this.activity = activity;
		this.email = email;
		this.password = password;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		if (TextUtils.isEmpty(content))
			return;

		switch (statusCode) {
		case 201:
			// status: 201 Created 创建成功， 进入完善页面
			LoginManager.newInstance().loginTransaction(email, password);

			// The bundle passes KR_FROM as true, together with both credentials, to
			// ProfileEditActivity.
			Bundle data = new Bundle();
			data.putBoolean("KR_FROM", true);
			data.putString("KR_EMAIL", email);
			data.putString("KR_PASSWORD", password);
			KrBaseActivity.sStartActivity(activity, ProfileEditActivity.class, true, data);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFaile(int statusCode, String response, Throwable throwable) {
		// A non-empty error body takes precedence, so its message field is shown even when the
		// request also timed out.
		if (!TextUtils.isEmpty(response)) {
			String message = JsonUtils.parseValues(response, "message");// 注册失败信息 
			MessageUtils.showMessage(activity, message);
		} else if (HttpHelper.isTimeOut(throwable.getMessage())) {
			MessageUtils.showMessage(activity, throwable.getMessage());
		} else {
			MessageUtils.showMessage(activity, activity.getResources().getString(R.string.service_error));
		}
	}

}
