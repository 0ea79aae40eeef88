/*
 * Finishes logout from ProfileEditActivity. A 200 reply carries a token that is saved before
 * LoginManager.logout runs, and then the screen closes. Non-200 statuses and non-timeout failures
 * show the logout-failed text, while a timeout shows the throwable's message.
 */
package com.ixratia.next.app.activity;

import android.text.TextUtils;

import com.ixratia.next.app.account.AccessTokenStore;
import com.ixratia.next.app.account.LoginManager;
import com.ixratia.next.app.model.OAuthToken;
import com.ixratia.next.app.http.HttpHelper;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.JsonUtils;
import com.ixratia.next.app.utils.MessageUtils;

class LogoutCallback extends ResponseHandler<String> {

	final ProfileEditActivity activity;
	
	LogoutCallback(ProfileEditActivity ac) {
		this.activity = ac;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		if (TextUtils.isEmpty(content))
			return;

		switch (statusCode) {
		case 200:
			OAuthToken token = JsonUtils.parseObject(content, OAuthToken.class);
			// The returned token is stored first, so it is already in AccessTokenStore when logout
			// runs.
			AccessTokenStore.newInstance().saveTocken(token);// 保存返回的token

			LoginManager.newInstance().logout();// 退出登录

			activity.finish();
			break;
		default:
			MessageUtils.showMessage(activity, "退出登录失败");
			break;
		}
	}

	@Override
	public void onFaile(int statusCode, String response, Throwable throwable) {
		if (HttpHelper.isTimeOut(throwable.getMessage())) {
			MessageUtils.showMessage(activity, throwable.getMessage());
		}else{
			MessageUtils.showMessage(activity, "退出登录失败");
		}
	}
}
