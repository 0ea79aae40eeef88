/*
 * Handles the login request made with the WeChat openid and access token. On a 200 it stores the
 * returned OAuthToken, marks the login as done and opens MainActivity. Every other status shows a
 * message. Both paths always end by dismissing the progress dialog and finishing the activity.
 */
package com.ixratia.next.app.wxapi;

import android.content.Intent;
import android.text.TextUtils;

import com.ixratia.next.app.R;
import com.ixratia.next.app.activity.MainActivity;
import com.ixratia.next.app.account.AccessTokenStore;
import com.ixratia.next.app.account.LoginManager;
import com.ixratia.next.app.model.OAuthToken;
import com.ixratia.next.app.http.HttpHelper;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.JsonUtils;
import com.ixratia.next.app.utils.Logger;
import com.ixratia.next.app.utils.MessageUtils;

class LoginCallback extends ResponseHandler<String> {

	final WXEntryActivity activity;

	LoginCallback(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, String response) {
		Logger.i("WXEntryActivity","tryToLogin：" + "onSuccess  = " + statusCode);
		// An empty body shows nothing at all, but the dialog is still dismissed and the activity
		// still finished below.
		if (!TextUtils.isEmpty(response)) {
			switch (statusCode) {
				case 200: {
					OAuthToken token = JsonUtils.parseObject(response,
							OAuthToken.class);
					AccessTokenStore.newInstance().saveTocken(token);
					LoginManager.newInstance().loginSeccess();
					Intent mainIntent = new Intent(activity, MainActivity.class);
					activity.startActivity(mainIntent);
					activity.overridePendingTransition(R.anim.empty, R.anim.slide_right_out);
					break;
				}
				default:
					MessageUtils.showMessage(activity, activity.getString(R.string.service_error));
					break;
			}
		}
		activity.progressDialog.dismiss();
		activity.finish();
	}

	@Override
	public void onFaile(int statusCode, String responseString, Throwable error) {
		Logger.i("WXEntryActivity","tryToLogin： onFaile = " + statusCode + "  " + responseString + " " + error.getMessage());
		activity.progressDialog.dismiss();
		// The message is chosen in order: a 401 means the login was rejected. Otherwise a timeout
		// detected from the error text shows that text as it is. Anything else shows a generic
		// service error.
		if (statusCode == 401) {
			MessageUtils.showMessage(activity,
					activity.getResources().getString(R.string.login_fail));
		} else if (HttpHelper.isTimeOut(error.getMessage())) {
			MessageUtils.showMessage(activity, error.getMessage());
		} else {
			MessageUtils.showMessage(activity,
					activity.getResources().getString(R.string.service_error));
		}
		activity.finish();

	}
}
