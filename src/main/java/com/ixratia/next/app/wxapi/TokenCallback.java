/*
 * Handles the token request that WXEntryActivity sends from onCreate before any login. A 200 with
 * a body is parsed and saved in AccessTokenStore, and other successes are ignored. A failure
 * finishes the activity, which also ends any WeChat login still running there.
 */
package com.ixratia.next.app.wxapi;

import android.text.TextUtils;

import com.ixratia.next.app.account.AccessTokenStore;
import com.ixratia.next.app.model.OAuthToken;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.JsonUtils;

class TokenCallback extends ResponseHandler<String> {

	final WXEntryActivity activity;

	TokenCallback(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, String response) {
		if (!TextUtils.isEmpty(response)) {
			switch (statusCode) {
				case 200: {
					OAuthToken token = JsonUtils.parseObject(response, OAuthToken.class);
					AccessTokenStore.newInstance().saveTocken(token);
					break;
				}
				default:
					break;
			}
		}
	}
	@Override
	public void onFaile(int statusCode, String responseString, Throwable error) {
		activity.finish();
	}
}
