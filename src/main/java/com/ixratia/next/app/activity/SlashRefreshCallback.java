/*
 * Handles the refresh-token reply for SlashActivity the same way as the first token request. A
 * token saved on 200 leads to the main screen, and anything else leads to login.
 */
package com.ixratia.next.app.activity;

import android.text.TextUtils;

import com.ixratia.next.app.account.AccessTokenStore;
import com.ixratia.next.app.model.OAuthToken;
import com.ixratia.next.app.http.ResponseHandler;
import com.ixratia.next.app.utils.JsonUtils;

class SlashRefreshCallback extends ResponseHandler<String> {

	final SlashActivity activity;
	
	SlashRefreshCallback(SlashActivity ac) {
		this.activity = ac;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		// An empty body counts as failure and goes to login rather than leaving the splash screen
		// waiting.
		if (TextUtils.isEmpty(content)) {
			activity.startLoginActivity();
			return;
		}
		
        switch (statusCode) {
            case 200:
				// status: 200 OK
				OAuthToken token = JsonUtils.parseObject(content, OAuthToken.class);
				AccessTokenStore.newInstance().saveTocken(token);
				
				activity.startMainActivity();
                break;
            default:
				activity.startLoginActivity();
                break;
        }
    }

	@Override
	public void onFaile(int statusCode, String response, Throwable throwable) {
		activity.startLoginActivity();
	}
}
