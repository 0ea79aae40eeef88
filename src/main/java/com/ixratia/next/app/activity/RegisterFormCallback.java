/*
 * First step of registration. A 200 with a body yields a token that is saved, then registerUser is
 * called with the email and password currently in the form. Each failure path reports only when
 * both fields are filled.
 */
package com.ixratia.next.app.activity;

import android.text.TextUtils;

import com.ixratia.next.app.account.AccessTokenStore;
import com.ixratia.next.app.model.OAuthToken;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.JsonUtils;
import com.ixratia.next.app.utils.MessageUtils;

/**
 * 注册验证回调
 */
class RegisterFormCallback extends ResponseHandler<String> {

	final RegistActivity activity;

	RegisterFormCallback(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		// The fields are read at reply time, not when the request was sent, so any edits made in
		// between are used.
		String email = activity.emailEdit.getText().toString();// 邮箱账号
		String password = activity.passwordEdit.getText().toString();// 密码
		boolean isInput = !TextUtils.isEmpty(email) && !TextUtils.isEmpty(password);
		if (TextUtils.isEmpty(content)) {
			if (isInput) {
				MessageUtils.showMessage(activity, "注册失败");
			}
			return;
		}

		switch (statusCode) {
		case 200:
			// status: 200 OK
			OAuthToken token = JsonUtils.parseObject(content, OAuthToken.class);
			AccessTokenStore.newInstance().saveTocken(token);
			
			// The token is saved even when a field is empty, but then no registration request
			// follows.
			if (isInput) {
				activity.registerUser(email, password);
			}			
			break;
		default:
			if (isInput) {
				MessageUtils.showMessage(activity, "注册失败");
			}
			break;
		}
	}

	@Override
	public void onFaile(int statusCode, String response, Throwable throwable) {
		String email = activity.emailEdit.getText().toString();// 邮箱账号
		String password = activity.passwordEdit.getText().toString();// 密码
		boolean isInput = !TextUtils.isEmpty(email) && !TextUtils.isEmpty(password);
		if (isInput) {
			MessageUtils.showMessage(activity, "注册失败");
		}
	}

}
